/*
 * Shows the bank-card selection page, which consists of the layout and a titled toolbar whose back
 * action closes the activity. It loads no data and registers no observers, so the observer hooks
 * stay empty.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * desc 选择银行卡页面
 */
public class SelectCardActivity extends BaseActivity{
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_select_card);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar's back action only finishes this page, with no result passed back.
        mToolBar = (ToolBar)findViewById(R.id.select_card_bar);
        mToolBar.setTitle("选择银行卡");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }
}
