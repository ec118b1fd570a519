/*
 * Shows a non-cancelable alert telling the user the account was logged in elsewhere, and turns its
 * confirm button into a full logout. Confirming sends an action 3008 request, logs out of the
 * EMClient chat client, marks the account logged out, exits the app, opens the login screen and
 * clears the AppShare store. The activity never sets a layout; the dialog is built from
 * initLayout. Its own dispatchKeyEvent and onTouchEvent consume every key and touch event.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ExitLoginEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class AccLoginDialogActivity extends BaseActivity{

    private AlertDialog.Builder builder;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLayout() {
        // The dialog is created here instead of in initView, and no content view is set for this
        // activity.
        dialog();
    }

    @Override
    protected void unRegisterObserver() {
    }

    /**
     * Configures the builder step by step and displays the dialog at the end with show().
     */
    protected void dialog() {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("账号已在其他地方登录，点击提示上的确认按钮后退出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitLoginEntity exitLoginEntity = new ExitLoginEntity();
                exitLoginEntity.setAction(3008);
                showProgress(getResources().getString(R.string.loading4));
                PersonalDateLogic.getInstance(mContext).sendRequest(exitLoginEntity);
                // initLoginBack logs out of the chat client asynchronously; only a successful
                // logout is logged, and errors are ignored.
                initLoginBack();
                AccountLogic.getInstance(mContext).setLoggedIn(false);
                App.getInstance().exitApp();
                goActivity(AccLoginActivity.class,null);
                AppShare.getInstance(mContext).clearAll();
                // The dialog is dismissed before finish() so the window does not outlive the
                // activity.
                dialog.dismiss();
                finish();
            }
        });
        // The dialog returned by create() is discarded. show() below builds a new dialog from the
        // builder's current settings, so the cancelable flag and key listener set after this line
        // still apply.
        builder.create();
        // Back presses and outside touches do not close the dialog; Back is routed to the confirm
        // button by the key listener.
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Repeat count 0 limits this to the first event of a held key. Back runs the
                // confirm action on release and is consumed; other keys are left unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        builder.show();
    }

    @Override
    protected void initLoginBack() {
        // Only onSuccess does anything, so a failed chat logout goes unnoticed here.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                AppLog.log("back","成功退出");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }

    /**
     * Every key event is consumed. Back is handled on release only.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // On Back release, this runs the same local logout steps as the confirm button. It
                // does not send the 3008 request and does not call finish(). The key-down half is
                // still consumed by the return below.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    initLoginBack();
                    AccountLogic.getInstance(mContext).setLoggedIn(false);
                    App.getInstance().exitApp();
                    goActivity(AccLoginActivity.class,null);
                    AppShare.getInstance(mContext).clearAll();
                }
                break;
        }
        // Returning true for every key means no key reaches the default handling.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the activity window are consumed without any action.
        return true;
    }


}
