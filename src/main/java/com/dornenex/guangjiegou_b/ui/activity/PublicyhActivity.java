/*
 * Collects the fields of a discount coupon, checks them, and then either opens
 * PublicyhPreviewActivity with the built entity or publishes it directly. Both paths run
 * isNullValue first and then build the same PublicEntity in setPublicInfo. That entity combines
 * the form text with the type and dates kept in fields, which the radio group and the date dialogs
 * fill in. A direct publish uses action 1104; on success the returned id requests share info under
 * action 4003, and that reply opens the share panel, with umShareListener reporting the outcome.
 * The activity stores itself in the static context so the preview screen can close it after
 * publishing from there.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.ui.view.DataSelecter.SelectDateDialog;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.util.StringUtil;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;

/**
 * desc 发布 ——优惠
 */
public class PublicyhActivity extends BasePublicActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener {
    /**
     * Dialog type codes; the same value comes back as dtype in onDateSelected and decides which
     * date gets filled.
     */
    private static int DATA_START_TIME = 0;
    private static int DATA_END_TIME = 1;

    private MultiLineRadioGroup mRadioGroup;
    private TextView mStartTime;
    private TextView mEndTime;
    private EditText mNameEidt;             //优惠名称
    private EditText mPublicNum;            //优惠总数
    private EditText mGetNum;               //领取限制张数
    private EditText mContent1;             //优惠内容1
    private EditText mContent2;             //优惠内容2
    private EditText mDescription;          //优惠说明
    private CheckBox mCheckBox1;            //优惠设置-不限
    private TextView mLookButton;
    private TextView mPublicButton;
    /**
     * Holds the R.array.values entry for the checked radio position.
     */
    private String mValue;
    /**
     * Holds "yyyy-MM-dd" strings from the date dialog; each is null until a date is picked, which
     * isNullValue rejects.
     */
    private String beginDate;
    private String endDate;
    /**
     * Position of the checked coupon-type radio. It starts at 0, which matches setItemChecked(0),
     * because that call runs before the listener is attached.
     */
    private int type;

    /**
     * Holds the current instance so PublicyhPreviewActivity can finish this form after publishing
     * from the preview.
     */
    public static Activity context;
    private ShareInfoEntity.DataEntity ShareInfoEntity;

    /**
     * Shows a toast for each share outcome; the WEIXIN_FAVORITE platform is reported as a saved
     * favourite rather than a share.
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
    protected void initLayout() {
        setContentView(R.layout.activity_publicyh);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRadioGroup = (MultiLineRadioGroup) findViewById(R.id.public_yh_content);
        // The first type is checked before the listener is set, so onItemChecked is not called for
        // it and type keeps its default of 0.
        mRadioGroup.setItemChecked(0);
        mRadioGroup.setOnCheckChangedListener(this);

        mStartTime = (TextView) findViewById(R.id.public_yh_datastart);
        mEndTime = (TextView) findViewById(R.id.public_yh_dataend);
        mNameEidt = (EditText) findViewById(R.id.public_yh_name);
        mPublicNum = (EditText) findViewById(R.id.public_yh_num);
        mGetNum = (EditText) findViewById(R.id.public_yh_num2);
        mContent1 = (EditText) findViewById(R.id.public_yh_content1);
        mContent2 = (EditText) findViewById(R.id.public_yh_content2);
        mDescription = (EditText) findViewById(R.id.public_yh_edittext);
        mCheckBox1 = (CheckBox) findViewById(R.id.checkBox1);
        mLookButton = (TextView) findViewById(R.id.public_button_look);
        mPublicButton = (TextView) findViewById(R.id.public_button_public);

        mLookButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);

        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);

        mPublicNum.setOnClickListener(this); // 此处onclick暂无效果
        mGetNum.setOnClickListener(this);
        mContent1.setOnClickListener(this);
        mContent2.setOnClickListener(this);
        mLookButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);

        mToolBar = (ToolBar) findViewById(R.id.public_yh_ab);
        mToolBar.setTitle("发 布");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Set on every initData so that the preview screen always finishes the latest form
        // instance.
        context = this;
        // Sets up the progress display before any click can call showProgress.
        initProgress();
        registerObserver();
    }

    @Override
    protected void unRegisterObserver() {
        // Removes the same two ids that registerObserver adds.
        ObserverManager.getInstance().removeObserver(1104, this);
        ObserverManager.getInstance().removeObserver(4003, this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1104, this);
        ObserverManager.getInstance().addObserver(4003, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartTime) {
            showSelectDateDialog(DATA_START_TIME);
        } else if (v == mEndTime) {
            showSelectDateDialog(DATA_END_TIME);
        } else if (v == mPublicNum ||v == mGetNum ||v == mContent1 ||
                v == mContent2){
            // 输入框的点击不做处理
        }
        else if (v == mLookButton) {
            if (isNullValue()) {
                cancleProgress();
            } else {
                // Passes the entity under "entity", the key PublicyhPreviewActivity reads it from.
                Bundle bd = new Bundle();
                PublicEntity entity = setPublicInfo();
                bd.putSerializable("entity", entity);
                goActivity(PublicyhPreviewActivity.class, bd);
            }
        } else if (v == mPublicButton) {
            // The progress is shown before validation, so the invalid branch has to cancel it
            // again.
            showProgress(getString(R.string.releasing));
            if (isNullValue()) {
                cancleProgress();
            } else {
                PublicEntity entity = setPublicInfo();
                doPublic(entity);
            }
        }
    }

    /**
     * Builds a fresh entity from the current form on each call, with id 0, release type 0 and
     * action 1104 so the reply reaches the 1104 branch of onReceiverNotify. Callers run
     * isNullValue first, because the integer parsing below expects the count fields to be filled.
     */
    private PublicEntity setPublicInfo() {
        PublicEntity entity = new PublicEntity();
        entity.setId(0L);                                                               /**优惠ID*/
        entity.setName(mNameEidt.getText().toString());                                /**优惠卷名称*/
        entity.setType(type);                                /**优惠类型*/
        entity.setBeginDate(beginDate);                     /**起始时间*/
        entity.setEndDate(endDate);                              /**结束时间*/
        // Taken when the "no limit" box is checked; isNullValue rejects an empty count otherwise,
        // and an unchecked box here would parse an empty string and throw.
        if (mCheckBox1.isChecked() || StringUtil.isEmpty(mPublicNum.getText().toString().trim())){
            // When the "no limit" box is checked, the total is stored as 1000000 whatever the
            // count field holds.
            entity.setTotal(mCheckBox1.isChecked() ? 1000000 : Integer.parseInt(mPublicNum.getText().toString().trim()));                                /**优惠总数*/
        }else {
            entity.setTotal(Integer.parseInt(mPublicNum.getText().toString().trim()));                                /**优惠总数*/
        }
        // Joins the two content fields with a dash, so "100" and "20" give "100-20". Validation
        // lets one side be empty, which yields for example "100-".
        entity.setDiscount(mContent1.getText()+"-"+mContent2.getText());                                /**优惠明细*/
        // isNullValue guarantees this field is not empty; parseInt still expects it to hold
        // digits.
        entity.setGetnum(Integer.parseInt(mGetNum.getText().toString().trim()));                                    /**一次性最大可领取张数*/
        entity.setDescription(mDescription.getText().toString());                     /**优惠说明*/
        entity.setReleaseType(0);
        entity.setAction(1104);

        return entity;
    }

    /**判断填写的数据是否符合标准*/
    private boolean isNullValue(){
        // Returns true when the form is incomplete. The checks run in order, and only the first
        // missing field gets a toast.
        boolean isNull = false;
        if (StringUtil.isEmpty(mNameEidt.getText().toString())) {
            AndroidUtil.showToast(App.getInstance(), "优惠券名称不能为空！");
            isNull =  true;
        } else if (!mCheckBox1.isChecked() && StringUtil.isEmpty(mPublicNum.getText().toString().trim())) {
            AndroidUtil.showToast(App.getInstance(), "发放张数不能为空！");
            isNull =  true;
        } else if (StringUtil.isEmpty(beginDate)) {
            AndroidUtil.showToast(App.getInstance(), "有效期限不能为空！");
            isNull =  true;
        } else if (StringUtil.isEmpty(endDate)) {
            AndroidUtil.showToast(App.getInstance(), "有效期限不能为空！");
            isNull =  true;
        }else if (StringUtil.isEmpty(mContent1.getText().toString())&&StringUtil.isEmpty(mContent2.getText().toString())) {
            AndroidUtil.showToast(App.getInstance(), "活动内容不能为空！");
            isNull =  true;
        }else if (StringUtil.isEmpty(mGetNum.getText().toString().trim())) {
            AndroidUtil.showToast(App.getInstance(), "领取限制不能为空！");
            isNull =  true;
        }else if (StringUtil.isEmpty(mDescription.getText().toString())) {
            AndroidUtil.showToast(App.getInstance(), "优惠说明不能为空！");
            isNull =  true;
        }

        return isNull;
    }

    /**
     * 显示选择日期的对话框
     * @param type 选择起始时间或结束时间
     */
    private void showSelectDateDialog(final int type){

        // The dialog receives the start or end code, and its callback hands the code back as
        // dtype.
        SelectDateDialog dialog = new SelectDateDialog(this, type);
        dialog.setOnClickListener(new SelectDateDialog.OnClickListener() {

            @Override
            public boolean onCancel() {
                return false;
            }

            @Override
            public boolean onDateSelected(int year, int month, int day, long timeInMillis, int dtype) {
                // The assignment inside setText both stores and displays the formatted date. A
                // dtype other than the two codes changes neither date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (dtype == DATA_START_TIME) {
                    mStartTime.setText(beginDate = sdf.format(timeInMillis));
                } else if (dtype == DATA_END_TIME) {
                    mEndTime.setText(endDate = sdf.format(timeInMillis));
                }
                return false;
            }
        });

        dialog.show(2016, 5, 20);
    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
        // The same position indexes R.array.values here and is sent as the entity type, which the
        // preview maps back through the same array.
        String[] values = getResources().getStringArray(R.array.values);
        mValue = values[position];
        type = position;
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int resultId) {
        // Closes the progress for every notification, whether it succeeded or not.
        cancleProgress();
        switch (resultId) {
            case 0:
                if (actionId == 1104){
                    AndroidUtil.showToast(App.getInstance(), "发布成功！");
                    // The publish reply carries the new coupon id, cast to int; it keys the
                    // share-info request, whose reply comes back under 4003.
                    ShareUtils.requestShareInfo((int)data, 4003, Constants.ShareKey.shareTypeFive);
                } else if (actionId == 4003){
                    ShareInfoEntity = (ShareInfoEntity.DataEntity) data;
                    // Opens the share panel with the returned share data, and umShareListener
                    // reports the outcome.
                    ShareUtils.share(this, ShareInfoEntity, umShareListener);
                }
                break;
            default:
                // Non-zero result codes go to the base class handling.
                super.onReceiverNotify(actionId, data, resultId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("text","-----------------");
    }

    public static void closeActivity(){

    }
}
