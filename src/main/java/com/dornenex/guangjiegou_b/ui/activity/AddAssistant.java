/*
 * Screen for adding a clerk: it collects a name and a phone number, checks them, and sends an add
 * request with action 1706 through AssistantManageLogic. It registers for notifications of action
 * 1706 in preInitData and removes that registration in unRegisterObserver, so the reply arrives in
 * onReceiverNotify. That handler hides the progress dialog and closes the screen when the status
 * is 0.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AssistantManageLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.AddAssistantEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAssistant extends BaseActivity implements View.OnClickListener {
    private EditText auth_link_et_name;
    private TelEdittext auth_link_mobileInput;
    /**
     * Phone number with spaces stripped, filled in by handleModify before prepareForModify matches
     * it against the mobile regex.
     */
    private String assPhone;

    @Override
    protected void preInitData() {
        super.preInitData();
        ObserverManager.getInstance().addObserver(1706, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_assistant);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ToolBar toolbar = (ToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("添加店员");

        toolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.commit).setOnClickListener(this);
        auth_link_et_name = (EditText) findViewById(R.id.auth_link_et_name);
        auth_link_mobileInput = (TelEdittext) findViewById(R.id.auth_link_mobileInput);
    }

    @Override
    protected void initData() {
        initProgress();
        // Flags the custom phone field for telephone input; handleModify still removes any spaces
        // from its text before checking it.
        auth_link_mobileInput.isTel = true;
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1706, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                handleModify();
                break;
        }

    }

    private void handleModify() {
        // Spaces are removed first because prepareForModify tests this field, e.g. "138 0000 0000"
        // becomes "13800000000" before the regex match.
        assPhone = auth_link_mobileInput.getText().toString().replace(" ", "");
        // prepareForModify returns true when a check failed and a toast was shown, so in that case
        // nothing is sent.
        if (prepareForModify())
            return;
        // An empty name gets a toast; otherwise the name length in chars must be 2 to 12, so a
        // 1-char or 13-char name is refused with a toast and no request is sent.
        if (auth_link_et_name.getText().toString().isEmpty()) {
            AndroidUtil.showToast(App.getInstance(), "请输入姓名");
        } else if (auth_link_et_name.getText().toString().length() >= 2 && auth_link_et_name.getText().toString().length() <= 12) {
            showProgress("正在加载...");
            AddAssistantEntity entity = new AddAssistantEntity();
            entity.setName(auth_link_et_name.getText().toString());
            entity.setPhone(assPhone);
            // Action 1706 is also the observer key registered in preInitData, so the reply is
            // routed back to onReceiverNotify of this screen.
            entity.setAction(1706);
            AssistantManageLogic.getInstance(mContext).sendRequest(entity);
        } else {
            AndroidUtil.showToast(mContext, "您输入的字符在2~12之间才可以添加哦...");
        }
    }

    /**
     * 验证输入以及进行提示
     */
    private boolean prepareForModify() {

        // Checks run in the order network, name present, phone present, phone format, and only the
        // first failure is reported; true means stop, false means every check passed.
        if (!AndroidUtil.isNetworkAvailable(App.getInstance())) {
            Toast.makeText(App.getInstance(), "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (auth_link_et_name.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入姓名");
            auth_link_et_name.requestFocus();
        } else if (auth_link_mobileInput.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入手机号");
            auth_link_mobileInput.requestFocus();
        } else {
            Pattern pattern = Pattern.compile(getString(R.string.mobile_regex));
            Matcher matcher = pattern.matcher(assPhone);
            if (!matcher.matches()) {
                AndroidUtil.showToast(mContext, "手机号码不正确");
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        super.onReceiverNotify(action, obj, status);
        cancleProgress();
        // Only status 0 counts as success and closes the screen; any other status is handed to the
        // base class handling.
        switch (status) {
            case 0:
                if (action == 1706) {
                    finish();
                }
                break;
            default:
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }
}
