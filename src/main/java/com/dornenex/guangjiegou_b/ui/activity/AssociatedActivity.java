/*
 * Shows the static 认证中心 layout whose toolbar back action finishes the screen; it fetches no data
 * and subscribes to nothing, so initData and unRegisterObserver stay empty.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class AssociatedActivity extends BaseActivity {
    /**
     * Shadows BaseActivity's mToolBar, which stays null in this screen.
     */
    private ToolBar mToolBar;
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_associated);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.associated_bar);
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
