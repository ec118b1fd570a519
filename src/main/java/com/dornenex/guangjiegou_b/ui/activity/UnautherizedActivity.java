/*
 * Static screen showing its layout under a titled toolbar; the back action only finishes the
 * activity, and no data or observers are involved.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class UnautherizedActivity extends BaseActivity {
    /**
     * Declaring mToolBar here hides the BaseActivity field of the same name, so the base class
     * keeps seeing its own field, not this one.
     */
    private ToolBar mToolBar;//头部

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_me_unautherized);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //头部
        mToolBar = (ToolBar) findViewById(R.id.unautherized_bar);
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
