/*
 * Shows the withdrawal-password settings layout with a toolbar titled "set withdrawal password",
 * whose back action closes the activity; initData and unRegisterObserver have nothing to do here.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class SettingWithdrawDepositPwdActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_deposit_setting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.setting_withdraw_bar);
        mToolBar.setTitle("设置提现密码");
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
