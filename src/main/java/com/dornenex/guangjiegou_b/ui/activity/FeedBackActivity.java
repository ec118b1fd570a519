/*
 * Sends the user's feedback text to the server as action 3011 and opens SubmitSuccess once the
 * reply comes back with result 0. The submit click first checks the text field, and only non-empty
 * input is sent through FeedBackLogic with a progress dialog. The reply reaches onReceiverNotify
 * because preInitData registers this screen for 3011; unRegisterObserver removes that
 * registration.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.FeedBackLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.FeedBaceEntity;

/**
 * 功能：意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private EditText feedBack;

    @Override
    protected void preInitData() {
        initProgress();
        ObserverManager.getInstance().addObserver(3011,this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_feedback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.feedback_bar);
        mToolBar.setTitle("意见反馈");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button submit= (Button) findViewById(R.id.submit);
        feedBack = (EditText) findViewById(R.id.feedback);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3011,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                FeedBaceEntity feedBaceEntity = new FeedBaceEntity();
                String s = feedBack.getText().toString();
                feedBaceEntity.setContent(s);
                feedBaceEntity.setAction(3011);
                // prepareForLogin returns true when the field is empty, so the request is sent
                // only when it returns false.
                if (!prepareForLogin()){
                    showProgress(getResources().getString(R.string.loading5));
                    FeedBackLogic.getInstance(this).sendRequest(feedBaceEntity);
                }
                break;
        }
    }

    /**
     * Returns true to block submission: an empty field shows a toast and moves focus back to the
     * input; any text at all, even only spaces, passes.
     */
    private boolean prepareForLogin() {
        boolean b = false;
        if (feedBack.length() ==0){
            AndroidUtil.showToast(mContext, "您还未输入信息，无法提交!");
            feedBack.requestFocus();
            b = true;
        }
        return b;
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultCode) {
        super.onReceiverNotify(action, data, resultCode);
        // The progress dialog shown on submit is closed for every reply, success or failure.
        cancleProgress();
        switch (resultCode){
            case 0:
                if (action == 3011 ){
                    goActivity(SubmitSuccess.class,null);
                }
                break;
            default:
                super.onReceiverNotify(action, data, resultCode);
                break;
        }
    }
}
