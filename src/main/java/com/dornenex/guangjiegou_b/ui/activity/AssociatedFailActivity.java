/*
 * Shows the 认证中心 screen for a failed association: the toolbar's back action finishes it, and an
 * added right-side 重新关联 label opens AccAcRequestLinkActivity with no extras. It loads no data and
 * subscribes to nothing.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class AssociatedFailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shadows BaseActivity's mToolBar, which stays null here.
     */
    private ToolBar mToolBar;
    private TextView mRight_tv;

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_associatedfail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.associatedfail_bar);
        mToolBar.setTitle("认证中心");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built in code rather than in the layout and handed to the toolbar together with the
        // listener that reacts to its click.
        mRight_tv = new TextView(this);
        mRight_tv.setText("重新关联");
        mRight_tv.setTextColor(Color.parseColor("#000000"));
        mRight_tv.setTextSize(17);
        mToolBar.addCustomRightView(new View[]{mRight_tv}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(AccAcRequestLinkActivity.class, null);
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
