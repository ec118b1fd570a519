/*
 * Second bank-card binding step: it inflates its layout, titles the toolbar, lets back finish the
 * screen and makes itself the next button's listener. Its onClick opens
 * SettingWithdrawDepositPwdActivity with no extras for that button and ignores every other id.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 绑定银行卡
 */
public class BindingNextActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_binding_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.binding_next_bar);
        mToolBar.setTitle("绑定银行卡");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; btn_next is the only view wired to this listener in this class.
        switch (v.getId()) {
            case R.id.btn_next://下一步（设置提现支付密码）
                goActivity(SettingWithdrawDepositPwdActivity.class, null);
                break;

            default:
                break;
        }
    }
}
