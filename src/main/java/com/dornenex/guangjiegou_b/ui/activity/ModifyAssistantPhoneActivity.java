/*
 * Changes an account's phone number in two server round trips. Tapping the code link sends action
 * 4000 with the new number; on success, onReceiverNotify stores the returned certificate and a
 * one-minute countdown locks the link. Tapping commit validates the network, number, code and
 * name, then sends action 4001 with the intent's id, the number, code, name and certificate. When
 * 4001 succeeds, the new number is broadcast under the phone action string and the screen closes.
 * Observers for both actions are added in initData and removed in unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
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
import com.dornenex.guangjiegou_b.logic.ModifyPhoneLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.ModifyPhoneEntity;
import com.dornenex.guangjiegou_b.vo.entity.SendValiCodeEntity;

import java.util.regex.Pattern;

/**
 * 修改手机号
 */

public class ModifyAssistantPhoneActivity extends BaseActivity implements View.OnClickListener{
    private EditText modify_assistant_verify;
    private TelEdittext modify_assistant_phone;
    private EditText modify_assistant_name;
    private Button commit;
    /**
     * Account whose number is changed, read from the "id" extra.
     */
    private int userid;
    private TimeCount time;
    private TextView tv_verify;
    private String nickName;
    private String etPhone;
    private String etVerify;
    /**
     * Set only by a successful 4000 response; handleModify sends nothing until it is non-null.
     */
    private String certificate;
    private String etName;
    /**
     * Action string of the broadcast sent after a successful change; receivers filter on it and
     * read the "modifyPhone" extra.
     */
    public static final String phone = "jason.broadcast.phone";

    @Override
    protected void preInitData() {
        super.preInitData();
        Bundle bundle = getIntent().getExtras();
        userid = bundle.getInt("id");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_assisant_phone);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("修改手机号");
        toolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAssistantPhoneActivity.this.finish();
            }
        });
        modify_assistant_verify = (EditText) findViewById(R.id.modify_assistant_verify);
        modify_assistant_name = (EditText)findViewById(R.id.modify_assistant_name);
        modify_assistant_phone = (TelEdittext) findViewById(R.id.modify_assistant_phone);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
         commit = (Button)findViewById(R.id.commit);
        commit.setOnClickListener(this);
        tv_verify.setOnClickListener(this);



    }

    @Override
    protected void initData() {
        initProgress();
        modify_assistant_phone.isTel=true;
        // Runs 60000 ms with a tick every 1000 ms, so each tick shows the remaining whole seconds
        // for one minute before onFinish re-enables the link.
        time = new TimeCount(60000, 1000);
        // These codes must equal the actions set on the request entities, since results arrive in
        // onReceiverNotify keyed by them.
        ObserverManager.getInstance().addObserver(4000,this);
        ObserverManager.getInstance().addObserver(4001,this);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(4000,this);
        ObserverManager.getInstance().removeObserver(4001,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                handleModify();
                break;
            case R.id.tv_verify:
                // Only emptiness is checked before requesting a code; the number format is checked
                // by prepareForModify at commit time.
                if(modify_assistant_phone.getText().toString().length()!=0)
                {
                    handleAuthCode();
                }
                else {
                    AndroidUtil.showToast(mContext,"手机号不能为空!");
                }

                break;
        }
    }

    /**
     * 点击获取验证码
     */
    private void handleAuthCode() {
        SendValiCodeEntity vEntity = new SendValiCodeEntity();
        // Spaces are stripped, so an entry typed as "123 4567" is sent as "1234567".
        vEntity.setPhone(modify_assistant_phone.getText().toString().replace(" ",""));
        vEntity.setAction(4000);
        showProgress("正在获取...");
        ModifyPhoneLogic.getInstance(mContext).sendRequest(vEntity);
    }

    /**
     * 提交修改手机号
     */
    private void handleModify() {
        // Values are copied into fields first, because prepareForModify matches etPhone against
        // the mobile regex.
        etPhone=modify_assistant_phone.getText().toString().replace(" ","");
        etVerify=modify_assistant_verify.getText().toString();
        etName=modify_assistant_name.getText().toString();
        // prepareForModify returns true on failure, so the name checks and the request run only
        // when every check passed.
        if(!prepareForModify())
        {
            if (etName.isEmpty()){
                AndroidUtil.showToast(App.getInstance(),"请输入姓名");
                return;
            }else {
                // A one-character or a 13-character name is rejected; lengths 2 through 12 pass.
                if (modify_assistant_name.getText().toString().length() < 2 || modify_assistant_name.getText().toString().length() > 12) {
                    AndroidUtil.showToast(mContext, "您输入的字符在2~12之间才可以修改哦...");
                    return;
                }
            }

            //显示dialog
            showProgress("正在加载...");
            ModifyPhoneEntity entity = new ModifyPhoneEntity();
            entity.setUserid(userid);
            entity.setPhone(etPhone);
            entity.setCode(etVerify);
            entity.setName(etName);
            // The change is sent only once a certificate came back from a code request; without
            // one, nothing is sent and the progress dialog is just closed.
            if(certificate!=null)
            {
                entity.setCertificate(certificate);
                entity.setAction(4001);
                ModifyPhoneLogic.getInstance(mContext).sendRequest(entity);
            }
            else {
                cancleProgress();
            }


        }
    }

    /**
     * 修改之前的检测
     * @return 检测未通过时返回true
     */
    private boolean prepareForModify() {
        if (!AndroidUtil.isNetworkAvailable(App.getInstance())) {
            Toast.makeText(App.getInstance(), "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
            return true;
        } else if (modify_assistant_phone.length() == 0) {//判断用户手机号为空
            AndroidUtil.showToast(mContext,"请输入手机号");
            modify_assistant_phone.requestFocus();
            return true;
        } else if (!Pattern.compile(getString(R.string.mobile_regex)).
                matcher(etPhone).matches()) {
            AndroidUtil.showToast(mContext,"手机号码不正确");
            return true;
        } else if (modify_assistant_verify.length() == 0) {
            AndroidUtil.showToast(mContext,"请输入验证码");
            modify_assistant_verify.requestFocus();
            return true;
        } else if (modify_assistant_verify.length() < 6) {
            AndroidUtil.showToast(mContext,"验证码位数不对");
            modify_assistant_verify.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {
        super.onReceiverNotify(action, data, status);
        // The progress dialog is closed for every result before branching, so a failed request
        // does not leave it showing.
        cancleProgress();
        switch (status) {
            case 0:
                if (action == 4000) {//获取验证码成功
                    cancleProgress();
                    time.start();
                    // A 4000 response carries a SendValiCodeEntity.DataEntity, whose data string
                    // is kept as the certificate for the later commit.
                    SendValiCodeEntity.DataEntity entity2 = (SendValiCodeEntity.DataEntity) data;
                    getCertificate(entity2);
                }
                else if(action==4001)
                {
                    //发广播
                    Intent intent=new Intent(phone);
                    // The broadcast carries the field text as typed, spaces included, unlike the
                    // stripped number sent to the server.
                    intent.putExtra("modifyPhone",modify_assistant_phone.getText().toString());
                    mContext.sendBroadcast(intent);
                    finish();
                }

                break;
            // Any non-zero status is passed on to the inherited handler.
            default:
                super.onReceiverNotify(action, data, status);
                break;
        }

    }

    private void getCertificate(SendValiCodeEntity.DataEntity entity) {
        certificate=entity.getData();
    }

    /**
     * Countdown for the code link. While it runs, each tick keeps the link unclickable, greys its
     * text and shows the seconds left. When it ends, the link's text and clickability are
     * restored.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_verify.setText("获取验证码");
            tv_verify.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_verify.setClickable(false);
            tv_verify.setTextColor(getResources().getColor(R.color.b6b6b6));
            tv_verify.setText(millisUntilFinished / 1000 + "s");
        }

    }

}
