/*
 * Provides the base class for fragments. Its lifecycle callbacks call abstract hooks in a fixed
 * order: preInitData from onCreate after baseActivity is captured, initView from onCreateView,
 * initData from onActivityCreated, and unRegisterObserver from onDestroy. Subclasses use one
 * shared progress dialog through showProgress and cancleProgress. The dialog exists only after
 * initProgress runs, and both helpers do nothing while it is null. As a UiObserver, the class
 * closes the dialog on every notification. It turns network status into a toast and error
 * responses into either a toast or a forced logout.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.UiObserver;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.view.ProgressDialogF;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ExitLoginEntity;

public abstract class BaseFragment extends Fragment implements UiObserver {
    /**
     * Set in onCreate from getActivity(). Every helper here that needs a Context or the window
     * reads it, so none of them should run before onCreate.
     */
    public Activity baseActivity;
    protected ToolBar mToolBar;
    /**
     * Null until initProgress runs. The show, cancel, notify and destroy paths each check for null
     * before using it.
     */
    protected ProgressDialogF mProgressDialog;

    protected abstract void preInitData();

    protected abstract View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void unRegisterObserver();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before preInitData, so subclass requests sent from that hook can already use
        // baseActivity.
        baseActivity = getActivity();
        preInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localDataDestroy();

    }

    public void notifyDataSetChanged() {
    }

    public void setEditSatus(boolean isEdit) {

    }

    protected LinearLayout.LayoutParams getHeaderParams() {
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        // The height is the width times 9/16, a 16:9 header. For example, width 1080 gives 1080/16
        // = 67.5, then times 9 = 607.5, which the int cast truncates to 607.
        int viewHeight = (int) ((widthPixels / 16f) * 9);
        return new LinearLayout.LayoutParams(widthPixels, viewHeight);
    }

    protected void goActivity(Class targetActivity, Bundle bundle) {
        Intent _goActIntent = new Intent(baseActivity, targetActivity);
        // A null bundle starts the target activity with no extras.
        if (bundle != null) {
            _goActIntent.putExtras(bundle);
        }
        baseActivity.startActivity(_goActIntent);
    }

    /**
     * 初始化要显示的Progress
     */
    protected void initProgress() {
        mProgressDialog = new ProgressDialogF(baseActivity);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Back sends the whole task to the background and closes the dialog. Returning true for
        // every key means the dialog consumes all key events, so Back never reaches the dialog's
        // default cancel.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    baseActivity.moveTaskToBack(false);
                    mProgressDialog.dismiss();
                }
                return true;
            }
        });
    }

    protected void showProgress(String message) {
        // Shows only when not already visible. A second call while the dialog is showing keeps the
        // first message.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setMessage(message);
        }
    }

    protected void cancleProgress () {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        AppLog.log(BaseFragment.class.getSimpleName(), "action = " + action
                + ",statusCode = " + status);
        // Any notification closes the dialog first, whatever its status or action.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Status 4 carries a Boolean in obj, and statuses 3 and 5 carry a Response. Every other
        // status, including 0, is left to subclasses.
        switch (status) {
            case 4:
                // network connectivity changed
                boolean isNetOk = (Boolean) obj;
                if (isNetOk) {
                    AndroidUtil.showToast(baseActivity, getString(R.string.yes_http_connect));
                } else {
                    AndroidUtil.showToast(baseActivity, getString(R.string.no_http_connect));
                }
                break;
            case 5:
            case 3:
                Response responseError = (Response) obj;
                if (responseError != null) {

                    int code = responseError.getCode();
                    // Logout runs only while the account is still marked logged in, so a second
                    // code-4 response after setLoggedIn(false) does nothing. Code 3 is silent, and
                    // any other code toasts the response message.
                    if (code == 4) {
                        // session no longer valid: log out and return to the login screen
                        if (AccountLogic.getInstance(baseActivity).isLoggedIn()) {
                            // The steps run in order: send the exit request, clear the logged-in
                            // flag, delete stored messages, exit the app, then open the login
                            // screen.
                            ExitLoginEntity mExiltLoginEntity = new ExitLoginEntity();
                            mExiltLoginEntity.setAction(3008);
                            PersonalDateLogic.getInstance(baseActivity)
                                    .sendRequest(mExiltLoginEntity);
                            AccountLogic.getInstance(baseActivity).setLoggedIn(false);
                            MessageHxDao.getInstance(baseActivity).deleteAllMessages();
                            App.getInstance().exitApp();
                            goActivity(AccLoginActivity.class, null);
                        }
                    } else if (code != 3) {
                        AndroidUtil.showToast(baseActivity, responseError.getMessage());
                    }
                }

                break;
            default:

                break;
        }
    }

    /**
     * Called from onDestroy. It closes a showing dialog first, then lets the subclass remove its
     * observers.
     */
    private void localDataDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        unRegisterObserver();
    }
}
