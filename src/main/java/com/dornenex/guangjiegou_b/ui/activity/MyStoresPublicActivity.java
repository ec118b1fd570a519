/*
 * Base for publishing screens that lets subclasses open a photo picker behind the storage-read
 * permission. A subclass calls checkPermission with a RequestCode, a picker request code and the
 * number of images already chosen. If the permission is held, the picker opens at once; otherwise
 * the code and size are stored, permission is requested, and onRequestPermissionsResult resumes
 * the same path after a grant. onClick derives from the request code how many images the picker
 * may return and starts it under that code. initData also installs a progress dialog that handles
 * the back key itself.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.adapter.PhotoAdapter2;
import com.dornenex.guangjiegou_b.ui.view.ProgressDialogF;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 发布页面的基类，负责存储权限检查与图片选择
 */
public class MyStoresPublicActivity extends BaseActivity {
    public static final int TYPE_PROMOTION=2;
    public static final int REQUEST_CODE =1;
    /**
     * Maximum number of images the picker may return; starts at 10 and is lowered per request code
     * in onClick.
     */
    protected int mImageNum = 10;
    protected XRecyclerView commit_recycler;
    protected PhotoAdapter2 photoAdapter2;
    private List<String> files = new ArrayList<>();
    /**
     * Together with mPendingSize, holds the arguments of a checkPermission call that is waiting on
     * the permission dialog; a newer call overwrites them.
     */
    private int mPendingRequestCode;
    private int mPendingSize;
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // While the dialog shows, back moves the task to the background and closes the dialog.
        // Returning true for every key means the dialog consumes all key presses.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MyStoresPublicActivity.this.moveTaskToBack(false);
                    cancleDialog();
                }
                return true;
            }
        });
    }

    /**
     * Ties a permission request code, the constant's ordinal, to the view id handled in onClick;
     * Button is ordinal 0.
     */
    enum RequestCode {
        Button(R.id.button);
        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            mViewId = viewId;
        }
    }

    @Override
    protected void unRegisterObserver() {

    }

    public void previewPhoto(Intent intent, int previewRequest) {
        startActivityForResult(intent, previewRequest);
    }
    private void progressSet() {
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                mProgressDialog.setMessage("正在发布...");
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array, which the system sends when the request is interrupted, counts
        // here as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The permission request code is the RequestCode ordinal, so it maps back to the enum;
            // the picker request code and size are kept from checkPermission.
            onClick(RequestCode.values()[requestCode].mViewId, mPendingRequestCode, mPendingSize);
        } else {
            Toast.makeText(this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }
    private void onClick(@IdRes int viewId, int requestCode,int size) {
        switch (viewId) {
            case R.id.button:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                // Codes 10 and 11 allow one image, while 13 and 15 allow what remains of 10 (for
                // example, size 3 gives 7). Any other code keeps the previous mImageNum.
                if (requestCode == 10) {

                    mImageNum = 1;
                }
                else if(requestCode==11){

                    mImageNum = 1;
                }
                else if(requestCode==13){
                    AppLog.log("pts",size+"");
                    mImageNum = 10-size;
                }
                else if(requestCode==15){
                    mImageNum = 10-size;
                }
                // The picker receives the limit and a four-column grid, and its result comes back
                // under the same request code.
                PhotoPickerIntent.setPhotoCount(intent, mImageNum);
                PhotoPickerIntent.setColumn(intent, 4);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    //检查读取存储权限，已授权则打开图片选择
    protected void checkPermission(@NonNull RequestCode req, int requestCode,int size) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mPendingRequestCode = requestCode;
            mPendingSize = size;
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Read storage permission is needed to pick images.", Toast.LENGTH_SHORT).show();
            }
            // Request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, req.ordinal());
        } else {
            onClick(req.mViewId, requestCode,size);
        }
    }
}
