/*
 * Bank-card binding screen: it inflates its layout, titles the toolbar, lets back finish the
 * screen, and puts a blue size-17 "添加" text on the toolbar's right that opens BindingNextActivity
 * with no extras.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class BindingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_bindding);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.binding_bar);
        mToolBar.setTitle("绑定银行卡");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvAdd = new TextView(this);
        tvAdd.setText("添加");
        tvAdd.setTextColor(Color.parseColor("#428ae3"));
        tvAdd.setTextSize(17);
        View[] views = new View[]{tvAdd};
        // The activity is passed as the listener here, but its onClick is empty; the click is
        // handled by the text view's own listener, which is set after this call.
        mToolBar.addCustomRightView(views, this);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(BindingNextActivity.class,null);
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
