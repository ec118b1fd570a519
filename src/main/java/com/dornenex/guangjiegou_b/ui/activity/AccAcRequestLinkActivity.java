/*
 * Lets a shop assistant request a link to a shop manager by entering their own name and the
 * manager's mobile number. The submit button validates the inputs in prepareForLogin, then sends a
 * LinkEntity with action 106 through RegisterLogic while a progress dialog is shown. The observer
 * for 106 is added in initData and removed in unRegisterObserver. A status 0 reply shows the
 * server message and opens AccAcWaitLinkActivity with that message and the reply's type.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.LinkEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;

import java.util.regex.Pattern;

/**
 * 认证中心－导购
 */
public class AccAcRequestLinkActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;
    private TelEdittext mManagerMobileEdit;
    private Button mSubmitButton;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_auth_center_link);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNameEdit = (EditText) findViewById(R.id.auth_link_mobileInput);
        mManagerMobileEdit = (TelEdittext) findViewById(R.id.auth_link_et_new_pwd);
        mSubmitButton = (Button) findViewById(R.id.auth_link_next);
        mSubmitButton.setOnClickListener(this);

        mToolBar = (ToolBar) findViewById(R.id.login_auth_link_ab);
        mToolBar.setTitle("认证中心");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Set in initData, before the user can submit anything from this screen.
        mManagerMobileEdit.isTel = true;
        initProgress();
        ObserverManager.getInstance().addObserver(106, this);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(106, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitButton) {
            String name = mNameEdit.getText().toString().trim();
            // Spaces are removed from the number, so the regex sees it without them, e.g. "138
            // 0000 0000" becomes "13800000000".
            String mobile = mManagerMobileEdit.getText().toString().replace(" ", "");
            // prepareForLogin returns true when a check fails, which ends the click without
            // sending anything.
            if (prepareForLogin(mobile)) {
                return;
            }
            LinkEntity linkRequestEntity = new LinkEntity();
            linkRequestEntity.setAction(106);
            linkRequestEntity.setName(name);
            linkRequestEntity.setLinkPhone(mobile);

            showProgress("正在关联...");
            RegisterLogic.getInstance(mContext).sendRequest(linkRequestEntity);
        }
    }

    /**
     * Checks run in order: network, name present, name at least two characters, number present,
     * number matching the mobile_regex resource. The first failure shows its message, may focus
     * its field and returns true; false is returned only when every check passes.
     */
    private boolean prepareForLogin(String phone) {
        if (!AndroidUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (mNameEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入本人姓名");
            mNameEdit.requestFocus();
        } else if (mNameEdit.length() < 2) {
            AndroidUtil.showToast(mContext, "姓名最少输入两个字符");
            mNameEdit.requestFocus();
        } else if (mManagerMobileEdit.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入店长手机号");
            mManagerMobileEdit.requestFocus();
        } else if (!Pattern.compile(getString(R.string.mobile_regex)).matcher(phone).matches()) {
            AndroidUtil.showToast(mContext, "手机号码不正确");
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 0:
                if (action == 106) {
                    // 已发送关联申请 去等待页面
                    StatusEntity someStatus = (StatusEntity) obj;

                    AndroidUtil.showToast(mContext, someStatus.getMsg());
                    cancleProgress();
                    //从这个界面进入等待界面方式1
                    Intent it = new Intent(mContext, AccAcWaitLinkActivity.class);
                    // type 1 marks arrival from this screen; state carries the reply's type field.
                    it.putExtra("type", 1);
                    it.putExtra("msg", someStatus.getMsg());
                    it.putExtra("state", someStatus.getType());
                    startActivity(it);
                }
                break;
            default:
                break;
        }
        // super runs for every status after the switch, including after the success handling
        // above.
        super.onReceiverNotify(action, obj, status);
    }

}
