/*
 * Displays the coupon entity built by PublicyhActivity and publishes it with only its action
 * changed. Publishing uses action 1105. On success the returned id requests share info under
 * action 4003, and that reply opens the share panel. The same success also finishes the form
 * activity through its static context, so this preview stays open for sharing. Observers for both
 * ids are added in initView and removed in unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * desc 发布 - 优惠 - 预览
 */
public class PublicyhPreviewActivity extends BasePublicActivity implements View.OnClickListener {

    private TextView mTypeText;
    private TextView mDataStartTime;
    private TextView mDataEndTime;
    private TextView mNumText;
    private TextView mContentText;
    private TextView mNunText2;
    private TextView mDescText;
    private TextView mPublicButton;
    private TextView mUpdateButton;
    private TextView mTvName;

    private PublicEntity mEntity;
    /**
     * Share data from the 4003 reply, passed on to the share call.
     */
    private ShareInfoEntity.DataEntity shareInfoEntity;

    /**
     * Shows a toast for each share outcome; WEIXIN_FAVORITE is reported as a saved favourite
     * rather than a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.log("share1","0");
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.log("share1","1");
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.log("share1","2");
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.log("share1","3");
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void unRegisterObserver() {
        // Removes the same two ids that registerObserver adds.
        ObserverManager.getInstance().removeObserver(1105, this);
        ObserverManager.getInstance().removeObserver(4003, this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1105, this);
        ObserverManager.getInstance().addObserver(4003, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_preview_yh);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration happens here in initView, before any click can send a publish request.
        registerObserver();
        mTypeText = (TextView)findViewById(R.id.public_preview_type_text);
        mDataStartTime = (TextView)findViewById(R.id.public_preview_yh_datastart);
        mDataEndTime = (TextView)findViewById(R.id.public_preview_yh_dataend);
        mNumText = (TextView)findViewById(R.id.public_preview_yh_num);
        mNunText2 = (TextView)findViewById(R.id.public_preview_yh_num2);
        mContentText = (TextView)findViewById(R.id.public_preview_yh_content1);
        mDescText = (TextView)findViewById(R.id.public_preview_yh_desc);
        mUpdateButton = (TextView)findViewById(R.id.public_button_look);
        mPublicButton = (TextView)findViewById(R.id.public_button_public);
        mTvName = (TextView)findViewById(R.id.tv_name);

        mUpdateButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);
        mUpdateButton.setText("返回修改");

        mToolBar = (ToolBar)findViewById(R.id.public_preview_yh_ab);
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
        // Reads the entity from the "entity" extra, where PublicyhActivity puts it; if the extra
        // is missing, the toString call on the next line throws.
        mEntity = (PublicEntity) this.getIntent().getSerializableExtra("entity");
        AppLog.log("mEntity", mEntity.toString());
        String[] values = getResources().getStringArray(R.array.values);
        // type is an index into R.array.values, so it has to be within the array's bounds; the
        // form stores the radio position there.
        mTypeText.setText(values[mEntity.getType()]);
        mDataStartTime.setText(mEntity.getBeginDate());
        mDataEndTime.setText(mEntity.getEndDate());
        // A coupon with no limit shows here as "1000000张", the value setPublicInfo stores when the
        // box is checked.
        mNumText.setText(mEntity.getTotal()+"张");
        mContentText.setText(mEntity.getDiscount());
        mNunText2.setText(mEntity.getGetnum()+"张");
        // Concatenating with "" shows a null description as the text "null".
        mDescText.setText(mEntity.getDescription()+"");
        mTvName.setText(mEntity.getName());
    }

    @Override
    public void onClick(View v) {
        if (v == mUpdateButton) {
            finish();
        } else if (v == mPublicButton) {
            showProgress(getResources().getString(R.string.releasing));
            // Switches the action to 1105 so the reply reaches this screen's branch instead of the
            // form's 1104 branch.
            mEntity.setAction(1105);
            doPublic(mEntity);
            AndroidUtil.showToast(PublicyhPreviewActivity.this, "正在发布...");
        }
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int resultId) {
        // Closes the progress for every notification, whether it succeeded or not.
        cancleProgress();
        switch (resultId) {
            case 0:
                if (actionId == 1105){
                    AndroidUtil.showToast(App.getInstance(), "发布成功！");
                    // The reply's new coupon id, cast to int, keys the share-info request, whose
                    // reply comes back under 4003.
                    ShareUtils.requestShareInfo((int)data, 4003, Constants.ShareKey.shareTypeFive);
                    // Closes the form screen behind this one. This relies on the form having run
                    // initData, which sets context.
                    PublicyhActivity.context.finish();
                } else if (actionId == 4003){
                    shareInfoEntity = (ShareInfoEntity.DataEntity) data;
                    ShareUtils.share(this, shareInfoEntity, umShareListener);
                }
                break;
            default:
                // Non-zero result codes go to the base class handling.
                super.onReceiverNotify(actionId, data, resultId);
                break;
        }
    }
}
