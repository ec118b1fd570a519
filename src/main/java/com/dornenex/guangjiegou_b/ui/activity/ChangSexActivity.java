/*
 * Lets the user pick one of two gender options and save the choice with a 3002 request through
 * PersonalDateLogic. The incoming "sex" extra marks the initially selected option. The Save view
 * stays disabled until an option is tapped, and any 3002 notification closes the screen.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.UpdateSexEntity;

/**
 * 调整性别
 */
public class ChangSexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageView, mImageView2;
    private TextView mTextView;
    /**
     * One request object is reused, so each save sends whichever gender was tapped last.
     */
    private UpdateSexEntity UpdateSexEntity = new UpdateSexEntity();
    private static final String TAG = ChangSexActivity.class.getSimpleName();
    private String intent_sex;

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_change_sex);
    }

    @Override
    protected void preInitData() {
        super.preInitData();
        initProgress();
        ObserverManager.getInstance().addObserver(3002, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mToolBar = (ToolBar) findViewById(R.id.change_sex_bar);
        mToolBar.setTitle("修改个人信息");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTextView = new TextView(this);
        mTextView.setText("保存");
        mTextView.setTextSize(17);
        View[] views = new View[]{mTextView};
        // Starts disabled so nothing is sent until isSelect enables it; the click handler checks
        // this flag itself.
        mTextView.setEnabled(false);
        mToolBar.addCustomRightView(views, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTextView.isEnabled()) {
                    return;
                }
                showProgress(getResources().getString(R.string.loading2));
                UpdateSexEntity.setAction(3002);
                PersonalDateLogic.getInstance(ChangSexActivity.this).sendRequest(UpdateSexEntity);
            }
        });
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rela_visibility);
        RelativeLayout mRelativeLayout2 = (RelativeLayout) findViewById(R.id.rela_visibility2);
        mImageView = (ImageView) findViewById(R.id.img);
        mImageView2 = (ImageView) findViewById(R.id.img2);

        mRelativeLayout.setOnClickListener(this);
        mRelativeLayout2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取传过来的性别
        Intent intent = getIntent();
        // Requires a "sex" string extra: "男" marks img2, "女" marks img, and any other value leaves
        // both marks as the layout defines them.
        intent_sex = intent.getStringExtra("sex");
        AppLog.log("intent_sex", "传过来的值为" + intent_sex);
        if (intent_sex.equals("男")) {
            mImageView2.setVisibility(View.VISIBLE);
        } else if (intent_sex.equals("女")) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3002, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first row selects gender 1 and the second gender 0.
            case R.id.rela_visibility:
                isSelect(true);
                break;
            case R.id.rela_visibility2:
                isSelect(false);
                break;
            default:
                break;
        }
    }


    /**
     * Shows the mark for the chosen row and hides the other. true sets gender 1 and shows img;
     * false sets gender 0 and shows img2. Either choice enables Save.
     */
    private void isSelect(boolean isSelect) {
        if (isSelect) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView2.setVisibility(View.INVISIBLE);
            UpdateSexEntity.setGender(Integer.parseInt("1"));
            AppLog.log(TAG, "性别为" + UpdateSexEntity);
            mTextView.setEnabled(true);
        } else {
            mImageView2.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.INVISIBLE);
            UpdateSexEntity.setGender(Integer.parseInt("0"));
            AppLog.log(TAG, "性别为" + UpdateSexEntity);
            mTextView.setEnabled(true);
        }
    }

    /**
     * The screen finishes on any notification, whether the save succeeded or failed; arg1 0 is the
     * success case and needs no further handling.
     */
    @Override
    public void onReceiverNotify(int what, Object obj, int arg1) {
        super.onReceiverNotify(what, obj, arg1);
        cancleProgress();
        finish();
        switch (arg1) {
            case 0:
                break;

            default:
                super.onReceiverNotify(what, obj, arg1);
                break;
        }
    }
}
