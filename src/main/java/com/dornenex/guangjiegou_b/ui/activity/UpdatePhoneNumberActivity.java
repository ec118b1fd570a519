/*
 * Changes the phone number bound to the account in two server steps. Tapping the code link sends
 * action 4000 with the number in the phone field; on success a 60-second countdown starts and the
 * returned certificate is stored. Tapping the next button strips spaces from both numbers,
 * validates input in prepareForLogin and, only when a certificate is held, sends action 3005 with
 * the password, both numbers, the code and the certificate. A successful 3005 notifies observers
 * of action 7001 with the phone text and closes the screen.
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
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.BinddingNewPhoneLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BinddingPhoneEntity;
import com.dornenex.guangjiegou_b.vo.entity.CodeEntity;
import com.dornenex.guangjiegou_b.vo.entity.SendValiCodeEntity;

import java.util.regex.Pattern;

/**
 * 更换手机号
 */
public class UpdatePhoneNumberActivity extends BaseActivity  implements View.OnClickListener {
    private TextView mTextView_code;// 获取验证码
    private EditText pwd,code;// 密码/验证码
    private TelEdittext phone,old_phone;// 手机号
    private Button btn;
    /**
     * certificate stays null until a 4000 reply succeeds; without it the submit path hides the
     * progress dialog and sends nothing.
     */
    private String phoneS, old_phoneS, certificate,s;// 手机号/凭证
    /**
     * Created in initData and started on each successful code request reply.
     */
    private TimeCount time;
    /**
     * Kept for the life of the screen; each submit overwrites every field before sending.
     */
    private BinddingPhoneEntity BinddingPhoneEntity = new BinddingPhoneEntity();
    private CodeEntity CodeEntity = new CodeEntity();

    @Override
    protected void preInitData() {
        initProgress();
        ObserverManager.getInstance().addObserver(3005, this);
        ObserverManager.getInstance().addObserver(4000, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_update_phonenumber);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.update_phonenumber_bar);
        mToolBar.setTitle("修改绑定手机号");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTextView_code = (TextView) findViewById(R.id.yanzhengma_tv);
        mTextView_code.setOnClickListener(this);
        pwd = (EditText) findViewById(R.id.pwd);
        phone = (TelEdittext) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        code.setOnClickListener(this);
        btn = (Button) findViewById(R.id.btn_next);
        btn.setOnClickListener(this);
        old_phone = (TelEdittext) findViewById(R.id.old_phone);
    }

    @Override
    protected void initData() {
        // Sets the flag on both number fields; their text has spaces stripped wherever this class
        // reads it for a request.
        phone.isTel=true;
        old_phone.isTel=true;
        // A 60 s countdown that ticks each second, showing the remaining whole seconds on the code
        // link.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3005, this);
        ObserverManager.getInstance().removeObserver(4000, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yanzhengma_tv:
                SendValiCodeEntity SendValiCodeEntity = new SendValiCodeEntity();
                // The code goes to the space-stripped number in the phone field, and no validation
                // runs before this request.
                SendValiCodeEntity.setPhone(phone.getText().toString().replace(" ", ""));
                SendValiCodeEntity.setAction(4000);
                BinddingNewPhoneLogic.getInstance(mContext).sendRequest(SendValiCodeEntity);
                break;
            case R.id.btn_next:// 响应点击 "完成"
                phoneS =phone.getText().toString().replace(" ", "");
                old_phoneS =old_phone.getText().toString().replace(" ", "");
                // prepareForLogin returns true when a check fails, so the request is built only on
                // false.
                if (!prepareForLogin()) {
                    showProgress(getResources().getString(R.string.loading3));
                    BinddingPhoneEntity.setAction(3005);
                    BinddingPhoneEntity.setPwd(pwd.getText().toString());
                    BinddingPhoneEntity.setPhone(phoneS);
                    BinddingPhoneEntity.setCode(code.getText().toString());
                    BinddingPhoneEntity.setOld_phone(old_phoneS);
                    // No certificate means no code request has succeeded yet, so the dialog just
                    // shown is dismissed and nothing is sent.
                    if (certificate==null){
                        cancleProgress();
                    }else {
                        BinddingPhoneEntity.setCertificate(certificate);
                        AppLog.print("BinddingPhoneEntity", BinddingPhoneEntity + "");
                        BinddingNewPhoneLogic.getInstance(this).sendRequest(BinddingPhoneEntity);
                    }
                }
                break;
        }
    }

    /**
     * 用户信息验证
     */
    private boolean prepareForLogin() {
        // The pattern comes from a string resource, and both numbers are checked against it.
        Pattern pattern = Pattern.compile(getString(R.string.mobile_regex));

        // Checks run in order and stop at the first failure, which shows a message and returns
        // true; e.g. a 5-character code passes the empty check and fails the length check.
        if (!AndroidUtil.isNetworkAvailable(App.getInstance())) {
            Toast.makeText(App.getInstance(), "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
            return true;
        }
       else if (phone.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入原手机号");
            phone.requestFocus();
            return true;
        }
        else if (old_phone.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入新手机号");
            old_phone.requestFocus();
            return true;
        } else if (!pattern.matcher(phoneS).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
            return true;
        } else if (!pattern.matcher(old_phoneS).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
            return true;
        } else if (code.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入验证码");
            code.requestFocus();
            return true;
        } else if (code.length() < 6) {
            AndroidUtil.showToast(mContext, "验证码位数不对");
            code.requestFocus();
            return true;
        }

        return false;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int result) {
        super.onReceiverNotify(action, obj, result);
        // 取消提示框
        cancleProgress();

        switch (result) {
            case 0:// 正常结果
                if (action == 3005) { // 绑定新手机号
                    // Observers of 7001 receive the phone field's text, spaces included, with
                    // result 0.
                    int a=7001;
                    ObserverManager.getInstance().notifyObservers(a, phone.getText().toString(), 0);
                    finish();
                } else if (action == 4000) {
                    // The countdown starts on a successful reply, not on the tap, so a failed code
                    // request leaves the link clickable.
                    time.start();// 开始计时
                    SendValiCodeEntity.DataEntity  Data = (SendValiCodeEntity.DataEntity) obj;
                    getCertificate(Data);// 获取凭证

                }

                break;
            default:
                // Failures reach the superclass a second time, after the call at the top of this
                // method.
                super.onReceiverNotify(action, obj, result);
                break;
        }
    }


    private void getCertificate(SendValiCodeEntity.DataEntity Data) {//凭证
        // Replaces any earlier certificate, so a submit uses the one from the latest successful
        // code request; a null Data throws here.
        certificate =Data.getData();
    }

    /**
     * 获取验证码的倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the 60 s the link gets its label back and becomes clickable again.
            mTextView_code.setText("获取验证码");
            mTextView_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The link stays unclickable on every tick until onFinish enables it again.
            mTextView_code.setClickable(false);// 设置点击按钮为不可点击
            mTextView_code.setTextColor(getResources().getColor(R.color.guide_shop));
            mTextView_code.setText(millisUntilFinished / 1000 + "s");
        }
    }


}
