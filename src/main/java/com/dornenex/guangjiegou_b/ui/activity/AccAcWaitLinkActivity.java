/*
 * Shows the account's certification or link status and the actions that status allows. When the
 * "type" extra is 0 or missing, the status comes from a 1012 request whose StatusEntity reply
 * passes through reLoadView into loadView; otherwise "msg" and "state" are read straight from the
 * intent. Replies to 1013 and 103 fill the shared fields role and classId, which loadView reads
 * for status 3 to choose the next screen. The toolbar retry text sends 1013, the unbind button
 * sends 1014, and back navigation either leaves the register flow or sends a 1001 login request.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.RegInfo;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShopEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;

/**
 * 认证中心-等待关联 (status 1.已关联 2.已认证 3.未认证 4.等待审核 5.等待关联 6.认证失败 7.关联失败)
 */
public class AccAcWaitLinkActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText, msgText;
    private TextView tryTV;// 重新认证/重新关联
    private Button mDisBindButton;// 解除绑定
    /**
     * Value of the "type" intent extra; 0 means the status must be fetched from the server instead
     * of read from the intent.
     */
    private int mType;
    /**
     * Set only by the retry action, so that the next 1013 reply opens AccAcMainActivity; a 1013
     * reply while this is false only updates role.
     */
    private boolean mRetry = false;// 判断是否重试过
    private String message;
    /**
     * role comes from the invitation value of the 1013 reply and classId from the 103 reply; both
     * stay 0 until those replies arrive.
     */
    private int status,role,classId;
    /**
     * Replaced by each 1013 reply.
     */
    AccountEntity aEntity=new AccountEntity();
    private ShopEntity ShopEntity = new ShopEntity();

    @Override
    protected void preInitData() {
        // The same five action codes are removed again in unRegisterObserver.
        ObserverManager.getInstance().addObserver(1012, this);
        ObserverManager.getInstance().addObserver(1013, this);
        ObserverManager.getInstance().addObserver(1014, this);
        ObserverManager.getInstance().addObserver(3000, this);
        ObserverManager.getInstance().addObserver(103, this);
        initProgress();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_auth_center_wait_link);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleText = (TextView) findViewById(R.id.link_title);
        msgText = (TextView) findViewById(R.id.link_msg);
        mDisBindButton = (Button) findViewById(R.id.auth_dis_bind);
        mDisBindButton.setOnClickListener(this);
        mToolBar = (ToolBar) findViewById(R.id.auth_center_wait_link_ab);
        mToolBar.setTitle("认证中心");
        // The back arrow repeats the branch in onBackPressed but does not call
        // super.onBackPressed, so it does not close this screen itself.
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountLogic.getInstance(mContext).isLoggedIn()) {
                    // exitRegisterFlow runs on the app thread pool, not on the UI thread.
                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().exitRegisterFlow();
                        }
                    });
                } else {
                    // When not logged in, the stored RegInfo token and user id are sent as the
                    // phone and password of a 1001 login request.
                    String userName = RegInfo.getToken();
                    String pwd = RegInfo.getUserId();
                    AccountEntity logInfo = new AccountEntity();
                    logInfo.setAction(1001);
                    logInfo.setPhone(userName);
                    logInfo.setPsd(pwd);
                    showProgress("正在登录...");
                    AccountLogic.getInstance(mContext).sendRequest(logInfo);
                }
            }
        });
        // The retry text is built in code and placed in the toolbar's right slot; loadView
        // switches its label between re-certify and re-link for states 6 and 7.
        tryTV = new TextView(this);
        tryTV.setText("重新认证");
        View[] views = new View[]{tryTV};
        tryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request so that the 1013 reply handler moves on to
                // AccAcMainActivity.
                mRetry = true;
                showProgress("正在获取认证信息...");
                BaseEntity baseEntity = new BaseEntity();
                String text = ((TextView) v).getText().toString().trim();
                baseEntity.setAction(1013);
                AccountLogic.getInstance(mContext).sendRequest(baseEntity);

            }
        });
        mToolBar.addCustomRightView(views, null);
        // Stays hidden until loadView reaches state 6 or 7.
        mToolBar.setRightButtonVG(false);
    }

    /**
     * Maps a status code to a title and to which actions are visible, then shows the title and
     * msg. For example, state 7 gives the link-failed title and shows the retry view labelled for
     * re-linking. Codes with no case, such as the 0 default of the "state" extra, leave the title
     * empty but still show msg.
     */
    private void loadView(String msg, int state) {
        String title = "";
        switch (state) {
            case 6:
                title = "认证失败";
                mToolBar.setRightButtonVG(true);
                tryTV.setText("重新认证");
                break;
            case 1:
                title = "已关联";
                mToolBar.setRightButtonVG(false);
                // The unbind button is only ever made visible here; no branch hides it again.
                mDisBindButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                title = "关联失败";
                mToolBar.setRightButtonVG(true);
                tryTV.setText("重新关联");
                break;
            case 5:
                title = "等待关联";
                mToolBar.setRightButtonVG(false);
                break;
            case 2:
                title = "已认证";
                mToolBar.setRightButtonVG(false);
                break;
            case 3:
                // State 3 leaves this screen at once for role 0 or 1, and any other role stays
                // here. With the 0 defaults, a status-3 reply that comes before the 1013 and 103
                // replies opens AccAcStoreTypeActivity with classid 0.
                AppLog.log("STATUS_UNVERIFY",role+"");
                title = "未认证";
                mToolBar.setRightButtonVG(false);
                if (role==0){
                    Intent intent=new Intent(this,AccAcStoreTypeActivity.class);
                    intent.putExtra("classid",classId);
                    startActivity(intent);
                    finish();
                }else if (role==1){
                    Intent intent=new Intent(this,AccAcMainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case 4:
                title = "等待审核";
                mToolBar.setRightButtonVG(false);
                break;
            default:
                break;

        }
        // For state 3 with role 0 or 1 these texts are still set after finish() has been called.
        titleText.setText(title);
        msgText.setText(msg);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the exit or login request below still
        // runs afterwards.
        super.onBackPressed();
        if (AccountLogic.getInstance(mContext).isLoggedIn()) {
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    App.getInstance().exitRegisterFlow();
                }
            });
        } else {
            String userName = RegInfo.getToken();
            String pwd = RegInfo.getUserId();
            AccountEntity logInfo = new AccountEntity();
            logInfo.setAction(1001);
            logInfo.setPhone(userName);
            logInfo.setPsd(pwd);
            showProgress("正在登录...");
            AccountLogic.getInstance(mContext).sendRequest(logInfo);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra gives 0, which takes the request path.
            mType = intent.getIntExtra("type", 0);

            if (mType == 0) {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.setAction(1012);
                showProgress("正在初始化...");
                AccountLogic.getInstance(mContext).sendRequest(baseEntity);
            } else {
                // A missing "state" extra gives 0, which matches no case in loadView.
                loadView(intent.getStringExtra("msg"), intent.getIntExtra("state", 0));
            }
        }
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1012, this);
        ObserverManager.getInstance().removeObserver(1013, this);
        ObserverManager.getInstance().removeObserver(1014, this);
        ObserverManager.getInstance().removeObserver(3000, this);
        ObserverManager.getInstance().removeObserver(103, this);

    }

    @Override
    public void onReceiverNotify(int action, final Object arg, int what) {
        // The progress dialog is dismissed for every notification, including the ones passed on to
        // super.
        cancleProgress();
        // Only what == 0 is handled as a reply here; any other value goes to BaseActivity.
        switch (what) {
            case 0:
                switch (action) {
                    case 1012:
                        cancleProgress();
                        // The cast expects a StatusEntity; its type field is used as the status
                        // code for loadView.
                        StatusEntity statusEntity1 = (StatusEntity) arg;
                        AppLog.log("StatusEntity",statusEntity1+"");
                        reLoadView(statusEntity1.getMsg(), statusEntity1.getType());
                        break;
                    case 1013:
                        if (mRetry){//重新认证
                            goActivity(AccAcMainActivity.class,null);
                        }
                        // The cast expects an AccountEntity; role is taken from its invitation
                        // value.
                        aEntity = (AccountEntity) arg;
                        role= aEntity.getIsinvitation();
                        AppLog.log("role",role+"");
                        break;
                    case 1014:
                        cancleProgress();
                       // The 1014 reply is a message string; it is shown as a toast and the screen
                       // closes.
                       String errorMsg = (String) arg;
                        AndroidUtil.showToast(mContext,errorMsg);
                        finish();
                        break;
                    case 103:
                        // A failed cast or a null reply is caught and printed, and classId keeps
                        // its previous value.
                        try {
                            ShopEntity = (ShopEntity) arg;
                            classId = ShopEntity.getClassId();
                            AppLog.log("classId",classId+"");
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                }
                break;

            default:
                super.onReceiverNotify(action, arg, what);
                break;
        }
    }

    private void reLoadView(String message, int status) {
        loadView(message, status);
    }

    @Override
    public void onClick(View v) {
        // The unbind request carries nothing but its action code; the result comes back as a 1014
        // notification.
        if (v == mDisBindButton) {

            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setAction(1014);
            showProgress("正在解除绑定...");
            AccountLogic.getInstance(mContext).sendRequest(baseEntity);

        }
    }
}
