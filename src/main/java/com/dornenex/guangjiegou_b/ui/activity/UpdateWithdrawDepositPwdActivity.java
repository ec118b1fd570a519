/*
 * Screen for changing the withdrawal password whose only action is navigation. The toolbar back
 * button finishes the activity, and the next button opens WithdrawDepositPwdNextActivity with no
 * extras. It registers no observers, so initData and unRegisterObserver have nothing to do.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class UpdateWithdrawDepositPwdActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_update_withdraw_deposit_pwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.update_withdraw_bar);
        mToolBar.setTitle("修改提现密码");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn = (Button) findViewById(R.id.btn_next);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Passes null as the second argument, so the next screen gets no data from this
                // one.
                goActivity(WithdrawDepositPwdNextActivity.class,null);
                break;
            default:
                break;
        }
    }

}
