/*
 * Resets a forgotten password in two server steps. Tapping the code link sends a 1017 request with
 * the phone number stripped of spaces, and its success reply starts a 60-second TimeCount that
 * locks the link. Tapping next validates the form through prepareForLogin. Only when no error is
 * reported does it send a 1011 request with phone, new password and code through RegisterLogic.
 * The 1011 reply shows a success toast and closes the screen, and both observers are added in
 * initView and removed in unRegisterObserver.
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
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.RegistEntity;

import java.util.regex.Pattern;

/**
 * 忘记密码
 *
 */
public class AccForgetPwsActivity extends BaseActivity implements View.OnClickListener {
    
    private TelEdittext mEtUserName;
    private EditText mAuthCodeEdit;
    private EditText mPwdEdit;
    private EditText mPwdConfimEdit;
    private TextView mGetAuthCode;
    private Button mNextButton;
    /**
     * Created in initData and started again by each successful 1017 reply.
     */
    private TimeCount time;

    @Override
    protected void initLayout() {
    	 setContentView(R.layout.activity_acc_forget_pwd);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    	  mEtUserName = (TelEdittext) findViewById(R.id.register_mobileInput);
          mAuthCodeEdit = (EditText) findViewById(R.id.register_et_auth_code);
          mGetAuthCode = (TextView) findViewById(R.id.register_tv_get_auth_code);
          mPwdEdit = (EditText) findViewById(R.id.register_et_new_pwd);
          mPwdConfimEdit = (EditText) findViewById(R.id.register_et_new_pwd_confim);
          mNextButton = (Button) findViewById(R.id.register_next);
          mNextButton.setOnClickListener(this);
          mGetAuthCode.setOnClickListener(this);
          ObserverManager.getInstance().addObserver(1017, this);
          ObserverManager.getInstance().addObserver(1011, this);
          mToolBar = (ToolBar) findViewById(R.id.login_register_ab);
  		  mToolBar.setTitle("忘记密码");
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
        // 60,000 ms in total, with a tick every 1,000 ms.
        time = new TimeCount(60 * 1000, 1000);// 构造
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
    	 ObserverManager.getInstance().removeObserver(1017, this);
         ObserverManager.getInstance().removeObserver(1011, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_tv_get_auth_code:
            RegistEntity registEntity = new RegistEntity();
            // The phone is not validated before this request; only the spaces are stripped from
            // the field text.
            registEntity.setPhone(mEtUserName.getText().toString().replace(" ", ""));
            registEntity.setAction(1017);
            showProgress("正在获取...");
            AccountLogic.getInstance(mContext).sendRequest(registEntity);
            break;

        case R.id.register_next:
        	// All spaces are removed from the phone, while the other fields only lose leading and
        	// trailing whitespace.
        	String phone = mEtUserName.getText().toString().replace(" ", "");
            String pwd = mPwdEdit.getText().toString().trim();
            String confirm = mPwdConfimEdit.getText().toString().trim();
            String authCode = mAuthCodeEdit.getText().toString().trim();
            // prepareForLogin returns true when the input is wrong, so the request is sent only on
            // false.
            boolean flag = prepareForLogin(phone, pwd, confirm);
            if (!flag) {
                AccountEntity entity = new AccountEntity();
                entity.setPsd(pwd);
                entity.setPhone(phone);
                entity.setYzm(authCode);
                entity.setAction(1011);
                showProgress("正在设置密码...");
                RegisterLogic.getInstance(mContext).sendRequest(entity);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 验证用户名，密码等是否输入
     * @param phone
     *            用户名
     * @param pwd
     *            密码
     * @param confirm
     *            确认密码
     * @return 输入有误时返回 true
     */
    private boolean prepareForLogin(String phone, String pwd, String confirm) {
        // Starts as an error and is cleared only when every check passes; the first failing check
        // shows its toast and ends the chain.
        boolean b = true;
        if (!AndroidUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (mEtUserName.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入手机号");
            mEtUserName.requestFocus();
        } else if (!Pattern.compile(getString(R.string.mobile_regex)).matcher(phone).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
        } else if (mAuthCodeEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入验证码");
            mAuthCodeEdit.requestFocus();
        } else if (mPwdEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入密码");
            mPwdEdit.requestFocus();
        } else if (mPwdEdit.length() < 6){
        	AndroidUtil.showToast(mContext, "密码只能是6-16位数字和字母");
            mPwdEdit.requestFocus();
        }else if (mPwdConfimEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入确认密码");
            mPwdEdit.requestFocus();
        } else if (mPwdConfimEdit.length() < 6){
        	AndroidUtil.showToast(mContext, "密码只能是6-16位数字和字母");
            mPwdConfimEdit.requestFocus();
        }else if (!pwd.equals(confirm)){
        	 AndroidUtil.showToast(mContext, "密码输入不一致");
        } else {
            b = false;
        }
        return b;
    }
    
    @Override
    public void onReceiverNotify(int action, Object arg, int what) {
        switch (what) {
            case 0:
                // Any successful reply dismisses the progress dialog; other what values go to
                // BaseActivity.
                cancleProgress();
                switch (action) {
                    case 1017:
                        cancleProgress();
                        // The countdown starts only after the server accepts the code request, not
                        // when the link is tapped.
                        time.start();// 开始计时
                        break;
                    case 1011:
                    	AndroidUtil.showToast(mContext, "新密码设置成功");
                    	finish();
                        break;
                }
                break;

            default:
                super.onReceiverNotify(action, arg, what);
                break;
        }


    }
    
    
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetAuthCode.setText("获取验证码");
            // 重新给Button设置文字
            mGetAuthCode.setClickable(true);
            mGetAuthCode.setTextColor(getResources().getColor(R.color.color_333333));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // 禁用按钮
            mGetAuthCode.setClickable(false);
            mGetAuthCode.setTextColor(getResources().getColor(R.color.color_999999));
            mGetAuthCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
