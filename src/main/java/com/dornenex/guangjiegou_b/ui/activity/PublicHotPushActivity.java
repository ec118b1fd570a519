/*
 * Lets the user compose and publish a hot-push item: a title, a description, photos, one activity
 * type and one product label, each picked from its own radio group. initData registers for
 * observer actions and starts two loads. The lists that come back in notifications 1206 and 1205
 * fill the two groups and preselect their first entries. Publishing validates the form and sends a
 * release of type 5 with action 1103. On the 1103 notification it sends the final request with
 * action 1204 and the returned key. The 1204 reply goes back to the caller as "resultHot" with
 * RESULT_CODE1, and a successful preview on REQUEST_CODE4 returns the same way.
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
import com.dornenex.guangjiegou_b.entity.HotPuthTypeEntity;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PublicLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.StringUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：发布热推活动
 */

public class PublicHotPushActivity extends BasePublicActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener {
    private String[] mArray;
    /**
     * Result code given to the caller on both the direct publish path and the preview path, each
     * time with an int extra "resultHot".
     */
    public static final int RESULT_CODE1 = 2;
    private MultiLineRadioGroup mRadioGroup;
    private EditText mDdes;
    /**
     * Activity-type entries from the 1206 notification; null until that arrives, and onItemChecked
     * indexes it by radio position.
     */
    private List<HotPuthTypeEntity.DataEntity> dataActivity;
    /**
     * Id of the checked activity type, sent as the entity's type; it stays at the int default 0
     * until a list arrives.
     */
    private int hotType;
    private static final String TAG = PublicHotPushActivity.class.getSimpleName();
    private EditText mEtTitile;
    /**
     * Request code for the preview screen; onActivityResult forwards a result only when the
     * preview also returns this value as its result code.
     */
    private static final int REQUEST_CODE4 = 4;
    private String hotTypeName;
    /**
     * Set to this instance in initData; this class does not clear it.
     */
    public static Activity activity;
    private EditText mContentEdit;
    private TextView mLookButton;
    private TextView mPublicButton;
    private MultiLineRadioGroup mRadioGroupLable;
    private String[] mArrayLable;
    /**
     * Product-label entries from the 1205 notification, indexed the same way as dataActivity.
     */
    private List<HotPuthTypeEntity.DataEntity> dataProduct;
    private TextView mTextSize;
    /**
     * Id of the checked product label, sent as the entity's subtype.
     */
    private int productType;
    private String lableName;
    private List<String> namesProductType;
    private List<String> namesActivityType;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_hot_push);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtTitile = (EditText) findViewById(R.id.public_hp_content1);
        mDdes = (EditText) findViewById(R.id.public_hp_edittext);
        // This activity listens to both radio groups, so onItemChecked tells them apart by view
        // id; the group with id content holds activity types.
        mRadioGroup = (MultiLineRadioGroup) findViewById(R.id.content);
        mRadioGroup.setOnCheckChangedListener(this);

        //设置商品类型选择
        mRadioGroupLable = (MultiLineRadioGroup) findViewById(R.id.content_lable);
        mRadioGroupLable.setOnCheckChangedListener(this);

        mLookButton = (TextView) findViewById(R.id.public_button_look);
        mPublicButton = (TextView) findViewById(R.id.public_button_public);
        mLookButton.setOnClickListener(this);
        mPublicButton.setOnClickListener(this);
        mToolBar = (ToolBar) findViewById(R.id.public_hot_push_ab);
        recyclerView = (XRecyclerView) findViewById(R.id.public_hp_recycler_view);
        mTextSize = (TextView) findViewById(R.id.text_size);

        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The base initData runs before the text watcher and the observers are set up here.
        super.initData();
        mDdes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 700 on every edit, e.g. typing "hello" gives
                // "5/700".
                mTextSize.setText(s.toString().length() + "/" + "700");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activity = this;
        // Observers are registered before the two loads start, so that the 1205 and 1206 replies
        // reach onReceiverNotify.
        registerObserver();

        // getLable opens the progress indicator, and only the 1206 branch closes it; getActivity
        // is issued right after without one of its own.
        getLable();
        getActivity();


    }

    private void getActivity() {
        PublicEntity entity = new PublicEntity();
        entity.setReleaseType(4);
        doPublic(entity);
    }


    private void getLable() {
        initProgress();
        showProgress("正在加载...");
        PublicEntity entity = new PublicEntity();
        entity.setReleaseType(3);
        doPublic(entity);
    }

    @Override
    protected void unRegisterObserver() {
        super.unRegisterObserver();
        // Removes the same five actions that registerObserver adds; keep the two lists in step
        // when an action is added.
        ObserverManager.getInstance().removeObserver(1205, this);
        ObserverManager.getInstance().removeObserver(1206, this);
        ObserverManager.getInstance().removeObserver(1103, this);
        ObserverManager.getInstance().removeObserver(1102, this);
        ObserverManager.getInstance().removeObserver(1204, this);
    }

    protected void registerObserver() {
        ObserverManager.getInstance().addObserver(1205, this);
        ObserverManager.getInstance().addObserver(1206, this);
        ObserverManager.getInstance().addObserver(1103, this);
        ObserverManager.getInstance().addObserver(1102, this);
        ObserverManager.getInstance().addObserver(1204, this);
    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int index, boolean checked) {
        // The radio index matches the list position because the names were added to each group in
        // list order.
        switch (group.getId()) {
            case R.id.content:
                // A check made before the list arrives is ignored, and the previous id and name
                // are kept.
                if (dataActivity != null) {
                    hotType = dataActivity.get(index).getId();
                    hotTypeName = dataActivity.get(index).getName();
                    AppLog.debug("hotType", hotType + "");
                }
                break;
            case R.id.content_lable:
                if (dataProduct != null) {
                    productType = dataProduct.get(index).getId();
                    lableName = dataProduct.get(index).getName();
                    AppLog.debug("productType", productType + "");
                }
                break;
        }
    }

    private void goHotActivity(int resultCode) {
        Intent intent = new Intent(PublicHotPushActivity.this, PublichpPreviewActivity.class);
        intent.putExtra("resultHots", 0);
        intent.putExtra("hotInfo", getRelease());
        // The parameter called resultCode is passed on as the request code; onClick passes
        // REQUEST_CODE4.
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void onClick(View v) {
        // Both buttons run the same validation; only publish starts a network request.
        if (v == mLookButton) {
            //预览热推信息
            if (!isNullValue()) {
                goHotActivity(REQUEST_CODE4);
            }
        } else if (v == mPublicButton) {
            if (!isNullValue()) {
                showProgress("正在发布...");
                PublicEntity entity = new PublicEntity();
                entity.setReleaseType(5);
                // Setting action 1103 makes the next step arrive as the 1103 notification, whose
                // handler builds and sends the 1204 request.
                entity.setAction(1103);
                doPublic(entity);
            }
        }
    }

    /**
     * Returns true when publishing must stop. Checks run in the order network, title, photos, and
     * only the first failure shows a toast.
     */
    private boolean isNullValue() {
        //判断网络
        if (!AndroidUtil.isNetworkAvailable(App.getInstance())) {
            AndroidUtil.showToast(this, getString(R.string.no_http_connect));
            return true;
        } else if (StringUtil.isEmpty(mEtTitile.getText().toString())) {

            AndroidUtil.showToast(App.getInstance(), "热推标题不能为空!");
            return true;
        }
        //判断图片
        else if (selectedPhotos.size() == 1 && selectedPhotos.get(0).toString().equals("custom")) {
            AndroidUtil.showToast(App.getInstance(), "图片不能为空！");
            return true;
        }

        return false;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int resultCode) {
        // Only result code 0 is handled here; any other code goes to the base handler. Each
        // handled action returns, except 1103, which falls through to break.
        switch (resultCode) {
            case 0:
                if (action == 1205) {
                    AppLog.debug("actions1", "----");

                    // A null list still produces an empty name list. The first entry below is
                    // only read when the list has at least one.
                    namesProductType = new ArrayList<>();
                    // Unchecked cast; for action 1205, obj must be a list of DataEntity or null.
                    dataProduct = (List<HotPuthTypeEntity.DataEntity>) obj;
                    if (dataProduct != null) {
                        for (int i = 0; i < dataProduct.size(); i++) {
                            namesProductType.add(dataProduct.get(i).getName());
                        }
                    }
                    mRadioGroupLable.addAll(namesProductType);
                    if (dataProduct != null && !dataProduct.isEmpty()) {
                        // The first entry is checked and its id and name are stored here, so
                        // publishing without touching the group uses entry 0; e.g. the list [A id
                        // 3, B id 5] gives productType 3.
                        mRadioGroupLable.setItemChecked(0);
                        productType = dataProduct.get(0).getId();
                        lableName = dataProduct.get(0).getName();
                    }
                    return;
                } else if (action == 1206) {
                    // Closes the progress indicator opened by getLable.
                    cancleProgress();
                    AppLog.debug("actions2", "----");

                    namesActivityType = new ArrayList<>();
                    dataActivity = (List<HotPuthTypeEntity.DataEntity>) obj;
                    if (dataActivity != null) {
                        for (int i = 0; i < dataActivity.size(); i++) {
                            namesActivityType.add(dataActivity.get(i).getName());
                        }
                    }
                    mRadioGroup.addAll(namesActivityType);
                    if (dataActivity != null && !dataActivity.isEmpty()) {
                        mRadioGroup.setItemChecked(0);
                        hotType = dataActivity.get(0).getId();
                        hotTypeName = dataActivity.get(0).getName();
                    }

                    return;
                } else if (action == 1204) {
                    cancleProgress();
                    AppShare.getInstance(mContext).putBoolean("isVisible", true);
                    // The reply is parsed through its text, e.g. Integer 12 becomes "12" and then
                    // 12; a non-numeric value throws NumberFormatException.
                    int resultHot = Integer.parseInt(String.valueOf(obj));
                    Intent intent = new Intent();
                    intent.putExtra("resultHot", resultHot);
                    setResult(RESULT_CODE1, intent);
                    this.finish();
                    return;
                } else if (action == 1103) {
                    AppLog.debug("fileUp", "=====");
                    PublicEntity entity = new PublicEntity();
                    // The upload result's key becomes the entity's imgs.
                    UploadFileEntity.DataEntity d = (UploadFileEntity.DataEntity) obj;
                    entity.setId(0L);
                    entity.setType(hotType);
                    entity.setSubtype(productType);
                    entity.setTitle(mEtTitile.getText().toString());
                    entity.setImgs(d.getKey());
                    // Sent straight through PublicLogic with action 1204, so the reply arrives in
                    // the 1204 branch above.
                    entity.setAction(1204);
                    entity.setDescription(mDdes.getText().toString());
                    PublicLogic.getInstance(mContext).sendRequest(entity);
                }
                break;
            default:
                super.onReceiverNotify(action, obj, resultCode);
        }

    }

    /**
     * 得到热推信息
     */
    private PublicEntity getRelease() {
        // Builds the preview entity from the current form; unlike the 1204 request it carries the
        // photo list and both chosen names, but no image key or id.
        PublicEntity entity = new PublicEntity();
        entity.setPhotos(selectedPhotos);
        entity.setType(hotType);
        entity.setSubtype(productType);
        entity.setTitle(mEtTitile.getText().toString());
        entity.setLabelName(lableName);
        entity.setHotName(hotTypeName);
        entity.setDescription(mDdes.getText().toString());
        return entity;
    }

    @Override
    public void previewPhoto(Intent intent) {
        /** 预览图片 */
        this.startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is stored for every returned result, including photo previews on request 22,
        // before the request code is checked.
        AppShare.getInstance(mContext).putBoolean("isVisible", true);
        //判断是否来自热推
        if (requestCode == REQUEST_CODE4 && resultCode == REQUEST_CODE4) {
            if (data != null) {
                // getInt returns 0 when "resultHots" is absent; the value is passed on under
                // "resultHot".
                int resultHot = data.getExtras().getInt("resultHots");
                Intent intent = new Intent();
                intent.putExtra("resultHot", resultHot);
                setResult(RESULT_CODE1, intent);
                this.finish();
            }
        }
    }
}
