/*
 * Shows a paged list of hot-push entries in a pull-to-refresh XRecyclerView and opens an entry's
 * details on tap. Each request goes out through HotPushLogic tagged with an action code. Replies
 * come back to onReceiverNotify through ObserverManager, which routes them by the same code: 1503
 * replaces the list with a fresh first page, and 1508 appends the next page. firstPage tracks the
 * last page asked for, and list holds every row shown; both are read by the request side and the
 * reply side.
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
import com.dornenex.guangjiegou_b.logic.HotPushLogic;
import com.dornenex.guangjiegou_b.ui.activity.HotPushDetailsActivity;
import com.dornenex.guangjiegou_b.ui.adapter.HotPushAdapter;
import com.dornenex.guangjiegou_b.vo.entity.HotPushEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotPushFragment extends BaseFragment {

    public static boolean isCompile = false;
    private View mView;
    private XRecyclerView mRcHotPush;
    private List<Integer> mStr = new ArrayList<>();
    private List<HotPushEntity.DataEntity> list = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private HotPushAdapter adapter;
    private int firstPage = 1;

    @Override
    protected void preInitData() {

        // Registering here lets the first-page request sent a few lines below be delivered back to
        // this fragment; unRegisterObserver removes the same three codes.
        ObserverManager.getInstance().addObserver(1503, this);
        ObserverManager.getInstance().addObserver(1508, this);
        ObserverManager.getInstance().addObserver(1505, this);

        //进入页面, 刷新第一页
        firstPage = 1;
        loadData(firstPage, 1503);

    }


    /**
     * Builds one request of 20 rows per page, and the action code decides which branch of
     * onReceiverNotify handles the reply; for example, loadData(3, 1508) asks for the third page
     * of 20 rows, and its reply is appended.
     */
    private void loadData(int pageIndex, int action) {
        HotPushEntity hotPushEntity = new HotPushEntity();
        hotPushEntity.setPageIndex(pageIndex);
        hotPushEntity.setPageSize(20);
        hotPushEntity.setAction(action);
        HotPushLogic.getInstance(baseActivity).sendRequest(hotPushEntity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_hot_push, null);

        mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_hot_push);

        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        // The adapter is built over the list field, but handleHotPushGet later reassigns that
        // field, so it hands the new list to adapter.notify each time.
        adapter = new HotPushAdapter(baseActivity, list);
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);

        mRcHotPush.setAdapter(adapter);

        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the counter to 1 so a later load-more resumes from page 2; its
                // reply takes the 1503 path, which replaces the rows rather than appending.
                firstPage = 1;
                loadData(firstPage, 1503);
            }

            @Override
            public void onLoadMore() {

                // The page number goes up before the request, so the first load-more asks for page
                // 2; a failed reply rolls it back.
                loadData(++firstPage, 1508);

            }
        });

        adapter.setOnItemClickListener(new HotPushAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, HotPushEntity.DataEntity data, Map<Integer, Integer> relationshipMap) {

                switch (view.getId()) {
                    case R.id.ll_order_manager:
                        // The adapter stores the row position as a tag under the ll_order_manager
                        // id; that position indexes list, so it must match the list the adapter is
                        // showing.
                        int position = (int) view.getTag(R.id.ll_order_manager);
                        Bundle bundle = new Bundle();
                        HotPushEntity.DataEntity hotPushEntity = list.get(position);
                        if (hotPushEntity != null) {
                            // Only the entry's id goes to the details screen, under the key "id";
                            // a null entry opens nothing.
                            bundle.putInt("id", hotPushEntity.getId());
                            goActivity(HotPushDetailsActivity.class, bundle);
                        }
                        break;
                    default:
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
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1503, this);
        ObserverManager.getInstance().removeObserver(1508, this);
        ObserverManager.getInstance().removeObserver(1505, this);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int actionStatus) {
        super.onReceiverNotify(action, data, actionStatus);
        // Both loading indicators are ended for every reply, whatever its action or status, so
        // neither is left spinning after a response.
        cancleProgress();
        if (mRcHotPush != null) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }

        switch (actionStatus) {
            // Status 0 is the success branch; every other status goes to default.
            case 0:
                if (action == 1503) {
                    handleHotPushGet(data);
                }else if (action == 1508){
                  HotPushEntity mData= (HotPushEntity) data;
                    if(mData==null){
                        mRcHotPush.setNoMore(true);
                    }else {
                        List<HotPushEntity.DataEntity> moreList=mData.getmList();
                        // Rows are appended before the emptiness check, so an empty page adds
                        // nothing and only marks the end; for example, with 20 rows shown and a
                        // second page of 20, list grows to 40 and the adapter is notified.
                        list.addAll(moreList);
                        if(!moreList.isEmpty()){
                            adapter.notify(list);
                        }else{
                            mRcHotPush.setNoMore(true);
                        }
                    }
                }
                break;

            default:
                if (action == 1508) {
                    // After a failed load-more for page 3 the counter returns to 2, so the next
                    // load-more asks for page 3 again.
                    firstPage--;
                }
                super.onReceiverNotify(action, data, actionStatus);
                break;
        }


    }

    private void handleHotPushGet(Object data) {
        // Clearing first means a null reply leaves an empty list; otherwise the field is replaced
        // outright by the reply's list, and an empty first page marks the end so load-more stops.
        list.clear();
        HotPushEntity mData= (HotPushEntity) data;
        if(mData==null){
            mRcHotPush.setNoMore(true);
        }else {

            list = mData.getmList();
            if (list.isEmpty()) {
                mRcHotPush.setNoMore(true);
            }

        }
        adapter.notify(list);
    }



}
