/*
 * Shows a paged list of campaigns in an XRecyclerView and opens a detail screen for a tapped item.
 * It registers for actions 1601 and 1606 and requests page 1 in preInitData. Pull-to-refresh
 * re-sends 1601 for page 1, and load-more sends 1606 for the page after firstPage. Replies arrive
 * in onReceiverNotify: a 1601 reply replaces the list, and a 1606 reply appends to it and advances
 * firstPage. The view and adapter are built once and reused when the view is recreated, and both
 * observers are removed in onDestroy.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CampaignManagementLogic;
import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementDetailsActivity;
import com.dornenex.guangjiegou_b.ui.adapter.CampaignAdapter;
import com.dornenex.guangjiegou_b.vo.entity.CampaignManagementEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CampaignFragment extends BaseFragment {

    private View mView;
    private XRecyclerView mRcHotPush;
    /**
     * Backs the adapter and is indexed by an item's tag on click. A 1601 reply replaces this
     * reference, and a 1606 reply appends to it.
     */
    private List<CampaignManagementEntity.CampaignDataEntity> list = new ArrayList<>();
    private CampaignAdapter adapter;
    public static boolean isCompile = false;
    /**
     * Position of the last clicked item, read from the view tag.
     */
    private int index;

    /**
     * Last page that loaded successfully. Load-more always asks for firstPage + 1 and leaves this
     * field unchanged until the reply arrives.
     */
    private int firstPage = 1;

    @Override
    protected void preInitData() {

        // Registered before loadData, so the 1601 reply can reach onReceiverNotify.
        ObserverManager.getInstance().addObserver(1601, this);
        ObserverManager.getInstance().addObserver(1606, this);

        //获取与活动相关的数据
        firstPage = 1;
        loadData(firstPage,1601);
    }

    /**
     * Builds a request with the given page index, a page size of 10, and the action. The action
     * decides how the reply is handled: 1601 replaces the list and 1606 appends to it.
     */
    private void loadData(int page, int action) {
        CampaignManagementEntity mCampaignManagementEntity = new CampaignManagementEntity();
        mCampaignManagementEntity.setPageIndex(page);
        mCampaignManagementEntity.setPageSize(10);
        mCampaignManagementEntity.setAction(action);
        CampaignManagementLogic.getInstance(baseActivity).sendRequest(mCampaignManagementEntity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation and listener setup happen only on the first call. Later calls reuse mView, the
        // adapter and the list.
        if (mView == null) {
            mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_campaign, null);
            mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_campaign);
            mRcHotPush.setLayoutManager(new LinearLayoutManager((App.getInstance())));
            adapter = new CampaignAdapter(baseActivity, list);
            mRcHotPush.setRefreshProgressStyle(22);
            mRcHotPush.setLoadingMoreProgressStyle(4);
            // The refresh indicator is stopped by refreshComplete in onReceiverNotify, whichever
            // notification arrives.
            mRcHotPush.setRefreshing(true);
            mRcHotPush.setAdapter(adapter);
            mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    firstPage = 1;
                    //获取与活动相关的数据
                    loadData(firstPage,1601);
                }

                @Override
                public void onLoadMore() {
                    // firstPage is advanced only once the requested page has loaded.
                    loadData(firstPage + 1,1606);
                }
            });

            adapter.setOnItemClickListener(new CampaignAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view,CampaignManagementEntity.CampaignDataEntity data,
                        Map<Integer, Integer> mIntegerStringMap) {
                    switch (view.getId()){
                        //跳到详情界面
                        case R.id.ll_order_manager:
                            // 获得每个item的标签
                            index = (int) view.getTag(R.id.ll_order_manager);
                            Bundle bundle = new Bundle();
                            // The tag position indexes the fragment's list, so it must match the
                            // rows the adapter currently shows.
                            CampaignManagementEntity.CampaignDataEntity dataEntity = list.get(index);
                            if (dataEntity!=null)
                            {
                                bundle.putInt("id",dataEntity.getId());
                                goActivity(CampaignManagementDetailsActivity.class,bundle);
                            }
                            break;
                    }
                }
            });

        }
        // detach the reused view from its previous parent before returning it
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent !=null)
        {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1601, this);
        ObserverManager.getInstance().removeObserver(1606, this);
    }




    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        // The base handler runs first. It closes the dialog and handles statuses 3, 4 and 5.
        super.onReceiverNotify(action, obj, status);
        cancleProgress();

        // Both indicators are reset on every notification, whichever request it answers.
        if (null != mRcHotPush){
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }

        switch (status) {
            case 0:
                if (action == 1601) {
                    handleGetPromotions(obj);
                } else if (action == 1606) {
                    CampaignManagementEntity mCampaignManagementEntity = (CampaignManagementEntity) obj;
                    // A null 1606 payload turns off load-more and leaves firstPage unchanged, so
                    // the same page would be asked for again.
                    if (mCampaignManagementEntity == null)
                    {
                        mRcHotPush.setNoMore(true);
                    }else {
                        // For example, with firstPage 1, load-more requests page 2. On success
                        // firstPage becomes 2, so the next load-more asks for page 3. An empty
                        // page still advances firstPage and then turns off load-more.
                        firstPage++;
                        List<CampaignManagementEntity.CampaignDataEntity> campaignDataEntityList = mCampaignManagementEntity
                                .getmList();

                        list.addAll(campaignDataEntityList);
                        if (!campaignDataEntityList.isEmpty()) {
                            adapter.notify(list);
                        }else {
                            mRcHotPush.setNoMore(true);
                        }
                    }

                }
                break;
            default:
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }

    /**
     * Clears the current list, then points the field at the reply's list. A null reply leaves an
     * empty list and turns off load-more, and an empty reply list also turns it off.
     */
    private void handleGetPromotions(Object obj) {

        list.clear();
        CampaignManagementEntity entity = (CampaignManagementEntity) obj;

        if (entity == null) {
            mRcHotPush.setNoMore(true);
        } else {
            list = entity.getmList();
            if (list.isEmpty()) {
                mRcHotPush.setNoMore(true);
            }
        }
        adapter.notify(list);
    }
}
