/*
 * Shows the merchant's promotions as a paged, pull-to-refresh list where rows can be checked and
 * deleted in bulk, opened for details, or added to through a publish screen whose result is then
 * shared. Requests go out through CampaignManagementLogic or ShareUtils tagged with an action
 * code, and replies come back to onReceiverNotify through ObserverManager under that same code.
 * Codes are registered in preInitData and removed in unRegisterObserver. Selection state lives in
 * the adapter's map, which this activity shares, plus a checked count kept by hand. Publishing
 * leads to onActivityResult, then a 4003 share-info request, then the Umeng share panel and a
 * success report.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CampaignManagementLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.CampaignAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.CampaignManagementEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CampaignManagementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult only acts on results whose request code equals this one.
     */
    private static final int REQUEST_CODE = 1;
    private XRecyclerView mRcHotPush;
    private CheckBox mCheckAll;
    private TextView mTvChecked;
    private CampaignAdapter adapter;
    private Button campaign_btn;
    private RelativeLayout mRldelete;
    private RelativeLayout mRlReleaseaAtivity;
    /**
     * Maps a row key to 1 when checked and 0 when not; initList swaps this empty map for the
     * adapter's own instance, so toggles made here and by adapter.selectAll land in one map.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    /**
     * Static, so the flag is shared across instances and readable from other classes; here it
     * changes only through ifCompile.
     */
    public static boolean isCompile = false;
    /**
     * Count of checked rows, kept in step by hand with mIsChoose rather than computed from it, and
     * shown in tv_checked and in the delete dialog.
     */
    private int count;
    /**
     * handleGetPromotions replaces this reference with the response's list, so code must always
     * read the field rather than hold on to an earlier list.
     */
    private List<CampaignManagementEntity.CampaignDataEntity> list = new ArrayList<>();
    private TextView tv_sum;
    List<Integer> mList = new ArrayList<>();
    private int index;
    private View[] views = new View[1];
    /**
     * Number of the last page requested: 1 on first load and refresh, raised by load more, lowered
     * again when that request fails.
     */
    private int firstPage = 1;

    /**
     * Reloaded from shared preferences on each resume; it decides whether share info arriving
     * under 4003 opens the share panel.
     */
    private boolean isVisible;

    private ShareInfoEntity.DataEntity shareInfoEntity;// 分享数据实体
    /**
     * Promotion id returned by the publish screen, used both to request share info and to report a
     * successful share.
     */
    private int cxxResult = 0;// 存放促销信息返回值

    @Override
    protected void preInitData() {
        // Each code registered here must be removed with the same code in unRegisterObserver, or
        // replies would still reach a finished activity.
        ObserverManager.getInstance().addObserver(1601, this);
        ObserverManager.getInstance().addObserver(1606, this);
        ObserverManager.getInstance().addObserver(1603, this);
        ObserverManager.getInstance().addObserver(4003, this);//Share接收
        firstPage = 1;
        loadData(firstPage, 1601);
    }

    /**
     * The page size is fixed at 10; the action code only selects which branch of onReceiverNotify
     * handles the reply, so refresh and load more build the same request.
     */
    private void loadData(int pageIndex, int get_promotions_action) {
        CampaignManagementEntity campaignManagementEntity = new CampaignManagementEntity();
        campaignManagementEntity.setPageIndex(pageIndex);
        campaignManagementEntity.setPageSize(10);
        campaignManagementEntity.setAction(get_promotions_action);
        CampaignManagementLogic.getInstance(mContext).sendRequest(campaignManagementEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_campaign_management);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.bt_delete_all).setOnClickListener(this);
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);
        mRlReleaseaAtivity = (RelativeLayout) findViewById(R.id.rl_release_campaign);
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_campaign);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        campaign_btn = (Button) findViewById(R.id.campaign_btn);
        initList();
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("促销信息管理");
        toolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        campaign_btn.setOnClickListener(this);
    }

    public void initList() {
        // The adapter starts with the current list object; after handleGetPromotions swaps the
        // field, adapter.notify(list) is what hands the new list over.
        adapter = new CampaignAdapter(mContext, list);
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);
        mRcHotPush.setAdapter(adapter);
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新
                // Going back to page 1 makes the next load more ask for page 2.
                firstPage = 1;
                loadData(firstPage, 1601);
            }

            @Override
            public void onLoadMore() {//加载
                // The page number moves forward before the request and is rolled back if that
                // page fails, but not if it comes back empty.
                firstPage++;
                loadData(firstPage, 1606);
            }
        });
        // Sharing the adapter's map means the check-all and delete code below see exactly what the
        // row checkboxes set.
        mIsChoose = adapter.getmIsChoose();
        adapter.setOnItemClickListener(new CampaignAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, CampaignManagementEntity.CampaignDataEntity campaignDataEntity, Map<Integer, Integer> mHashMap) {
                switch (v.getId()) {
                    case R.id.ll_order_manager:
                        // The row position is stored as a tag keyed by the view id and indexes
                        // list directly, so tags must follow the current list order.
                        index = (int) v.getTag(R.id.ll_order_manager);
                        Bundle bundle = new Bundle();
                        CampaignManagementEntity.CampaignDataEntity campaignDataEntity1 = list.get(index);
                        if (null != campaignDataEntity1) {
                            bundle.putInt("id", campaignDataEntity1.getId());
                            goActivity(CampaignManagementDetailsActivity.class, bundle);
                        }
                        break;
                    case R.id.cb_choose:
                        // A value of 1 becomes 0 and lowers count; any other value becomes 1 and
                        // raises it. With two rows checked, unchecking one gives "已选择：1条".
                        int i = (int) v.getTag(R.id.cb_choose);
                        if (mHashMap.get(i) == 1) {
                            mHashMap.put(i, 0);
                            count--;
                        } else {
                            mHashMap.put(i, 1);
                            count++;
                        }
                        adapter.notifyDataSetChanged();
                        mTvChecked.setText("已选择：" + count + "条");
                        AppLog.debug("", mHashMap + "mHashMap");
                        break;
                }
            }
        });
    }

    /**
     * Enters or leaves edit mode by setting the static flag and the visibility of the delete bar
     * and the release bar, e.g. (true, VISIBLE, GONE) shows only the delete bar.
     */
    private void ifCompile(boolean isChoose, int deleteView, int relAtiView) {
        isCompile = isChoose;
        mRldelete.setVisibility(deleteView);
        mRlReleaseaAtivity.setVisibility(relAtiView);
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1601, this);
        ObserverManager.getInstance().removeObserver(1606, this);
        ObserverManager.getInstance().removeObserver(1603, this);
        ObserverManager.getInstance().removeObserver(4003, this);//Share接收
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_choose_all:
                // count is set straight to list.size() or 0 rather than counted from the map,
                // which adapter.selectAll fills with all 1s or all 0s.
                if (mCheckAll.isChecked()) {
                    adapter.selectAll(1);
                    count = list.size();
                    mTvChecked.setText("已选择：" + count + "条");
                } else {
                    adapter.selectAll(0);
                    count = 0;
                    mTvChecked.setText("已选择：" + count + "条");
                }
                break;
            case R.id.campaign_btn:
                goCxxActivity(REQUEST_CODE);
                break;
            case R.id.bt_delete_all:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定将已选的" + count + "个订单删除吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> mList = new ArrayList<Integer>();
                        // Keys are gathered in HashMap iteration order, so the ids sent are in no
                        // particular order.
                        for (Map.Entry<Integer, Integer> entry : mIsChoose.entrySet()) {
                            if (entry.getValue() == 1) {
                                mList.add(entry.getKey());
                            }
                        }

                        // Joins with commas and no trailing comma: checked keys 3 and 7 give
                        // "3,7".
                        StringBuffer sb = new StringBuffer();
                        int i = 0;
                        for (Integer integer : mList) {
                            sb.append(integer);
                            if (i != mList.size() - 1) {
                                sb.append(",");
                            }
                            i++;
                        }
                        AppLog.debug("mIsChoose", mIsChoose.entrySet() + "");
                        DeleteEntity otherEntity = new DeleteEntity();
                        otherEntity.setIds(sb.toString());
                        otherEntity.setAction(1603);
                        // The local list is trimmed right after sending, without waiting for the
                        // 1603 reply; a successful 1603 reply takes no extra step in
                        // onReceiverNotify.
                        CampaignManagementLogic.getInstance(mContext).sendRequest(otherEntity);
                        // Iterator.remove drops rows while walking the list without a
                        // ConcurrentModificationException; a row goes when its getId() equals a
                        // checked key.
                        Iterator<CampaignManagementEntity.CampaignDataEntity> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            int id = iterator.next().getId();
                            for (int i1 = 0; i1 < mList.size(); i1++) {
                                if (id == mList.get(i1)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        adapter.updata();
                        adapter.notifyDataSetChanged();
                        count = 0;
                        mTvChecked.setText("已选择：" + count + "条");
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转发布促销页面
     *
     * @param requestCode
     */
    private void goCxxActivity(int requestCode) {
        Intent intent = new Intent(this, PubliccxActivity.class);
        // The publish screen starts with resultCcx set to 0.
        intent.putExtra("resultCcx", 0);//将该值传到Publicc
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to false when the preference was never written.
        isVisible = AppShare.getInstance(mContext).getBoolean("isVisible", false);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // Every reply, success or failure, first stops the progress dialog and both list spinners.
        cancleProgress();
        if (null != mRcHotPush) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (state) {
            case 0:
                if (action == 1601) {//刷新
                    handleGetPromotions(obj);
                } else if (action == 1606) {//加载
                    CampaignManagementEntity campaignManagementEntity = (CampaignManagementEntity) obj;
                    if (null == campaignManagementEntity) {
                        mRcHotPush.setNoMore(true);
                    } else {
                        List<CampaignManagementEntity.CampaignDataEntity> mList = campaignManagementEntity.getmList();
                        // The page is appended before the emptiness check. An empty page shows no
                        // new rows and marks the end, and firstPage stays where onLoadMore put it.
                        list.addAll(mList);
                        if (!mList.isEmpty()) {
                            adapter.notify(list);
                        } else {
                            mRcHotPush.setNoMore(true);
                        }
                    }

                } else if (action == 4003) {// Share分享信息

                    // The stored flag is cleared before sharing, so a later 4003 reply shares only
                    // if the preference is set again and read on a later resume.
                    AppShare.getInstance(mContext).putBoolean("isVisible", false);
                    if (isVisible) {
                        shareInfoEntity = (ShareInfoEntity.DataEntity) obj;
                        ShareUtils.share(this, shareInfoEntity, umShareListener);
                    }
                }
                break;
            default:
                if (action == 1606) {
                    // Undoes the increment from onLoadMore: if page 3 fails, firstPage goes back
                    // to 2 and the next scroll asks for page 3 again.
                    firstPage--;
                }
                // All non-zero states then get the base class's handling.
                super.onReceiverNotify(action, obj, state);
                break;
        }
    }

    /**
     * 获取促销信息
     *
     * @param obj
     */
    private void handleGetPromotions(Object obj) {
        // Clearing first means a null response leaves an empty list on screen.
        list.clear();
        CampaignManagementEntity campaignManagementEntity = (CampaignManagementEntity) obj;
        if (null == campaignManagementEntity) {
            mRcHotPush.setNoMore(true);
        } else {

            // The total shown comes from the response's nested data entity, not from the size of
            // this page.
            tv_sum.setText(String.valueOf(campaignManagementEntity.getCampaignDataEntity().getTotal()));
            // The response list becomes the backing list itself, so later load-more pages are
            // appended into it.
            list = campaignManagementEntity.getmList();
        }
        adapter.notify(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to Umeng first so its share flows receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1 && data != null) {
            Toast.makeText(mContext, " 发布成功", Toast.LENGTH_LONG).show();
            // Kept in a field so the share success report later uses the same promotion id.
            cxxResult = data.getExtras().getInt("resultCcx");//获取PubliccxActivity返回的促销id

            // The share info arrives asynchronously in onReceiverNotify under action 4003.
            ShareUtils.requestShareInfo(cxxResult, 4003, Constants.ShareKey.shareTypeTwo);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            AppLog.debug("share1", 0 + "");
            // A save to WeChat favourites only shows a toast; every other platform is also
            // reported as a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.debug("share1", "1");
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                // Reports the platform's enum name together with the promotion id that was shared.
                ShareUtils.reportShareSuccess(mContext, cxxResult, Constants.ShareKey.shareTypeTwo, platform.name());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.debug("share1", 2 + "");
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share is only logged.
            AppLog.debug("share1", 3 + "");
        }
    };

}
