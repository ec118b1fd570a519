/*
 * Withdrawal explanation screen, opened from the "?" button in WithdrawActivity. It inflates a
 * static layout and a toolbar whose back action finishes the activity. It loads no data and has no
 * observers to remove.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawExplainActivity extends BaseActivity {



    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_explain);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.withdraw_explain_bar);
        mToolBar.setTitle("提现说明");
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
