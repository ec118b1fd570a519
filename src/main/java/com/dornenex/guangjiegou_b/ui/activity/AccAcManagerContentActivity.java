/*
 * Lets the user pick one or more business-content categories for the store class passed in as
 * "classid", then forwards them to the info form. initData registers for action 104 and asks
 * RegisterLogic for the categories, and the status 0 reply fills the radio group and a name-to-id
 * map. onItemChecked enforces the category limit from the reply as items are ticked. The next
 * button turns the checked names back into ids, joins them with commas and starts
 * AccAcWriteInfoActivity with that string and the original class id.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经营内容选择
 *
 */
public class AccAcManagerContentActivity extends BaseActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener {
    private Button mNextButton;
    private MultiLineRadioGroup mRadioFroup;
    /**
     * Store class id from the "classid" extra, 0 if absent; it is sent with the 104 request and
     * passed on as "classTypeIs".
     */
    private int id;
    private List<ShopEntity> radios = new ArrayList<ShopEntity>();
    private List<String> radioStrs;
    /**
     * Maps each category name shown in the group to its class id; a repeated name keeps the id of
     * the later entry.
     */
    private Map<String, Integer> values = new HashMap<String, Integer>();
    private int mCurrentId;//当前选中按钮ID
    /**
     * Set from each entry's num while the list is built, so the value from the last entry in the
     * reply is the one that applies.
     */
    private int mMaxNum;//可选经营范围项  0表示无限制

    @Override
    protected void preInitData() {
        Intent it = getIntent();
        id = it.getIntExtra("classid", 0);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_ac_manager_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRadioFroup = (MultiLineRadioGroup) findViewById(R.id.content);
        mRadioFroup.setChoiceMode(false);
        mRadioFroup.setItemChecked(0);
        mRadioFroup.setOnCheckChangedListener(this);
        mNextButton = (Button) findViewById(R.id.acc_manager_content_next);
        mNextButton.setOnClickListener(this);
        mToolBar = (ToolBar) findViewById(R.id.Authc_manager_content_ab);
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
        // Progress is initialised and the observer added before the request goes out, so the 104
        // reply is received and can close the dialog.
        initProgress();
        ObserverManager.getInstance().addObserver(104, this);
        ShopEntity shopEn = new ShopEntity();
        shopEn.setAction(104);
        shopEn.setClassId(id);
        showProgress("正在获取...");
        RegisterLogic.getInstance(mContext).sendRequest(shopEn);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(104, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mNextButton) {
            StringBuilder sBuilder = new StringBuilder();
            List<String> values = mRadioFroup.getCheckedValues();
            // With nothing checked the user is asked to choose a scope and no screen is started.
            if (values.size() < 1) {
                AndroidUtil.showToast(mContext, "请选择经营范围！");
                return;
            }
            // Each checked value is a display name and is mapped back to its id, e.g. names mapped
            // to 3 and 7 build "3,7,".
            for (String itemKey : values) {
                int ids = this.values.get(itemKey);
                sBuilder.append(ids).append(",");
            }
            String vals = sBuilder.toString();
            AppLog.debug("register", "Manager content onItemChecked  is : " + vals);
            // Drops the trailing comma, so "3,7," becomes "3,7"; an empty string cannot reach here
            // because of the size check above.
            vals = vals.substring(0, vals.length() - 1);
            Intent intent = new Intent(this, AccAcWriteInfoActivity.class);
            // The joined ids go out as a String under the same "classid" key that this screen read
            // as an int.
            intent.putExtra("classid", vals);
            intent.putExtra("classTypeIs", id);
            startActivity(intent);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 0:
                if (action == 104) {
                    cancleProgress();
                    AppLog.debug("register", "radios size is : " + radios.size());
                    if (radios != null) {
                        radios.clear();
                    }
                    radios = (List<ShopEntity>) obj;
                    if (radios != null) {
                        int size = radios.size();
                        // radioStrs is created once, sized to the first reply, and later replies
                        // append to it.
                        if (radioStrs == null) {
                            radioStrs = new ArrayList<String>(size);
                        }
                        StringBuilder sBuilder = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            String itemStr = radios.get(i).getClassName();
                            int itemId = radios.get(i).getClassId();
                            mMaxNum = radios.get(i).getNum();
                            values.put(itemStr, itemId);
                            radioStrs.add(itemStr);
                            sBuilder.append(itemStr);
                        }
                        AppLog.debug("register", "Manager content request result is : " + sBuilder.toString());
                        // After the names are added the first item is checked again.
                        mRadioFroup.addAll(radioStrs);
                        mRadioFroup.setItemChecked(0);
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
        int[] ids = mRadioFroup.getCheckedItems();
        // With a limit of 2, ticking a third item gives ids.length 3 > 2, so that item is
        // unchecked again and the limit is shown; a limit of 0 skips the check.
        if (mMaxNum > 0 && ids.length > mMaxNum) {
            mRadioFroup.setItemUnChecked(checkedIndex);
            AndroidUtil.showToast(mContext, "最多可选" + mMaxNum + "个经营内容");
            return;
        }
        // The group was filled in the order of radios, so the clicked index picks the matching
        // entry's class id.
        mCurrentId = radios.get(checkedIndex).getClassId();
    }
}
