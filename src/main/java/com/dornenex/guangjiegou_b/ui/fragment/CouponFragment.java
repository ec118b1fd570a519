/*
 * Lists coupons, optionally filtered by a state, with refresh and load-more, and opens a detail
 * screen for a tapped coupon. Every request uses action 1409 with 20 rows: getDatas starts again
 * at page 1, and getLoadMoreDatas advances page and asks for the next one. Each onResume clears
 * the list and requests state -1 from page 1. Replies go to handleCouponGet, which uses page to
 * decide between replacing and appending. A failed 1409 reply steps page back, so the same page is
 * asked for again.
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
import com.dornenex.guangjiegou_b.logic.CouponLogic;
import com.dornenex.guangjiegou_b.ui.activity.CouponDetailsActivity;
import com.dornenex.guangjiegou_b.ui.adapter.CouponAdapter;
import com.dornenex.guangjiegou_b.vo.entity.CouponEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponFragment extends BaseFragment {

    private View mView;
    private XRecyclerView mRcHotPush;
    private List<CouponEntity.DataEntity> list = new ArrayList<>();
    private CouponAdapter adapter;
    public static boolean isCompile = false;
    /**
     * State filter of the last request, which refresh and load-more reuse. It starts at -1.
     */
    private int mCurrentStatus = -1;
    /**
     * Page index of the most recent request, not of the last page that loaded.
     */
    private int page = 1;

    @Override
    protected void preInitData() {
        // Only registration happens here. The first request comes from onResume.
        ObserverManager.getInstance().addObserver(1409, this);
    }

    public void getDatas(int state) {
        mCurrentStatus = state;
        // Resetting page to 1 makes handleCouponGet replace the list instead of appending.
        page = 1;
        CouponEntity mCouponEntity = new CouponEntity();
        mCouponEntity.setState(state);
        mCouponEntity.setPageIndex(1);
        mCouponEntity.setPageSize(20);
        mCouponEntity.setAction(1409);
        CouponLogic.getInstance(baseActivity).sendRequest(mCouponEntity);
    }

    private void getLoadMoreDatas(int state) {
        mCurrentStatus = state;
        CouponEntity mCouponEntity = new CouponEntity();
        mCouponEntity.setPageSize(20);
        mCouponEntity.setState(state);
        // The page is advanced before sending. A 1409 reply for page 1 replaces the list, and
        // a load-more reply is appended to it.
        page++;
        mCouponEntity.setPageIndex(page);
        mCouponEntity.setAction(1409);
        CouponLogic.getInstance(baseActivity).sendRequest(mCouponEntity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_coupon, null);
        mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_coupon);
        mRcHotPush.setLayoutManager(new LinearLayoutManager((App.getInstance())));
        adapter = new CouponAdapter(baseActivity, list);
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);

        mRcHotPush.setAdapter(adapter);
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                // Refresh keeps the current state filter and restarts at page 1.
                getDatas(mCurrentStatus);//获取刷新数据
            }

            @Override
            public void onLoadMore() {
                showProgress("正在加载...");
                getLoadMoreDatas(mCurrentStatus);//获取更多数据
            }
        });

        //跳到详情界面
        adapter.setOnItemClickListener(new CouponAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CouponEntity.DataEntity data,
                    Map<Integer, Integer> mIntegerStringMap) {
                int id;
                switch (view.getId()) {
                    case R.id.rl_coup_manager:
                        // 获得每个item的标签
                        id = (int) view.getTag(R.id.rl_coup_manager);
                        Bundle bundle = new Bundle();
                        // The tag position indexes list directly, so it must match the adapter's
                        // rows.
                        CouponEntity.DataEntity dataEntity = list.get(id);
                        if (dataEntity != null) {
                            bundle.putInt("id", dataEntity.getId());
                            goActivity(CouponDetailsActivity.class, bundle);
                        }
                        break;
                }
            }
        });
        return mView;
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCompile = false;
        // Cleared before the new request, so the adapter shows nothing until the page-1 reply
        // arrives.
        if (!list.isEmpty()) {
            list.clear();
        }
        // Passing -1 replaces any state filter chosen earlier.
        getDatas(-1);
        adapter.updata();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1409, this);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        super.onReceiverNotify(action, obj, status);
        cancleProgress();
        if (null != mRcHotPush) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (status) {
            case 0:
                if (action == 1409) {
                    handleCouponGet(obj);
                }
                break;
            default:
                // For example, load-more raised page to 3 and the reply failed. page drops back to
                // 2, so the next load-more asks for 3 again. Page 1 is never decremented.
                if (action == 1409 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }

    private void handleCouponGet(Object obj) {
        if (list != null) {
            CouponEntity mCouponEntity = (CouponEntity) obj;
            List<CouponEntity.DataEntity> received = mCouponEntity.getmList();
            // obj must be a non-null CouponEntity. For page 1 the field points at the response's
            // list, and later pages are appended to it; item clicks index it by the tag position.
            if (page == 1) {
                list.clear();
                list = received;
            } else {
                list.addAll(received);
            }
            adapter.notify(list);
            // An empty page turns off load-more, whether it was page 1 or a later page.
            if (received.isEmpty()) {
                mRcHotPush.setNoMore(true);
            }
        }
    }
}
