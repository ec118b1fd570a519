/*
 * First step of registration: collects a phone number, verification code, password and password
 * confirmation. Tapping the get-code label sends an action 1003 request with the phone digits. A
 * success starts a 60-second countdown that disables the label. Tapping next runs prepareForLogin
 * and, only if every check passes, sends an action 1004 request; a 1004 success opens the second
 * registration step. Observers for 1003 and 1004 are added in initView and removed in
 * unRegisterObserver. Results come back through onReceiverNotify: state 0 is success and state 3
 * is failure.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.common.RegInfo;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.RegistEntity;

import java.util.regex.Pattern;

/**
 * 注册第一步
 *
 */
public class AccRegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText mPwdEdit;
    private Button mNextButton;
    private EditText mAuthCodeEdit;
    private EditText mPwdConfimEdit;
    private TimeCount time;
    private TextView mGetAuthCode;
    private TelEdittext mEtUserName;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_register);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtUserName = (TelEdittext) findViewById(R.id.register_mobileInput);
        mAuthCodeEdit = (EditText) findViewById(R.id.register_et_auth_code);
        mGetAuthCode = (TextView) findViewById(R.id.register_tv_get_auth_code);
        mPwdEdit = (EditText) findViewById(R.id.register_et_new_pwd);
        mPwdConfimEdit = (EditText) findViewById(R.id.register_et_new_pwd_confim);
        mNextButton = (Button) findViewById(R.id.register_next);
        mNextButton .setOnClickListener(this);
        mGetAuthCode.setOnClickListener(this);
        ObserverManager.getInstance().addObserver(1003,this);
        ObserverManager.getInstance().addObserver(1004,this);
        mToolBar = (ToolBar) findViewById(R.id.login_register_ab);
        mToolBar.setTitle("注 册");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mEtUserName.isTel = true;
        // The timer runs for 60000 ms with a 1000 ms tick. It is created once and only started
        // when a 1003 success arrives.
        time = new TimeCount(60000, 1000);
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1003, this);
        ObserverManager.getInstance().removeObserver(1004, this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.register_tv_get_auth_code:
                // The code request is sent without running prepareForLogin, so no network or
                // phone-format check happens before it.
                RegistEntity registEntity = new RegistEntity();
                // Every space is removed, not just the outer ones. For example, "1 23 4" becomes
                // "1234".
                registEntity.setPhone(mEtUserName.getText().toString().replace(" ",""));
                registEntity.setAction(1003);
                showProgress("正在获取...");
                RegisterLogic.getInstance(mContext).sendRequest(registEntity);
                break;

            case R.id.register_next:
                String userName = mEtUserName.getText().toString().replace(" ","");
                String pwd = mPwdEdit.getText().toString().trim();
                String pwdConfim = mPwdConfimEdit.getText().toString().trim();
                String authCode = mAuthCodeEdit.getText().toString().trim();
                // prepareForLogin returns true when a check failed, so the request is built only
                // on false.
                if (!prepareForLogin(userName, pwd,pwdConfim)) {
                    AccountEntity entity = new AccountEntity();
                    entity.setPsd(pwd);
                    entity.setPhone(userName);
                    entity.setYzm(authCode);
                    entity.setAction(1004);
                    // No progress indicator is shown for this request, unlike the code request.
                    RegisterLogic.getInstance(mContext).sendRequest(entity);
                }
                break;
        }
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a toast and
     * usually focuses the offending field. It returns true on any failure and false only when
     * every check passes. The length checks read each field's raw length, spaces included, while
     * the equality check uses the trimmed strings passed in. For example, a 5-character password
     * stops at the under-6 check. Only a lower limit of 6 characters is enforced here.
     */
    private boolean prepareForLogin(String userName, String pwd,String pwdConfim) {
        boolean cancel = true;

        if (!AndroidUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (mEtUserName.length()==0) {
            AndroidUtil.showToast(mContext, "请输入手机号");
            mEtUserName.requestFocus();
        } else if (!Pattern.compile(getString(R.string.mobile_regex)).matcher(userName).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
        }else if (mAuthCodeEdit.length()==0) {
            AndroidUtil.showToast(mContext, "请输入验证码");
            mAuthCodeEdit.requestFocus();
        } else if (mPwdEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入密码");
            mPwdEdit.requestFocus();
        } else if (mPwdEdit.length()<6) {
            AndroidUtil.showToast(mContext, "密码只能是6-16位数字和字母");
            mPwdEdit.requestFocus();
        } else if (mPwdConfimEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入确认密码");
            mPwdConfimEdit.requestFocus();
        } else if (mPwdConfimEdit.length()<6) {
            AndroidUtil.showToast(mContext, "密码只能是6-16位数字和字母");
            mPwdConfimEdit.requestFocus();
        }else if (!pwd.equals(pwdConfim)){
            AndroidUtil.showToast(mContext, "密码输入不一致");
        }else {
            cancel = false;
        }

        return cancel;
    }






    @Override
    public void onReceiverNotify(int DataType, Object msgData, int resultState) {

        // Any state other than 0 or 3 is passed to the base class.
        switch (resultState) {
            case 0://成功时调用
                cancleProgress();
                if (DataType==1003){
                    cancleProgress();
                    AppLog.log("toast", msgData.toString());
                    AndroidUtil.showToast(mContext, (String)msgData);
                    // The countdown starts only after the server reports the code was sent.
                    // msgData is cast to String for the toast.
                    time.start();
                } else if (DataType==1004){
                    // The next screen is opened before RegInfo is built from the current phone and
                    // trimmed password. The second step later reads RegInfo's static getters.
                    goActivity(AccRegisterFullInfoActivity.class, null);
                    String userName = mEtUserName.getText().toString().replace(" ","");
                    String pwd = mPwdEdit.getText().toString().trim();
                    RegInfo registerInfo = new RegInfo(userName,pwd);
                }

                break;
            case 3://失败时调用
                cancleProgress();
                // A failure payload is expected to be a Response. Any other type would throw a
                // ClassCastException here.
                Response resp = (Response) msgData;
                AndroidUtil.showToast(mContext,resp.getMessage());
                break;
            default:

                super.onReceiverNotify(DataType, msgData, resultState);
                break;
        }
    }
    /**
     * Drives the get-code label during the wait. It disables the label on every tick and restores
     * the original text, colour and clickability when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the label so another code can be requested.
            mGetAuthCode.setText("获取验证码");
            mGetAuthCode.setClickable(true);
            mGetAuthCode.setTextColor( getResources().getColor(R.color.color_333333));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            mGetAuthCode.setClickable(false);
            mGetAuthCode.setTextColor( getResources().getColor(R.color.color_999999));
            // Shows whole seconds left using integer division. For example, 59400 ms left displays
            // "59s".
            mGetAuthCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
