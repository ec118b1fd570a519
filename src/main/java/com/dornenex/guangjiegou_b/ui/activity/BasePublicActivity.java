/*
 * Base for publish screens: it keeps a list of photo paths that ends in a "custom" add
 * placeholder, shows the list in a grid, and fills it from a gallery picker or the camera through
 * a bottom popup. Picked paths go in ahead of the placeholder. When the list would reach mImageNum
 * entries, the placeholder is dropped and adding stops. doPublic routes a PublicEntity by release
 * type, either to PublicLogic with an action code or to an image upload through UploadFileLogic. A
 * finished 1103 upload reaches doFileReceiverNotify, which then sends a 1102 request; the layout,
 * recyclerView and toolbar are not set in this class.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PublicLogic;
import com.dornenex.guangjiegou_b.logic.UploadFileLogic;
import com.dornenex.guangjiegou_b.ui.adapter.PhotoAdapter3;
import com.dornenex.guangjiegou_b.ui.view.ProgressDialogF;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class BasePublicActivity extends BaseActivity {
    /**
     * Cap on the list size, counting the placeholder slot: when ten entries are reached the
     * placeholder is removed, so at most nine real photos remain.
     */
    protected static final int mImageNum = 10;

    // 优惠券--》0,热推--》1,促销--》2,商品类--》3,活动--》4,上传图片--》5,上传多张图片-->6
    public static final int TYPE_COUPON = 0;
    public static final int TYPE_HOTPUSH = 1;
    public static final int TYPE_PROMOTION = 2;
    public static final int TYPE_GETTYPE_PRODUCT = 3;
    public static final int TYPE_GETTYPE_ACTIVITY = 4;
    public static final int TYPE_UPLOAD_IMG = 5;
    public static final int TYPE_UPLOAD_IMG2 = 6;

    /**
     * Photo paths shown by the grid and uploaded for TYPE_UPLOAD_IMG; each change to it here is
     * followed by notifyDataSetChanged on the adapter.
     */
    protected ArrayList<String> selectedPhotos = new ArrayList<>();
    protected XRecyclerView recyclerView;

    private Animation entryAnimation;
    private Animation exitAnimation;
    private View popView;
    private Button cancleButton;
    private Button cameraButton;
    private Button photoButton;
    private List<String> files = new ArrayList<>();
    /**
     * Built anew by initPopWindow on each add-tile click and null until the first click.
     */
    private PopupWindow pop = null;
    protected PhotoAdapter3 photoAdapter;
    public static final int REQUEST_CODE = 1;
    public static final int IMG_CODE = 10;

    @Override
    protected void preInitData() {
        super.preInitData();
        // Seeds the trailing "custom" entry that the rest of the class treats as the add
        // placeholder; new paths are inserted at index 0, so it stays last.
        selectedPhotos.add("custom");
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The listener given to the adapter opens the picture-source popup; the popup and its
        // animations are rebuilt before each showing at the bottom of the screen.
        photoAdapter = new PhotoAdapter3(BasePublicActivity.this, selectedPhotos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
                pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                popView.startAnimation(entryAnimation);
            }
        });
        // recyclerView and mToolBar are not assigned in this class, so a subclass must set them
        // before this runs; the grid is three columns wide and has pull refresh and load-more
        // turned off.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(photoAdapter);

        mToolBar.setTitle("发 布");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initData() {

        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back while the dialog is up sends the task to the background and cancels the dialog;
        // returning true consumes every key, so no key reaches the dialog's default handling.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    moveTaskToBack(false);
                    cancleDialog();
                }
                return true;
            }
        });

        //提交图片通知
        ObserverManager.getInstance().addObserver(1102, this);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1102, this);
    }


    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, IMG_CODE);
    }

    int count = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<String> photos = new ArrayList<>();
        // Picker result. Example: the list is ["custom"] and 9 paths come back, so 1 + 9 == 10
        // takes the full branch: the paths go in front, adding is disabled and the trailing
        // "custom" is dropped, leaving 9 photos. With 3 paths the list becomes 4 entries and
        // adding stays on.
        if (resultCode == RESULT_OK && requestCode == IMG_CODE) {
            if (data != null) {
                // May return null; the first check below guards photos being null, but the
                // mImageNum sum does not.
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            // Also entered when nothing was picked but the list has a single entry other than "",
            // for example only "custom"; then an empty list is added and adding is switched on.
            if ((photos != null && !photos.isEmpty()) || (selectedPhotos.size() == 1 && !selectedPhotos.get(0).equals(""))) {
                if (selectedPhotos.size() + photos.size() == mImageNum) {//最后一张为自定义添加状态
                    selectedPhotos.addAll(0, photos);
                    photoAdapter.setAddEnabled(false);
                    if (selectedPhotos.get(selectedPhotos.size() - 1).equals("custom") || selectedPhotos.get(selectedPhotos.size() - 1).equals("")) {
                        selectedPhotos.remove(selectedPhotos.size() - 1);
                    }
                } else {
                    selectedPhotos.addAll(0, photos);
                    photoAdapter.setAddEnabled(true);
                }
            }
            if (photoAdapter != null)
                photoAdapter.notifyDataSetChanged();
        }
        // Camera result (request 12): the capture intent has no output target, so the bitmap
        // arrives in the "data" extra and is written here as a JPEG under a name built from the
        // current time in the yyyyMMdd_hhmmss pattern.
        if (resultCode == RESULT_OK && requestCode == 12) {
            if (Environment.getExternalStorageState().equals(// 先判断有无SD路径才往下走
                    Environment.MEDIA_MOUNTED)) {

                DateFormat df = new DateFormat();
                String picName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                File myFile = new File("/sdcard/myImage/");//创建目录
                myFile.mkdirs();
                //读写文件
                String fileName = "/sdcard/myImage/" + picName;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileName);
                    // Quality 100. If the file cannot be opened, the stack trace is only printed,
                    // and the path is still added to the list below.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppLog.debug("imgpath", fileName);
                List<String> photos2 = new ArrayList<>();
                photos2.add(fileName);
                // Inserted at index 0; reaching mImageNum turns off add-more as on the picker path.
                selectedPhotos.add(0, fileName);
                // Example: 8 photos plus "custom" become 10 entries after this insert, so adding
                // is turned off and "custom" is removed, leaving 9 photos.
                if (selectedPhotos.size() == mImageNum) {
                    if (photoAdapter != null)
                        photoAdapter.setAddEnabled(false);
                    if (selectedPhotos.get(selectedPhotos.size() - 1).equals("custom") || selectedPhotos.get(selectedPhotos.size() - 1).equals("")) {
                        selectedPhotos.remove(selectedPhotos.size() - 1);
                    }
                }
                if (photoAdapter != null)
                    photoAdapter.notifyDataSetChanged();
            } else {
                Log.i("TestFile", "SD card is not avaiable/writeable right now.");
            }
        }
    }


    /**
     * The release type picks the route. Coupon and hot-push show the progress dialog first, the
     * coupon case keeps whatever action the entity already has, and a type outside 0 to 6 does
     * nothing.
     */
    protected void doPublic(PublicEntity entity) {
        switch (entity.getReleaseType()) {
            case TYPE_COUPON:
                progressSet();
                PublicLogic.getInstance(mContext).sendRequest(entity);
                break;
            case TYPE_HOTPUSH:
                progressSet();
                entity.setAction(1204);
                PublicLogic.getInstance(mContext).sendRequest(entity);
                break;
            case TYPE_PROMOTION:
                entity.setAction(1906);
                PublicLogic.getInstance(mContext).sendRequest(entity);
                break;
            case TYPE_GETTYPE_PRODUCT:
                entity.setAction(1205);
                PublicLogic.getInstance(mContext).sendRequest(entity);
                break;
            case TYPE_GETTYPE_ACTIVITY:
                entity.setAction(1206);
                PublicLogic.getInstance(mContext).sendRequest(entity);
                break;
            case TYPE_UPLOAD_IMG:
                // Uploads the grid's own photos with action 1103 and file action 2;
                // TYPE_UPLOAD_IMG2 instead uploads the entity's photo list with 1104 and 3.
                upLoadImg(1103, 2);
                break;
            case TYPE_UPLOAD_IMG2:
                // The cast needs getPhotos() to return an ArrayList at run time, or a
                // ClassCastException is thrown.
                upLoadImg(1104, 3, (ArrayList<String>) entity.getPhotos());
                break;
        }
    }

    /**
     * Only a list holding just the "custom" entry is rejected with a toast; any other list is sent
     * as given. Unlike the no-list overload, the form fields carry only isRegist and not action.
     */
    private void upLoadImg(int action, int fileaction, ArrayList<String> photos) {
        if (photos.size() == 1 && photos.get(0).toString().equals("custom")) {
            cancleProgress();
            AndroidUtil.showToast(App.getInstance(),"图片不能为空！");
        } else {
            UploadFileEntity photoPath = new UploadFileEntity();
            photoPath.setLists(photos);
            AppLog.debug("UploadFileEntity-uploadPhotos", "MediaStore" + photos);
            photoPath.setUrl(Constants.UrlConstants.uploadImgUrl);
            HashMap<String, String> map = new HashMap<>();
            map.put("isRegist", "1");
            photoPath.setMaps(map);
            photoPath.setAction(action);
            UploadFileLogic.getInstance(App.getInstance(), fileaction).doRequest(photoPath);
        }
    }


    //照片上传
    private void upLoadImg(int action, int fileaction) {
        // The entity gets a copy of the list, so the placeholder removals below leave the grid as
        // it is.
        ArrayList<String> photos = new ArrayList<>(selectedPhotos);
        // remove(Object) drops only the first "custom" and the first "" entry.
        photos.remove("custom");
        photos.remove("");
        if (photos.isEmpty()) {
            cancleProgress();
            AndroidUtil.showToast(App.getInstance(),"图片不能为空！");
            return;
        }
        UploadFileEntity photoPath = new UploadFileEntity();
        photoPath.setLists(photos);
        AppLog.debug("UploadFileEntity-uploadPhotos", "MediaStore" + photos);
        photoPath.setUrl(Constants.UrlConstants.uploadImgUrl);
        HashMap<String, String> map = new HashMap<>();
        map.put("isRegist", "1");
        map.put("action", String.valueOf(action));
        photoPath.setMaps(map);
        photoPath.setAction(action);
        UploadFileLogic.getInstance(App.getInstance(), fileaction).doRequest(photoPath);
    }

    /**
     * Shows the dialog only when it is not already up, so a second call while it shows changes
     * nothing.
     */
    private void progressSet() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setMessage("正在发布...");
        }
    }

    /**
     * Maps a permission request code, taken as the constant's ordinal, back to the view id whose
     * click is replayed once permission is granted.
     */
    enum RequestCode {
        Button(R.id.button);

        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            this.mViewId = viewId;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode indexes RequestCode.values(), so it must be an ordinal passed by
        // checkPermission; only the first grant result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(RequestCode.values()[requestCode].mViewId);
        } else {
            Toast.makeText(this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replays a click by view id; ids other than R.id.button are ignored.
     */
    private void onClick(@IdRes int viewId) {
        switch (viewId) {
            case R.id.button: {
                Intent intent = new Intent(BasePublicActivity.this, PhotoPickerActivity.class);
                // Limit is 10 minus the current list size: ["custom"] allows 9, and three photos
                // plus "custom" allow 6.
                PhotoPickerIntent.setPhotoCount(intent, 10 - selectedPhotos.size());
                PhotoPickerIntent.setColumn(intent, 4);
                startActivityForResult(intent, IMG_CODE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the picker at once when read-storage permission is held; otherwise it requests the
     * permission with the constant's ordinal, and onRequestPermissionsResult resumes the click.
     */
    private void checkPermission(@NonNull RequestCode requestCode) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is requested whether or not a rationale should be shown.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode.ordinal());
        } else {
            onClick(requestCode.mViewId);
        }
    }

    /**
     * Only taskType 0 is handled here. Action 1103 (the TYPE_UPLOAD_IMG upload) closes the
     * progress dialog and sends a PublicEntity with action 1102; other actions under 0 are
     * ignored, and every other taskType goes to the base onReceiverNotify.
     */
    protected void doFileReceiverNotify(int action, Object result, int taskType) {
        switch (taskType) {
            case 0:
                switch (action) {
                    case 1103:
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        PublicEntity publicEntity = new PublicEntity();
                        publicEntity.setAction(1102);
                        PublicLogic.getInstance(mContext).sendRequest(publicEntity);
                        break;
                }
                break;
            default:
                super.onReceiverNotify(action, result, taskType);
                break;
        }
    }

    /**
     * The exit animation's end handler is what dismisses the window, so each button starts that
     * animation rather than calling dismiss itself.
     */
    private void initPopWindow() {
        entryAnimation = AnimationUtils.loadAnimation(BasePublicActivity.this, R.anim.share_enter);
        exitAnimation = AnimationUtils.loadAnimation(BasePublicActivity.this, R.anim.share_exit);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pop.dismiss();
            }
        });
        popView = getLayoutInflater().inflate(R.layout.common_pop_map, null);
        pop = new PopupWindow(BasePublicActivity.this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a touch outside the window
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        cancleButton = (Button) popView.findViewById(R.id.item_popupwindows_cancel);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.startAnimation(exitAnimation);
            }
        });

        photoButton = (Button) popView.findViewById(R.id.item_popupwindows_photo);
        cameraButton = (Button) popView.findViewById(R.id.item_popupwindows_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.startAnimation(exitAnimation);
                // The result comes back in onActivityResult under request code 12.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 12);
            }
        });

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches this listener plays the exit animation; returning false
                // leaves the event to the view's normal handling.
                popView.startAnimation(exitAnimation);
                return false;
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.startAnimation(exitAnimation);
                // checkPermission opens the picker either right away or after the permission
                // dialog is answered.
                checkPermission(RequestCode.Button);
                popView.startAnimation(exitAnimation);
            }
        });
    }
}
