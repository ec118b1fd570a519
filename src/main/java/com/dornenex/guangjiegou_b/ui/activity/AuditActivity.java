/*
 * Shows the static 认证中心 layout for the audit state; the toolbar back action finishes it, and it
 * loads no data and subscribes to nothing.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class AuditActivity extends BaseActivity {
    /**
     * Shadows BaseActivity's mToolBar, which stays null in this screen.
     */
    private ToolBar mToolBar;
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_audit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.audit_bar);
        mToolBar.setTitle("认证中心");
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
