/*
 * Screen for changing the withdrawal password. It only sets its layout and a toolbar whose back
 * action finishes the activity. It declares View.OnClickListener, but onClick is empty and
 * initView attaches the listener to no view.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawDepositPwdNextActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_deposit_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.update_withdraw_next_bar);
        mToolBar.setTitle("修改提现密码");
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

    @Override
    public void onClick(View v) {

    }
}
