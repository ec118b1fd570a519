/*
 * Withdrawal detail screen. It only inflates its layout and sets the toolbar title and a back
 * action that finishes it. initData and unRegisterObserver stay empty because it loads nothing and
 * listens for no notifications.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawDetailActivity extends BaseActivity {



    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.withdraw_detail_bar);
        mToolBar.setTitle("提现详情");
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
