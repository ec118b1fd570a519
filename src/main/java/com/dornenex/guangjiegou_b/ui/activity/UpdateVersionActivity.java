/*
 * Shows the installed version and checks for a newer one. initData sends a VersionEntity with
 * platform 3, the local version name and action 3010, and the version in that reply is written
 * into the version text. The update button sends a similar UpdateVersionEntity with action 3009.
 * If that reply's version differs from the local name, its download URL is stored and a confirm
 * dialog opens, whose confirm button hands the URL to AppDownLoadLogic. Events 3009 and 3010 stay
 * observed from preInitData until unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AppDownLoadLogic;
import com.dornenex.guangjiegou_b.logic.VersionLogic;
import com.dornenex.guangjiegou_b.ui.dialog.BaseDialog;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.SystemInfos;
import com.dornenex.guangjiegou_b.vo.entity.UpdateVersionEntity;
import com.dornenex.guangjiegou_b.vo.entity.VersionEntity;

public class UpdateVersionActivity extends BaseActivity implements View.OnClickListener {
    private Button btn;
    private TextView Version;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private BaseDialog mUpdateDialog;
    /**
     * Set from each 3009 reply that offers a different version, and read when the dialog's confirm
     * button is pressed.
     */
    private String mDownloadUrl;

    @Override
    protected void preInitData() {
        initProgress();
        ObserverManager.getInstance().addObserver(3009,this);
        ObserverManager.getInstance().addObserver(3010,this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_update_versions);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.versions_bar);
        mToolBar.setTitle("版本信息");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn = (Button) findViewById(R.id.update);
        btn.setOnClickListener(this);
        Version = (TextView) findViewById(R.id.version);
    }

    @Override
    protected void initData() {
        VersionEntity versionEntity=new VersionEntity();
        versionEntity.setPlatform(3);
        versionEntity.setVersion(SystemInfos.getVersionName(this));
        versionEntity.setAction(3010);
        showProgress(getResources().getString(R.string.loading));
        VersionLogic.getInstance(this).sendRequest(versionEntity);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3009,this);
        ObserverManager.getInstance().removeObserver(3010,this);
    }

    /**
     * The dialog and its two buttons are created on first use and reused afterwards; every call
     * shows the dialog again and resets its texts and listeners. The title parameter is placed at
     * the start of the message, while the dialog's own title is always the fixed upgrade text. In
     * the 3009 call, the fixed label, the server version and the server message produce a message
     * of label plus version, a newline, then the message.
     */
    private void initDialogView(String title, String version, String content) {
        if (mUpdateDialog == null)
            mUpdateDialog = new BaseDialog(this);
        if (mConfirmBtn == null)
            mConfirmBtn = new TextView(this);
        if (mCancelBtn == null)
            mCancelBtn = new TextView(this);
        mUpdateDialog.show();
        mUpdateDialog.hasTitle(true);
        mUpdateDialog.setTitleText("版本升级");
        mConfirmBtn.setText("确认");
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setText("取消");
        mCancelBtn.setOnClickListener(this);
        mUpdateDialog.setMsgText(title + version + "\n" + content);
        mUpdateDialog.setChooseDialog(new TextView[]{mCancelBtn, mConfirmBtn});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                UpdateVersionEntity updateVersionEntity=new UpdateVersionEntity();
                updateVersionEntity.setPlatform(3);
                updateVersionEntity.setVersion(SystemInfos.getVersionName(this));
                updateVersionEntity.setAction(3009);
                showProgress(getResources().getString(R.string.loading));
                VersionLogic.getInstance(this).sendRequest(updateVersionEntity);
                break;
            default:
                break;
        }
        // The dialog buttons are TextViews built in code with no id set, so they fall through the
        // switch to default and are matched here by reference instead.
        if (v == mConfirmBtn) {
            // Event code 3013 is passed along with the URL saved from the latest 3009 reply.
            AppDownLoadLogic.getInstance(this).download(3013,mDownloadUrl);
            mUpdateDialog.dismiss();
        } else if (v == mCancelBtn) {
            mUpdateDialog.dismiss();
        }
    }

    @Override
    public void onReceiverNotify(int eventcode, Object obj, int msg) {
        super.onReceiverNotify(eventcode, obj, msg);
        // One progress dialog serves both requests, so it is hidden on any reply.
        cancleProgress();
        AppLog.debug("onReceiverNotify", "是否到此");
        switch (msg) {
            case 0:
                if (eventcode == 3009) {
                    VersionEntity mVersionEntity = new VersionEntity();
                    mVersionEntity = (VersionEntity) obj;
                    // Equal names mean there is no newer build: only the server's message is shown
                    // as a toast and no dialog opens. The comparison is exact string equality.
                    if (mVersionEntity.getData().getVersion().equals(SystemInfos.getVersionName(this))) {
                        AndroidUtil.showToast(this, mVersionEntity.getData().getMsg());
                        return;
                    }
                    String title = mVersionEntity.getData().getVersion();
                    String version = mVersionEntity.getData().getMsg();
                    mDownloadUrl = mVersionEntity.getData().getDownloadurl();
                    initDialogView("示例商城",title, version );
                    AppLog.debug("onReceiverNotify", "是否到此3");
                    AppLog.debug("onReceiverNotify", "VersionEntity"+mVersionEntity.getData());
                }
                // Reply to the request sent from initData; its version string is displayed as it
                // arrives.
                if (eventcode == 3010) {
                    VersionEntity versionEntity = new VersionEntity();
                    versionEntity = (VersionEntity) obj;
                    Version.setText(versionEntity.getData().getVersion());
                }
                break;
            default:
                super.onReceiverNotify(eventcode, obj, msg);
                break;
        }
    }
}
