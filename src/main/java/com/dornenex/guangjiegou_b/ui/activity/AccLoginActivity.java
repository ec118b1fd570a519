/*
 * Logs a user in with phone and password. As the screen opens, initData sends three CommonLogic
 * requests (109, 108, 111). Tapping login validates through prepareForLogin and sends a 1001
 * AccountLogic request. Its success reply leaves the register flow on the thread pool and opens
 * MainActivity. The other taps close the screen, open the forgot-password or register screen, show
 * a toast for the user agreement, or toggle password visibility.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.CommonLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

import java.util.regex.Pattern;

public class AccLoginActivity extends BaseActivity implements View.OnClickListener {

    
    private ImageView mCloseImage;// 关闭
    private TelEdittext mMobileInput;// 手机号
    private EditText mPasswordInput;// 密码
    private TextView mForgetPsdText;// 忘记密码
    private Button mLogin;// 登录
    private Button mRegister;//注册按钮
    /**
     * Its selected state serves as the "password shown as plain text" flag that isShowPwd reads.
     */
    private ImageView mIv_pwd_show; 
    private LinearLayout mProtocolLinear;// 用户协议


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_login_main);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCloseImage = (ImageView) findViewById(R.id.iv_close);
        mMobileInput = (TelEdittext) findViewById(R.id.login_mobileInput);
        mPasswordInput = (EditText) findViewById(R.id.login_pwd);
        mForgetPsdText = (TextView) findViewById(R.id.tv_forget_pwd);
        mLogin = (Button) findViewById(R.id.login);
        mRegister = (Button) findViewById(R.id.btn_register);
        mProtocolLinear = (LinearLayout) findViewById(R.id.user_protocol_linear);
        mIv_pwd_show = (ImageView) findViewById(R.id.pwd_show);
        
        mIv_pwd_show.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);
        mForgetPsdText.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mProtocolLinear.setOnClickListener(this);
        // Only 1001 is observed; replies to the 109, 108 and 111 requests are not handled here.
        ObserverManager.getInstance().addObserver(1001, this);// 登录


    }

    @Override
    protected void initData() {
        mMobileInput.isTel = true;
        initProgress();// 初始化加载框
        
        // One entity is reused for all three requests, with its action changed before each send.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setAction(109);
        CommonLogic.getInstance(mContext).sendRequest(baseEntity);
        baseEntity.setAction(108);
        CommonLogic.getInstance(mContext).sendRequest(baseEntity);
        baseEntity.setAction(111);
        CommonLogic.getInstance(mContext).sendRequest(baseEntity);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1001, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseImage) {
            finish();
        } else if (v == mForgetPsdText) {// 忘记密码
        	goActivity(AccForgetPwsActivity.class, null);
        } else if (v == mLogin) {// 登录
            // Every space is removed from both fields before sending, so a password typed with
            // inner spaces is sent without them.
            String phone = mMobileInput.getText().toString().trim().replace(" ", "");
            String pwd = mPasswordInput.getText().toString().trim().replace(" ", "");
            // True means the input is invalid. Only the phone is passed in; the password is
            // checked by reading the field directly.
            boolean flag = prepareForLogin(phone);
            if (!flag) {
                AccountEntity entity = new AccountEntity();
                entity.setAction(1001);
                entity.setPhone(phone);
                entity.setPsd(pwd);
                showProgress("正在登录...");
                AccountLogic.getInstance(mContext).sendRequest(entity);
            }
        } else if (v == mRegister) {
        	goActivity(AccRegisterActivity.class, null);
        } else if (v == mProtocolLinear) {// 用户协议
            // Only shows a toast; no agreement screen is opened.
            AndroidUtil.showToast(mContext, "跳转到用户协议界面");
        }
        else if(v == mIv_pwd_show){
            isShowPwd();
        }

    }
    
    /**
     * Toggles between masked and plain password using the icon's selected state. When selected,
     * plain text is showing, so a tap masks it and clears the selection; otherwise it shows plain
     * text and sets the selection.
     */
    private void isShowPwd() {
		if (mIv_pwd_show.isSelected()) {
			mIv_pwd_show.setSelected(false);
			mIv_pwd_show.setImageDrawable(getResources().getDrawable(
					R.mipmap.login_input_open_2x));
			mPasswordInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			mPasswordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			mIv_pwd_show.setSelected(true);
			mIv_pwd_show.setImageDrawable(getResources().getDrawable(
					R.mipmap.login_input_close_2x));
		}

		// Changing the transformation method can move the cursor, so the cursor is placed back at
		// the end of the text.
		CharSequence text = mPasswordInput.getText();
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
		}
	}
    
    /**
     * 验证用户名，密码等是否输入
     * 
     * @return 输入有误时返回 true
     */
    private boolean prepareForLogin(String phone) {
        // Same pattern as the other forms: the first failing check shows its toast and the method
        // returns true.
        boolean b = true;
        if (!AndroidUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (mMobileInput.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入手机号");
            mMobileInput.requestFocus();
        } else if (!Pattern.compile(getString(R.string.mobile_regex)).matcher(phone).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
        }else if (mPasswordInput.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入密码");
            mPasswordInput.requestFocus();
        } else if (mPasswordInput.length() < 6) {
            AndroidUtil.showToast(mContext, "密码位数不对");
            mPasswordInput.requestFocus();
        } else {
            b = false;
        }
        return b;
    }



    @Override
    public void onReceiverNotify(int action, Object arg, int what) {
        switch (what) {
        case 0:
        	 // Progress is dismissed only for a 1001 reply; exitRegisterFlow runs on the thread
        	 // pool while MainActivity is started here.
        	 if(action == 1001) {//登录
        		 cancleProgress();
        		 App.getThreadPool().execute(new Runnable() {
                     @Override
                     public void run() {
                         App.getInstance().exitRegisterFlow();
                     }
                 });
                 
        		 goActivity(MainActivity.class, null);
             } 
            break;
        default:
            // Any what value other than 0 is left to BaseActivity's handling.
            super.onReceiverNotify(action, arg, what);
            break;
        }
    }
    
}
