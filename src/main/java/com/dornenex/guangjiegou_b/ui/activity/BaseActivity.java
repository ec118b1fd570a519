/*
 * Common base for the app's screens: onCreate registers the activity with App, runs the subclass
 * hooks in a fixed order (preInitData, portrait lock, initLayout, initView, initData) and
 * subscribes to action 1015. It holds an optional progress dialog that subclasses create with
 * initProgress and show or dismiss through the helpers, and onDestroy dismisses it and calls the
 * subclass's unRegisterObserver. onReceiverNotify gives every subclass shared reply handling:
 * connectivity toasts for status 4, server messages for statuses 3 and 5, and a full logout to the
 * login screen when a logged-in user gets response code 4.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.listener.UiObserver;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.ui.view.ProgressDialogF;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ExitLoginEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 公共activity
 */
public abstract class BaseActivity extends  MySwipeBackActivity implements UiObserver {

    /**
     * Set to this at the start of onCreate, before any subclass hook runs.
     */
    protected Context mContext;
    /**
     * Null until initProgress; each helper below checks for null, so screens that never call
     * initProgress get no dialog.
     */
    protected ProgressDialogF mProgressDialog;
    protected ToolBar mToolBar;
    protected App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to App's activity list here and removed only in finish.
        App.getInstance().addActivity(this);
        mContext = this;
        // preInitData runs before initLayout and initView so that values read from extras are
        // ready when the views are filled.
        preInitData(); //预加载数据
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//只允许竖屏
        initLayout();
        initView(savedInstanceState);
        initData();
        // Subscribed after initData, so every subclass also receives action 1015 in
        // onReceiverNotify until onDestroy removes it.
        ObserverManager.getInstance().addObserver(1015, BaseActivity.this);
    }

    @Override
    public void finish() {
        App.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localDataDestroy();
        ObserverManager.getInstance().removeObserver(1015, BaseActivity.this);

    }

    private void localDataDestroy(){
        //取消对话框
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        unRegisterObserver();
    }

    protected void preInitData(){

    }

    protected abstract void initLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void unRegisterObserver();

    /**
     * 初始化进度框
     */
    protected void initProgress() {
        mProgressDialog = new ProgressDialogF(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The listener returns true, so every key is consumed while the dialog is up; Back sends
        // the whole task to the background and dismisses the dialog without finishing the
        // activity.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    moveTaskToBack(false);
                    mProgressDialog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 显示进度框
     * @param message
     */
    protected void showProgress(String message) {
        // Only shows a dialog that exists and is hidden; the message is set after show.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setMessage(message);
        }
    }

    /**
     * 取消进度框
     */
    protected void cancleProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

        }
    }

    /**
     * 取消对话框
     */
    protected void cancleDialog(){
        if (mProgressDialog!= null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // Unlike cancleProgress, this also ends the subclass's observer subscriptions, so no
        // further replies arrive.
        unRegisterObserver();
    }

    /**
     * Activity间的跳转
     *
     * @param toActivity
     * @param bundle
     */
    protected void goActivity(Class toActivity, Bundle bundle) {
        // A null bundle starts the target with no extras; the current activity is not finished.
        Intent intent = new Intent(mContext, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int statusCode) {
        AppLog.debug(BaseActivity.class.getSimpleName(), "action = " + action + ",statusCode = " + statusCode);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Status 4 carries a Boolean in data; anything else, including null, makes the cast or
        // unboxing throw.
        if (statusCode == 4) {
            if ((Boolean) data) {
                AndroidUtil.showToast(this, getString(R.string.yes_http_connect));
            } else {
                AndroidUtil.showToast(this, getString(R.string.no_http_connect));
            }
        } else if(statusCode == 5 || statusCode == 3){
            Response response = (Response) data;
            if (response!=null){
                int code = response.getCode();
                if( code== 4){
                    // Runs only while logged in, so a later code-4 reply after the flag is cleared
                    // does nothing; it sends exit action 3008, logs out of Hyphenate, clears the
                    // flag and stored messages, calls App.exitApp, then opens the login screen.
                    if (AccountLogic.getInstance(mContext).isLoggedIn()) {
                        ExitLoginEntity mExitLoginEntity = new ExitLoginEntity();
                        mExitLoginEntity.setAction(3008);
                        PersonalDateLogic.getInstance(this).sendRequest(mExitLoginEntity);
                        //环信退出登录
                        initLoginBack();
                        AccountLogic.getInstance(mContext).setLoggedIn(false);
                        MessageHxDao.getInstance(this).deleteAllMessages();
                        App.getInstance().exitApp();
                        goActivity(AccLoginActivity.class, null);
                    }
                }else if (code != 3){
                    AndroidUtil.showToast(mContext, response.getMessage());
                }
            }
        }
    }

    /**
     * 退出登录
     */
    protected void initLoginBack() {

        //退出环信账号
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                AppLog.info("back", "成功退出");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }
}
