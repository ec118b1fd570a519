/*
 * Shows a read-only preview of a hot-spot post that arrives as the "hotInfo" extra, and publishes
 * it in two chained requests. Tapping publish sends a release-type 6 entity that carries only the
 * selected photos, under action 1104. When 1104 succeeds, the returned upload key is stored on the
 * previewed entity, which is then resent under action 1207. A successful 1207 hands the new id
 * back to the caller with result code REQUEST_CODE4 and closes the screen. Replies reach
 * onReceiverNotify only while the three action ids are registered with the shared ObserverManager.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * desc 发布-热点-发布预览
 */
public class PublichpPreviewActivity extends BasePublicActivity implements View.OnClickListener{

    /**
     * Request code used when a tapped photo opens another activity through previewPhoto.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Result code returned to the caller together with the "resultHots" id after a successful 1207
     * publish.
     */
    public static final int REQUEST_CODE4 = 4;

    private XRecyclerView mRecyclerView;

    private TextView mTypeText;
    private TextView mTitleText;
    private TextView mDescText;

    private TextView mUpdateButton;
    private TextView mPublicButton;

    private PublicEntity mEntity;
    private RecyclerView mXr_img1;

    private TextView mLabelName;
    private ShareInfoEntity.DataEntity shareInfoEntity;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_preview_hp);
    }

    @Override
    protected void initView(Bundle bundle) {
        mTypeText = (TextView) findViewById(R.id.public_previewhp_type_text);
        mTitleText = (TextView) findViewById(R.id.public_previewhp_title);
        mDescText = (TextView) findViewById(R.id.public_previewhp_desc);
        mLabelName = (TextView) findViewById(R.id.label);
        mUpdateButton = (TextView) findViewById(R.id.public_button_look);
        mPublicButton = (TextView) findViewById(R.id.public_button_public);
        mXr_img1 = (RecyclerView) findViewById(R.id.public_previewhp_recycler_view);
        mXr_img1.addItemDecoration(new MarginDecoration(this));

        // Lays the photos out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mXr_img1.setLayoutManager(gridLayoutManager);

        mUpdateButton.setText("返回修改");
        mUpdateButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);

        mToolBar = (ToolBar)findViewById(R.id.public_preview_hp_ab);
        mToolBar.setTitle("预 览");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        registerObserver();
        // The caller must supply a PublicEntity under "hotInfo"; if the extra is missing, mEntity
        // is null and the next line throws.
        mEntity = (PublicEntity) this.getIntent().getSerializableExtra("hotInfo");
        mTypeText.setText(mEntity.getHotName());
        mTitleText.setText(mEntity.getTitle());
        mDescText.setText(mEntity.getDescription());

        // The cast needs getPhotos to return an ArrayList, and a cast copies nothing, so removing
        // "custom" below also changes the list inside mEntity; remove drops only the first
        // matching entry.
        selectedPhotos = (ArrayList<String>)mEntity.getPhotos();
        selectedPhotos.remove("custom");
        ShopGImgRcAdapter adapter = new ShopGImgRcAdapter(this, selectedPhotos);
        mXr_img1.setAdapter(adapter);

        mLabelName.setText(mEntity.getLabelName());

    }

    @Override
    protected void unRegisterObserver() {
        super.unRegisterObserver();
        // Removes the same three ids that registerObserver adds in initData.
        ObserverManager.getInstance().removeObserver(1104,this);
        ObserverManager.getInstance().removeObserver(1207,this);
        ObserverManager.getInstance().removeObserver(4003,this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1104,this);
        ObserverManager.getInstance().addObserver(1207,this);
        ObserverManager.getInstance().addObserver(4003,this);
    }

    @Override
    public void onClick(View view) {
        if (view == mUpdateButton) {
            finish();
        } else if (view == mPublicButton) {
            // The progress stays up through both requests; only the 1207 branch cancels it,
            // because the 1104 branch goes on to send another request.
            showProgress("正在发布...");
            PublicEntity entity = new PublicEntity();
            entity.setReleaseType(6);
            entity.setAction(1104);
            // Only the photos go in this first request; the title, description and label stay in
            // mEntity until the 1207 step.
            entity.setPhotos(selectedPhotos);
            doPublic(entity);
        }
    }
    @Override
    public void previewPhoto(Intent i) {
        AppLog.log("","执行点击图片");
        // The photo intent is supplied by the caller of previewPhoto; REQUEST_CODE tags the result
        // that comes back.
        startActivityForResult(i,REQUEST_CODE);
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int resultId) {

        switch (resultId) {
            case 0:
                if (actionId == 1207){
                    cancleProgress();
                    // String.valueOf followed by parseInt accepts either an Integer or a numeric
                    // string, so 57 and "57" both give 57; any other text throws
                    // NumberFormatException.
                    int Hots_Id = Integer.parseInt(String.valueOf(data));
                    Intent intent = new Intent();
                    intent.putExtra("resultHots",Hots_Id);
                    setResult(REQUEST_CODE4,intent);
                    finish();
                }    else if (actionId == 1104) {
                    AppLog.log("fileUp","=====");
                    // mEntity is reused for the second request: its id is set to 0, the upload key
                    // from the 1104 reply becomes its images, and action 1207 routes the reply to
                    // the branch above.
                    mEntity.setId(0L);
                    mEntity.setImgs(((UploadFileEntity.DataEntity)
                            data).getKey());
                    mEntity.setAction(1207);
                    PublicLogic.getInstance(mContext).sendRequest(mEntity);
                }

                break;

            default:
                // Non-zero result codes go to the base class handling.
                super.onReceiverNotify(actionId, data, resultId);
                break;
        }
    }

}
