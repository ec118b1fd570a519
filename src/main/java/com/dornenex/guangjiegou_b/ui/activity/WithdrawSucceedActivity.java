/*
 * Success screen reached from the next button of WithdrawActivity. It shows its layout with a
 * toolbar whose back action finishes it, and it loads no data and registers no observers.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawSucceedActivity extends BaseActivity {



    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_succeed);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.withdraw_succeed_bar);
        mToolBar.setTitle("提现成功");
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
