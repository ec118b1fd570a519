/*
 * Lets the user replace their avatar. Tapping the change button opens a bottom popup offering the
 * camera or the gallery, and either result is passed to the system crop activity. The cropped
 * file's path is kept in selectedPhotos and its bitmap is shown in the header view. The toolbar
 * Save action uploads that list with action 3999; a successful 3999 notification sends the
 * returned key as a 3004 header update through PersonalDateLogic, and a successful 3004 closes the
 * screen. The request codes link each started activity to its branch in onActivityResult, while
 * imageUriFromCamera and cropImageUri carry the target URIs from launch to result.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.logic.UploadFileLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ChangeHeaderEntity;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 类用途    更换头像界面
 */

public class ChangeHeadViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local file paths handed to the upload; a finished crop clears it and adds its single path.
     */
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    PersonalDateEntity PersonalDateEntity = new PersonalDateEntity();
    /**
     * Current avatar address from the "urls" extra, loaded into the header view in initData.
     */
    private String intent_url;
    private ImageView ImageView_header;
    private View popView;
    private Button btn_makecamera;
    private Button btn_camera;
    private Button btn_canle;
    private Button change_header;
    private Animation entryAnimation;
    private Animation exitAnimation;
    private Uri imageUri;
    // 相机拍摄图片的URI
    private Uri imageUriFromCamera;
    // 裁剪后图片的URI
    private Uri cropImageUri;
    /**
     * URI of the last MediaStore row inserted by createImagePathUri; each call overwrites it, so
     * cropping replaces the camera's URI here.
     */
    private Uri imageFilePath = null;
    //创建弹出框
    private PopupWindow pop = null;
    private PopupWindow ppWindow;

    //启动相册
    public static final int CUT_PICTURE = 1;
    //显示图片
    public static final int SHOW_PICTURE = 2;
    //拍照
    public static final int Make_CAMERE = 3;

    //启动初始化数据
    @Override
    protected void preInitData() {
        initProgress();
        // Both actions come back through onReceiverNotify: 3999 for the upload result and 3004 for
        // the header update; unRegisterObserver removes the same two.
        ObserverManager.getInstance().addObserver(3999, this);
        ObserverManager.getInstance().addObserver(3004, this);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_change_head);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView_header = (ImageView) findViewById(R.id.header);
        change_header = (Button) findViewById(R.id.change_header);
        change_header.setOnClickListener(this);
        mToolBar = (ToolBar) findViewById(R.id.change_headview_bar);
        mToolBar.setTitle("修改头像");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Save label built in code and placed on the right of the toolbar; it has no enabled
        // state, so the empty-list check below guards the upload.
        TextView view = new TextView(this);
        view.setText("保存");
        view.setTextSize(17);
        mToolBar.addCustomRightView(new View[]{view}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedPhotos is filled only by a finished crop or by createImagePathUri when
                // storage is unmounted, so an empty list means no image was cropped yet.
                if (selectedPhotos.size() == 0) {
                    AndroidUtil.showToast(App.getInstance(), "修改失败");
                } else {
                    uploadPhotos();
                }
            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadPhotos() {
        // Every path in selectedPhotos goes into one request tagged 3999, so the result lands in
        // the 3999 branch of onReceiverNotify, which also closes the progress dialog opened here.
        UploadFileEntity uploadFileEntity = new UploadFileEntity();
        HashMap<String, String> maps = new HashMap<>();
        uploadFileEntity.setLists(selectedPhotos);
        AppLog.log("上传的头像路径为", selectedPhotos.size() + "");
        uploadFileEntity.setAction(3999);
        maps.put("isRegist", "1");
        uploadFileEntity.setMaps(maps);
        AppLog.log("UploadFileEntity", "MediaStore" + selectedPhotos);
        uploadFileEntity.setUrl(Constants.UrlConstants.uploadImgUrl);
        showProgress(getResources().getString(R.string.loading2));
        UploadFileLogic.getInstance(App.getInstance(), 2).doRequest(uploadFileEntity);
    }

    /**
     * 弹出选择头像
     */
    private void initPopWindow() {
        // Called on every change_header click, so each opening builds a new PopupWindow and new
        // buttons, and pop always refers to the latest one.
        entryAnimation = AnimationUtils.loadAnimation(this, R.anim.share_enter);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.share_exit);
        // Dismissing only when the exit animation ends lets the slide-out play before the window
        // disappears.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pop.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popView = getLayoutInflater().inflate(R.layout.layout_select_header, null);
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets touches outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        // The ids and field names cross over: btn_pick_photo starts the camera and camera opens
        // the gallery, as routed in onClick.
        btn_makecamera = (Button) popView.findViewById(R.id.btn_pick_photo);
        btn_camera = (Button) popView.findViewById(R.id.camera);
        btn_canle = (Button) popView.findViewById(R.id.btn_cancel);
        // A touch on the popup's own area, not on a button, starts the exit animation; returning
        // false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popView.startAnimation(exitAnimation);
                return false;
            }
        });
        btn_canle.setOnClickListener(this);
        btn_makecamera.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */

    @Override
    protected void initData() {
        // Glide crops the stored avatar to the view, first shows a 0.1-scale thumbnail, and shows
        // the default portrait while loading or if the load fails.
        Intent intent = getIntent();
        intent_url = intent.getStringExtra("urls");
        Glide.with(this).load(intent_url).centerCrop().thumbnail(0.1F)
                .placeholder(R.mipmap.portrait_default_2x)
                .error(R.mipmap.portrait_default_2x)
                .into(ImageView_header);
    }

    /**
     * 注销监听
     */
    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3999, this);
        ObserverManager.getInstance().removeObserver(3004, this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // One handler serves the page's change button and the three popup buttons wired in
        // initPopWindow.
        switch (view.getId()) {
            case R.id.change_header:
                initPopWindow();
                pop.showAtLocation(mToolBar, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
                popView.startAnimation(entryAnimation);
                break;
            case R.id.btn_pick_photo://点击拍照
                showTakePicture();
                break;
            case R.id.camera://点击打开相册
                //选择图片
                showChoosePicture();
                break;
            case R.id.btn_cancel://点击取消
                // Cancel dismisses at once, without the exit animation.
                pop.dismiss();
                break;
        }
    }

    //打开相机进行图片拍摄
    private void showTakePicture() {
        // 创建一个以当前时间为名称的图片URI
        imageUriFromCamera = createImagePathUri(this);

        // The camera writes the full image into the prepared URI, so the Make_CAMERE branch relies
        // on imageUriFromCamera rather than on the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存的URI
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        startActivityForResult(intent, Make_CAMERE);

    }

    //打开相册选择一张图片
    private void showChoosePicture() {
        // The picked image's URI comes back in data.getData() and is read in the CUT_PICTURE
        // branch.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CUT_PICTURE);
    }

    /**
     * 处理相册选择、拍照和裁剪的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log("onActivityResult", "传过来的data值为" + data);
        switch (requestCode) {
            case CUT_PICTURE:
                // A cancelled pick returns no intent, so nothing is cropped; resultCode is not
                // checked in this branch.
                if (data != null) {
                    // Passing false selects a square 1:1 crop.
                    cropImage(this, data.getData(), false);
                }
                break;
            case SHOW_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Only a finished crop becomes the picture to upload; the list always holds
                    // just this one path.
                    if (selectedPhotos != null) {
                        selectedPhotos.clear();
                    }
                    // The path is looked up from the crop output's MediaStore row, not taken from
                    // the returned intent.
                    selectedPhotos.add(getAbsoluteImagePath(cropImageUri));
                    AppLog.log("MediaStore", "MediaStore" + selectedPhotos);
                    try {
                        // If the file cannot be opened, the path stays in selectedPhotos but the
                        // header image is not changed and the popup stays open.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropImageUri));
                        pop.dismiss();
                        ImageView_header.setImageBitmap(bitmap);
                        AppLog.log("resultCode", "resultCode" + cropImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Make_CAMERE:
                if (imageUriFromCamera != null) {
                    if (resultCode == RESULT_OK) {
                        cropImage(this, imageUriFromCamera, false);
                    }
                }
                break;
        }
        // The base class sees every result, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用图片裁剪方法
     *
     * @param activity
     * @param imgUri
     * @param isScale  为true时按3:2比例裁剪，否则按1:1比例裁剪
     */
    public void cropImage(Activity activity, Uri imgUri, boolean isScale) {
        // Each crop gets a new MediaStore row as its output, and its URI is read back in the
        // SHOW_PICTURE branch.
        cropImageUri = createImagePathUri(activity);
        // The crop is asked to write to EXTRA_OUTPUT rather than return the bitmap in the intent;
        // with isScale true the frame is 3 wide by 2 high, otherwise 1 by 1.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        if (isScale) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, SHOW_PICTURE);
    }


    /**
     * Inserts an empty image row named with a yyyyMMdd_HHmmss timestamp and returns its URI for a
     * camera or crop activity to write into; two calls in the same second get the same display
     * name.
     */
    public Uri createImagePathUri(Activity context) {
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        AppLog.log("imageName", "图片的名称为" + imageName);
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // External media is used when storage is mounted; otherwise the row goes into internal
        // media.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            imageFilePath = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            imageFilePath = context.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            // When storage is unmounted, a path built from the URI string is also added here;
            // a finished crop clears the list before adding its own path.
            selectedPhotos.add(Environment.getExternalStorageDirectory() + File.separator + imageFilePath.toString());
        }
        // The returned URI is also left in imageFilePath.
        AppLog.log("imageFilePath", "imageFilePath" + imageFilePath);
        return imageFilePath;
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row;
     * managedQuery leaves the cursor to the activity to manage.
     */
    public String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(index);
    }

    /**
     * 更新页面
     */
    @Override
    public void onReceiverNotify(int action, Object data, int returnCode) {
        // Only returnCode 0 is handled here; any other code goes to the base class.
        switch (returnCode) {
            case 0:
                switch (action) {
                    case 3999://上传头像
                        cancleProgress();
                        // The upload result is cast to DataEntity, and its key becomes the new
                        // header value.
                        UploadFileEntity.DataEntity dataEntitys = new UploadFileEntity.DataEntity();
                        dataEntitys = (UploadFileEntity.DataEntity) data;
                        ChangeHeaderEntity changeHeaderEntity = new ChangeHeaderEntity();
                        changeHeaderEntity.setAction(3004);//更新的是头像
                        changeHeaderEntity.setImg(dataEntitys.getKey());
                        AppLog.log("UPDATE_PERSONAL_HEADER", "UPDATE_PERSONAL_HEADER" + dataEntitys.getKey());
                        // The follow-up request uses action 3004, which preInitData registered, so
                        // its result returns to the branch below.
                        PersonalDateLogic.getInstance(this).sendRequest(changeHeaderEntity);
                        break;
                    case 3004://更新头像
                        AppLog.log("PersonalDateLogic", "上传成功");
                        // Progress was already closed in the 3999 branch, so a successful header
                        // update only closes the screen.
                        finish();
                        break;
                }
                break;
            default:
                super.onReceiverNotify(action, data, returnCode);
        }
    }
}
