/*
 * Wallet menu screen. initView wires the back button and four entries (withdrawal records,
 * withdrawal password, bank card binding and the withdraw button) to this activity as click
 * listener. onClick then opens the matching screen through goActivity with no extras. Nothing is
 * loaded in initData and no observers are registered.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 我的钱包，包含提现记录，绑定银行卡,提现密码,提现
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_wallet);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar=(ToolBar)findViewById(R.id.my_wallet_bar);
        mToolBar.setTitle("我的钱包");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout relaKa = (RelativeLayout) findViewById(R.id.rela_ka);
        RelativeLayout relaPwd = (RelativeLayout) findViewById(R.id.rela_pwd);
        Button btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        RelativeLayout tixianRecord = (RelativeLayout) findViewById(R.id.rela_record);

        tixianRecord.setOnClickListener(this);
        relaPwd.setOnClickListener(this);
        relaKa.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {

        // Each view id opens one target activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.rela_record:
                goActivity(WithdrawRecordActivity.class, null);// 提现记录
                break;
            case R.id.rela_pwd:
                // Opens the screen for changing the withdrawal password.
                goActivity(UpdateWithdrawDepositPwdActivity.class, null);
                break;
            case R.id.rela_ka:
                goActivity(BindingActivity.class, null);// 绑定银行卡
                break;
            case R.id.btn_withdraw:
                goActivity(WithdrawActivity.class, null);// 开始提现
                break;

            default:
                break;
        }

    }

}
