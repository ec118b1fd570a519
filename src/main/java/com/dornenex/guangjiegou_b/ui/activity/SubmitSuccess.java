/*
 * Static confirmation screen: it sets its layout and a titled toolbar whose back action finishes
 * the activity, loading no data and registering no observers.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 提交成功
 */
public class SubmitSuccess extends BaseActivity {
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_submit_suceses);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //头部
        mToolBar = (ToolBar)findViewById(R.id.submit_bar);
        mToolBar.setTitle("提交成功");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
