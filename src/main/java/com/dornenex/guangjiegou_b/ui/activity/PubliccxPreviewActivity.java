/*
 * Shows the promotion received as "promotionInfo", with its text and a three-column grid of its
 * photos, and can publish it from here. With photos, it sends an upload of type 6 with action
 * 1104. On the 1104 notification it sends the stored entity, with the returned key as imgs, under
 * action 1907. Without photos it sends that 1907 request directly. The 1907 reply goes back as
 * "resultCcxs" with result code 3, which PubliccxActivity checks against its REQUEST_CODE3.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PublicLogic;
import com.dornenex.guangjiegou_b.ui.adapter.ShopGImgRcAdapter;
import com.dornenex.guangjiegou_b.ui.view.GridView.MarginDecoration;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * Description：促销信息预览
 */
public class PubliccxPreviewActivity extends BasePublicActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 1;
    private PublicEntity mEntity;
    private TextView mDescText;
    private RecyclerView mXr_img;
    /**
     * Starts empty so initView can attach an adapter; initData points it at the received list.
     */
    protected ArrayList<String> selectedPhotos = new ArrayList<String>();
    private Animation entryAnimation;
    private TextView mUpdateButton;
    private TextView mPublicButton;
    private XRecyclerView mRecyclerView;
    private PopupWindow pop = null;
    private View popView;
    /**
     * Result code set on success, equal to PubliccxActivity's REQUEST_CODE3.
     */
    public static final int REQUEST_CODE3 = 3;
    private Animation exitAnimation;
    private Button cancleButton;
    private ShareInfoEntity.DataEntity shareInfoEntity;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_preview_cx);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDescText = (TextView) findViewById(R.id.public_previewcx_desc);
        mUpdateButton = (TextView) findViewById(R.id.public_button_look);
        mPublicButton = (TextView) findViewById(R.id.public_button_public);
        mUpdateButton.setText("返回修改");
        mUpdateButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);
        mXr_img = (RecyclerView) findViewById(R.id.public_previewcx_recycler_view);
        mXr_img.addItemDecoration(new MarginDecoration(this));
        mXr_img.setLayoutManager(new GridLayoutManager(this, 3));
        // This adapter wraps the empty starting list; initData sets a new adapter because the
        // field then refers to another list.
        mXr_img.setAdapter(new ShopGImgRcAdapter(this, selectedPhotos));
        mToolBar = (ToolBar) findViewById(R.id.public_preview_cx_ab);
        mToolBar.setTitle("预 览");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PubliccxPreviewActivity.this.finish();
            }
        });
    }

    @Override
    protected void unRegisterObserver() {
        super.unRegisterObserver();
        ObserverManager.getInstance().removeObserver(1104, this);
        ObserverManager.getInstance().removeObserver(1907, this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1104, this);
        ObserverManager.getInstance().addObserver(1907, this);
    }

    @Override
    protected void initData() {
        // Registered first, so the 1104 and 1907 replies to requests made from this screen reach
        // onReceiverNotify.
        registerObserver();
        // If the extra is absent this is null, and the next line throws NullPointerException.
        mEntity = (PublicEntity) this.getIntent().getSerializableExtra("promotionInfo");
        mDescText.setText(mEntity.getDescription());
        selectedPhotos = (ArrayList<String>) mEntity.getPhotos();
        // Removes only the first "custom" entry, e.g. ["a.jpg", "custom"] becomes ["a.jpg"], and a
        // list holding only "custom" becomes empty and takes the no-photo path.
        selectedPhotos.remove("custom");
        mXr_img.setAdapter(new ShopGImgRcAdapter(this, selectedPhotos));
        initProgress();
    }

    @Override
    public void onClick(View v) {
        // The indicator is shown for either button before the branch.
        showProgress(getResources().getString(R.string.releasing));
        if (v == mUpdateButton) {
            finish();
        } else if (v == mPublicButton) {
            showProgress("正在发布...");
            // An empty list skips the upload and sends the final request directly.
            if (selectedPhotos.size() != 0) {
                PublicEntity entity = new PublicEntity();
                entity.setReleaseType(6);
                entity.setAction(1104);
                entity.setPhotos(selectedPhotos);
                doPublic(entity);
            } else {
                // Reuses the received entity, with its description and photos, setting id 0 and
                // action 1907.
                mEntity.setId(0L);
                mEntity.setAction(1907);
                PublicLogic.getInstance(mContext).sendRequest(mEntity);
            }

        }
    }

    @Override
    public void previewPhoto(Intent intent) {
        /** 预览图片 */
        AppLog.debug("", "执行点击图片");
        this.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int resultCode) {
        // Progress closes on every notification; the 1104 branch reopens it for the second
        // request.
        cancleProgress();
        switch (resultCode) {
            case 0:
                if (action == 1104) {
                    showProgress("正在发布...");
                    UploadFileEntity.DataEntity d = (UploadFileEntity.DataEntity) obj;
                    // The key is written into the same entity, so the 1907 request carries both
                    // the description and the images.
                    mEntity.setImgs(d.getKey());
                    mEntity.setId(0L);
                    mEntity.setAction(1907);
                    PublicLogic.getInstance(mContext).sendRequest(mEntity);
                } else if (action == 1907) {
                    cancleProgress();
                    // Parsed through its text, e.g. Integer 4 becomes "4" and then 4; a
                    // non-numeric value throws NumberFormatException.
                    int resultCcxs = Integer.parseInt(String.valueOf(obj));
                    Intent intent = new Intent();
                    intent.putExtra("resultCcxs", resultCcxs);
                    // Result code 3 rather than a standard code, because PubliccxActivity forwards
                    // the result only when it gets exactly 3.
                    setResult(REQUEST_CODE3, intent);
                    this.finish();
                }
                break;
            default:
                super.onReceiverNotify(action, obj, resultCode);
        }
    }
}
