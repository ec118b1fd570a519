/*
 * Lets the user edit their nickname. initData fills the field from the "name" extra, and a text
 * watcher enables the toolbar Save once the text differs from it. Save checks the length with
 * prepareForLogin, then sends an action-3001 request through PersonalDateLogic. The result returns
 * through ObserverManager, and a successful 3001 closes the screen.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.UpdateChangeNameEntity;

/**
 * 更改昵称
 */

public class ChangeNameActivity extends BaseActivity {
    private static final String TAG = ChangeNameActivity.class.getSimpleName();
    private EditText name;
    private TextView saveView;
    private String intent_name;
    /**
     * One entity is reused for every Save tap; its name and action are set just before each send.
     */
    private UpdateChangeNameEntity updateChangeNameEntity = new UpdateChangeNameEntity();

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_change_name);
    }

    /**
     * 初始化进度框并注册监听
     */
    @Override
    protected void preInitData() {
        // Registers for 3001 (rename result); unRegisterObserver removes it.
        super.preInitData();
        initProgress();
        ObserverManager.getInstance().addObserver(3001, this);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        name = (EditText) findViewById(R.id.name);
        mToolBar = (ToolBar) findViewById(R.id.change_name_bar);
        mToolBar.setTitle("昵称");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveView = new TextView(this);
        saveView.setText("保存");
        saveView.setTextSize(17);
        // Save starts disabled and only the text watcher in initData enables it.
        saveView.setEnabled(false);
        mToolBar.addCustomRightView(new View[]{saveView}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChangeNameEntity.setName(name.getText().toString());
                updateChangeNameEntity.setAction(3001);
                // prepareForLogin returns true to cancel, so the request goes out only when it
                // returns false.
                if (!prepareForLogin()) {
                    showProgress(getResources().getString(R.string.loading2));
                    PersonalDateLogic.getInstance(ChangeNameActivity.this).sendRequest(updateChangeNameEntity);
                    AppLog.log(TAG, "是否点击");
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        intent_name = intent.getStringExtra("name");
        name.setText(intent_name);
        // The watcher compares the whole text with the original after every edit.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing disables Save again: if the text changes and then returns to the
                // original, the button stays enabled and only its color is set.
                if (!intent_name.equals(name.getText().toString())) {
                    saveView.setEnabled(true);
                } else {
                    saveView.setTextColor(getResources().getColor(R.color.menu_text_color));
                }
            }
        });
    }

    /**
     * 检查输入的昵称
     *
     * @return 昵称为空或过短时返回true
     */
    private boolean prepareForLogin() {
        // The check looks only at length: an empty field gives "请输入昵称" and a 1-character name such
        // as "a" gives the too-short message, both returning true; the 12-character upper bound in
        // that message is not checked here.
        boolean cancel = false;
        if (name.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入昵称");
            name.requestFocus();
            cancel = true;
        } else if (name.length() < 2) {
            AndroidUtil.showToast(mContext, "用户昵称过短，请输入2-12个字符");
            name.requestFocus();
            cancel = true;
        }
        return cancel;
    }

    @Override
    protected void unRegisterObserver() {
        // Removes the 3001 registration made in preInitData.
        ObserverManager.getInstance().removeObserver(3001, this);
    }

    /**
     * 更新改名之后的页面
     */
    @Override
    public void onReceiverNotify(int action, Object data, int returnCode) {
        // The progress dialog is closed for any notification, success or failure, before
        // dispatching.
        cancleProgress();
        switch (returnCode) {
            case 0:
                switch (action) {
                    case 3001://改名
                        finish();
                        break;
                }
                break;
            default:
                super.onReceiverNotify(action, data, returnCode);
        }
    }
}
