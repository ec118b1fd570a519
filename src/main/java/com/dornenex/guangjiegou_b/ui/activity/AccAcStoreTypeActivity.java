/*
 * Shows the store types available under the class id from the "classid" extra and passes the
 * chosen one on to the business-content screen. initData registers for action 103 and asks
 * RegisterLogic for the types; the status 0 reply lists their names in the radio group and
 * preselects the first. mCurrentId tracks the class id of the checked item, through onItemChecked
 * or the preselection. The next button sends it as the int "classid" extra to
 * AccAcManagerContentActivity, which requests its categories with it.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店类型
 */
public class AccAcStoreTypeActivity extends BaseActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener {
    private Button mNextButton;
    private MultiLineRadioGroup mRadioGroup;
    /**
     * Parent class id from the intent, 0 when absent; it is sent as the class id of the 103
     * request.
     */
    private int id;
    /**
     * Reply list of types; its order matches the group's items, so a checked index maps to an
     * entry here.
     */
    private List<ShopEntity> radios = new ArrayList<ShopEntity>();
    /**
     * Names for the group; appended to on each 103 reply and not cleared.
     */
    private List<String> radioStrs = new ArrayList<String>();
    private int mCurrentId;//当前选中按钮ID

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_ac_store_type);
    }

    @Override
    protected void preInitData() {
        Intent it = getIntent();
        id = it.getIntExtra("classid", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRadioGroup = (MultiLineRadioGroup) findViewById(R.id.acc_store_type_content);
        mRadioGroup.setChoiceMode(true);
        mRadioGroup.setOnCheckChangedListener(this);
        mNextButton = (Button) findViewById(R.id.acc_store_type_next);
        mNextButton.setOnClickListener(this);

        mToolBar = (ToolBar) findViewById(R.id.Authc_store_type_ab);
        mToolBar.setTitle("认证中心");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The observer is added before sending, so the 103 reply reaches onReceiverNotify and
        // closes the progress dialog.
        initProgress();
        ObserverManager.getInstance().addObserver(103, this);
        ShopEntity shopEn = new ShopEntity();
        shopEn.setAction(103);
        shopEn.setClassId(id);
        showProgress("正在加载...");
        RegisterLogic.getInstance(mContext).sendRequest(shopEn);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(103, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mNextButton) {
            int[] checkedId = mRadioGroup.getCheckedItems();
            // A null or empty checked array means nothing is chosen; the user is asked to pick a
            // type and no screen is started.
            if (checkedId != null && checkedId.length > 0) {
                Intent intent = new Intent(this, AccAcManagerContentActivity.class);
                // The id comes from mCurrentId rather than from checkedId, so it is the last value
                // the listener or the preselection recorded.
                intent.putExtra("classid", mCurrentId);
                // No finish() follows, so this screen stays below the next one.
                this.mContext.startActivity(intent);
            } else {
                AndroidUtil.showToast(mContext, "请选择门店类型");
            }
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 0:
                if (action == 103) {
                    cancleProgress();
                    // A null payload leaves the group unchanged; the progress dialog is already
                    // closed by then.
                    radios = (List<ShopEntity>) obj;
                    if (radios != null) {
                        int size = radios.size();
                        StringBuilder sBuilder = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            String itemStr = radios.get(i).getClassName();
                            radioStrs.add(itemStr);
                            sBuilder.append(itemStr);
                        }
                        AppLog.debug("register", "StoreType request result is : " + sBuilder.toString());
                        mRadioGroup.addAll(radioStrs);
                        // The first type is preselected, and mCurrentId is set to match because
                        // setting the check here may not call onItemChecked.
                        // The first entry is only read when the list has at least one.
                        if (!radios.isEmpty()) {
                            mRadioGroup.setItemChecked(0);
                            mCurrentId = radios.get(0).getClassId();
                        }
                    }
                }
                break;
            default:
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int checkedIndex, boolean isChecked) {
        // The index reported by the group indexes radios directly, e.g. index 2 gives the third
        // type's class id.
        mCurrentId = radios.get(checkedIndex).getClassId();
        AppLog.debug("register", "onItemChecked mCurrentId is : " + mCurrentId);
    }
}
