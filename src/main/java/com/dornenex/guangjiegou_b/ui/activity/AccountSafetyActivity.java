/*
 * Account and security screen. Loading sends an action 3000 request and shows the returned phone
 * number. A 7001 notification replaces the number with the String it carries. Two rows open the
 * change-password and change-phone screens. The logout button sends an action 3008 request, logs
 * out of the chat client, marks the account logged out, exits the app, opens the login screen and
 * clears the AppShare store. The 3000, 3008 and 7001 observers are added in preInitData and
 * removed in unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ExitLoginEntity;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 账户与安全界面
 */
public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Starts as the request object for action 3000 and is replaced by the response entity when it
     * arrives.
     */
    private PersonalDateEntity PersonalDateEntity = new PersonalDateEntity();
    private TextView Phone;
    private Button btn;

    @Override
    protected void preInitData() {
        initProgress();
        ObserverManager.getInstance().addObserver(3000,this);
        ObserverManager.getInstance().addObserver(3008,this);
        ObserverManager.getInstance().addObserver(7001, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_account_safety);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.account_safety_bar);
        mToolBar.setTitle("账户与安全");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rela_phone = (RelativeLayout) findViewById(R.id.rela_phone);
        RelativeLayout rela_pwd = (RelativeLayout) findViewById(R.id.rela_pwd2);
        rela_phone.setOnClickListener(this);
        rela_pwd.setOnClickListener(this);

        Phone = (TextView) findViewById(R.id.phone);
        btn = (Button) findViewById(R.id.back);
        btn.setOnClickListener(this);
    }



    @Override
    protected void initData() {
        // This progress is cancelled by the first notification of any kind, since onReceiverNotify
        // cancels it first.
        showProgress(getResources().getString(R.string.loading));
        PersonalDateEntity.setAction(3000);
        PersonalDateLogic.getInstance(this).sendRequest(PersonalDateEntity);

    }



    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3000,this);
        ObserverManager.getInstance().removeObserver(3008,this);
        ObserverManager.getInstance().removeObserver(7001,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_pwd2:
                goActivity(UpdatePwdActivity.class,null);
                break;
            case R.id.rela_phone:
                goActivity(UpdatePhoneNumberActivity.class,null);
                break;
            case R.id.back:
                // Local logout runs right after the request is sent, without waiting for the 3008
                // result. The chat logout happens here with no callback, again through
                // initLoginBack below, and again if a 3008 success arrives.
                ExitLoginEntity exitLoginEntity = new ExitLoginEntity();
                exitLoginEntity.setAction(3008);
                showProgress(getResources().getString(R.string.loading4));
                PersonalDateLogic.getInstance(this).sendRequest(exitLoginEntity);
                AccountLogic.getInstance(mContext).setLoggedIn(false);
                EMClient.getInstance().logout(false,null);
                App.getInstance().exitApp();
                goActivity(AccLoginActivity.class,null);
                // AppShare is cleared after the login screen is requested.
                AppShare.getInstance(mContext).clearAll();
                initLoginBack();
                break;
        }
    }

    @Override
    public void onReceiverNotify(int DataType, Object msgData, int resultState) {
        // Progress is cancelled for every notification, whether it succeeded or not.
        cancleProgress();
        switch (resultState){
        case 0://成功时调用
            // The phone is read through getData(), so the response must carry a data object. The
            // break inside this branch leaves the switch directly.
            if (DataType == 3000) {
                PersonalDateEntity = (PersonalDateEntity) msgData;
                String userTel = PersonalDateEntity.getData().getPhone();
                Phone.setText(userTel);
                break;
            } else if (DataType == 3008) {
                initLoginBack();
            }else if (DataType==7001){
                // For 7001 the payload is a String holding the new phone number.
                String phone = (String) msgData;
                Phone.setText(phone);

            }
            break;
        default:
            super.onReceiverNotify(DataType, msgData, resultState);
            break;
    }
}



    /**
     * Logs out of the chat client asynchronously and only logs on success; error and progress
     * callbacks do nothing.
     */
    @Override
    protected void initLoginBack() {
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                AppLog.log("back","成功退出");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }
}
