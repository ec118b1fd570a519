/*
 * Lets the user write a promotion text, attach photos, and preview or publish it. With no real
 * photo, publishing sends release type 2 at once. With photos it first sends type 5, and when the
 * 1103 notification returns an upload key it sends type 2 with that key as imgs. The 1906
 * notification ends the flow by returning its value as "resultCcx" with RESULT_CODE. Preview opens
 * PubliccxPreviewActivity on REQUEST_CODE3, which publishes on its own and reports back through
 * onActivityResult.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.StringUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Description：优惠信息发布
 */
public class PubliccxActivity extends BasePublicActivity implements View.OnClickListener {
    /**
     * Result code given to the caller on both the direct publish path and the preview path.
     */
    public static final int RESULT_CODE = 1;
    private EditText mContentEdit;
    private static final String TAG1 = "MainActivity";
    private static final String TAG = PubliccxActivity.class.getSimpleName();
    /**
     * Request code for the preview; PubliccxPreviewActivity finishes with result code 3 on
     * success, and onActivityResult requires both to equal 3.
     */
    private static final int REQUEST_CODE3 = 3;
    /**
     * Set to this instance in initData; this class does not clear it.
     */
    public static Activity activity;
    private TextView mLookButton;
    private TextView mPublicButton;
    private TextView mTextSize;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_publiccx);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContentEdit = (EditText) findViewById(R.id.public_cx_edittext);
        mToolBar = (ToolBar) findViewById(R.id.public_cx_ab);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mLookButton = (TextView) findViewById(R.id.public_button_look);
        mPublicButton = (TextView) findViewById(R.id.public_button_public);
        mLookButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);
        mTextSize = (TextView) findViewById(R.id.text_size);
        super.initView(savedInstanceState);
    }

    @Override
    public void previewPhoto(Intent intent) {
        /** 预览图片 */
        this.startActivityForResult(intent, 22);
    }

    @Override
    protected void initData() {
        super.initData();
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 700, e.g. "abc" gives "3/700".
                mTextSize.setText(s.toString().length() + "/" + "700");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activity = this;
        registerObserver();
        // Prepares the progress indicator shown by the publish button; onReceiverNotify closes it
        // on each notification.
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        super.unRegisterObserver();

        // Keep these removals in step with registerObserver.
        ObserverManager.getInstance().removeObserver(1103, this);
        ObserverManager.getInstance().removeObserver(1906, this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1103, this);
        ObserverManager.getInstance().addObserver(1906, this);
    }

    private void goCxxActivity(int resultCode) {
        Intent intent = new Intent(PubliccxActivity.this, PubliccxPreviewActivity.class);
        // The preview reads only "promotionInfo"; the zero "resultCcx" extra is not used there.
        intent.putExtra("resultCcx", 0);
        intent.putExtra("promotionInfo", getUploadInfo());
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void onClick(View v) {
        if (v == mLookButton) {
            if (!isNullValue()) {
                goCxxActivity(REQUEST_CODE3);
            }
        } else if (v == mPublicButton) {
            if (!isNullValue()) {
                showProgress("正在发布...");
                // only the "add photo" placeholder is present: publish without pictures
                if (this.selectedPhotos.size() == 1) {
                    // Same final request that the 1103 handler sends, but without imgs: type 2, id
                    // 0 and the description.
                    PublicEntity entity = new PublicEntity();
                    entity.setDescription(mContentEdit.getText().toString());
                    entity.setId(0L);
                    entity.setReleaseType(2);
                    doPublic(entity);
                } else {
                    PublicEntity entity = new PublicEntity();
                    // No action is set here; the next step comes through the 1103 notification
                    // with the upload key.
                    entity.setReleaseType(5);
                    doPublic(entity);
                }
            }
        }

    }

    /**
     * Returns true when publishing must stop. Content is checked before the network, and only the
     * first failure shows a toast.
     */
    private boolean isNullValue() {
        if (StringUtil.isEmpty(mContentEdit.getText().toString())) {
            AndroidUtil.showToast(App.getInstance(), "促销信息介绍不能为空!");
        } else if (!AndroidUtil.isNetworkConnected(getApplication())) {
            AndroidUtil.showToast(App.getInstance(), "亲，您还没有联网吧!");
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void onReceiverNotify(int action, Object obj, int resultCode) {
        // Progress closes on every notification, also before the follow-up request in the 1103
        // branch and on codes passed to the base handler.
        cancleProgress();
        switch (resultCode) {
            case 0:
                if (action == 1103) {
                    AppLog.debug("file", "---------");
                    PublicEntity entity = new PublicEntity();
                    entity.setDescription(mContentEdit.getText().toString());
                    UploadFileEntity.DataEntity dataEntity = (UploadFileEntity.DataEntity) obj;
                    // The upload key becomes imgs on the type 2 request.
                    entity.setImgs(dataEntity.getKey());
                    entity.setId(0L);
                    entity.setReleaseType(2);
                    doPublic(entity);
                } else if (action == 1906) {
                    cancleProgress();
                    AppShare.getInstance(mContext).putBoolean("isVisible", true);
                    // Parsed through its text, e.g. Integer 8 becomes "8" and then 8; a
                    // non-numeric value throws NumberFormatException.
                    int resultCcx = Integer.parseInt(String.valueOf(obj));
                    Intent intent = new Intent();
                    intent.putExtra("resultCcx", resultCcx);
                    setResult(RESULT_CODE, intent);
                    this.finish();
                }
                break;
            default:
                super.onReceiverNotify(action, obj, resultCode);
        }
    }

    /**
     * 得到优惠信息数据
     */
    private PublicEntity getUploadInfo() {
        // Carries the description and the full photo list, "custom" included when present; the
        // preview removes it before showing the grid.
        PublicEntity entity = new PublicEntity();
        entity.setDescription(mContentEdit.getText().toString());
        entity.setPhotos(selectedPhotos);
        AppLog.debug("selectPt", selectedPhotos.toString());
        return entity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug("text", "-----------------");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set only after both codes match, so a photo preview returning on request 22
        // does not set it.
        if (requestCode == REQUEST_CODE3 && resultCode == REQUEST_CODE3) {
            AppShare.getInstance(mContext).putBoolean("isVisible", true);
            if (data != null) {
                // Reads the "resultCcxs" extra that the preview sets and passes it on under
                // "resultCcx".
                int resultCcxs = data.getExtras().getInt("resultCcxs");
                Intent intent = new Intent();
                intent.putExtra("resultCcx", resultCcxs);
                setResult(RESULT_CODE, intent);
                this.finish();
            }
        }
    }
}
