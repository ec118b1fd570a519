/*
 * Withdrawal record screen. It inflates its layout and a toolbar whose back action finishes the
 * activity; initData and unRegisterObserver do nothing.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawRecordActivity extends BaseActivity {
    /**
     * Never assigned in this class, so no list view is looked up and no adapter is attached to it.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_withdraw_record);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.withdraw_record_bar);
        mToolBar.setTitle("提现记录");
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
