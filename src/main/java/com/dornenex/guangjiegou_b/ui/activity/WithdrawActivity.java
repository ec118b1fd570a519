/*
 * First screen of the withdrawal flow, and it only navigates. The toolbar has a back action and a
 * "?" text button that opens WithdrawExplainActivity. The bank-card picker opens
 * SelectCardActivity, and the next button goes to WithdrawSucceedActivity. No data is loaded and
 * no observer is registered, so initData and unRegisterObserver are empty.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void initLayout() { setContentView(R.layout.layout_my_withdraw); }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.withdraw_bar);
        mToolBar.setTitle("提现");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The question mark is built in code and given to the toolbar as its only custom right
        // view.
        TextView view = new TextView(this);
        view.setText("?");
        view.setTextSize(17);
        mToolBar.addCustomRightView(new View[]{view}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(WithdrawExplainActivity.class, null);
            }
        });
        TextView choiceCard = (TextView) findViewById(R.id.btn_select);   //选择银行卡
        Button confirm = (Button) findViewById(R.id.btn_next);
        choiceCard.setOnClickListener(this);
        confirm.setOnClickListener(this);
        }

    @Override
    protected void initData() {
    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this activity as listener, so the view id picks the target screen;
        // any other id does nothing.
        switch (v.getId()){
            case R.id.btn_select://选择银行卡
                goActivity(SelectCardActivity.class, null);
                break;
            case R.id.btn_next://下一步
                goActivity(WithdrawSucceedActivity.class, null);
                break;
            default:
                break;
        }


    }
    }
