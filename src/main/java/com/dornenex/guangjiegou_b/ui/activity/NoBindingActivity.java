/*
 * Shows the screen for having no bound bank card. It sets the layout, titles the toolbar, makes
 * the toolbar's back action close the screen, and sends next-button taps to onClick, which opens
 * BindingNextActivity with no extras. initData and unRegisterObserver stay empty: the screen sends
 * no requests and registers no observers.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 绑定银行卡---》暂无绑定
 */
public class NoBindingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_nobinding);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.nobinding_bar);
        mToolBar.setTitle("绑定银行卡");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only btn_next has this listener; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_next://下一步
                goActivity(BindingNextActivity.class, null);
                break;

            default:
                break;
        }
    }
}
