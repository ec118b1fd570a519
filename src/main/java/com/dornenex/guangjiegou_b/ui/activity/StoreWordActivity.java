/*
 * Shows a paged list of shop messages in an XRecyclerView and opens a detail screen for a tapped
 * row. Pull-to-refresh and initData send action 3026 for page 1, and load-more sends 3030 for the
 * next page; both go through the one request entity in loadData. onReceiverNotify stops the
 * progress indicators, replaces the list on 3026 or appends to it on 3030, and passes it to the
 * adapter. A tapped row's fields travel as Bundle extras to StoreWordDetailActivity.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.StoreWordLogic;
import com.dornenex.guangjiegou_b.ui.adapter.StoreWordAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.StoreWordEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺留言
 */

public class StoreWordActivity extends BaseActivity {

    /**
     * Current page, starting at 1; num is the page size of 20 sent with every request.
     */
    private int page = 1;
    private int num = 20;
    /**
     * The adapter is built on this list, but a 3026 reply replaces the reference with the response
     * list, which is then handed to the adapter through notify.
     */
    private List<StoreWordEntity.DataBean> list = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private StoreWordAdapter StoreWordAdapter;
    /**
     * One request entity is reused for every call; loadData overwrites page, size and action
     * before each send.
     */
    private StoreWordEntity StoreWordEntity = new StoreWordEntity();
    /**
     * Position of the last tapped row, read from the view tag stored under R.id.relativeLayout.
     */
    private int index;


    @Override
    protected void preInitData() {
        initProgress();
        ObserverManager.getInstance().addObserver(3026, this);
        ObserverManager.getInstance().addObserver(3030, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_store_word);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = (XRecyclerView) findViewById(R.id.store_recycler_view);
        StoreWordAdapter = new StoreWordAdapter(this, list);
        mRecyclerView.setAdapter(StoreWordAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新
                // A refresh resets paging, so the next load-more asks for page 2.
                page = 1;
                loadData(page, 3026, num);
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                // The page is bumped before the request and is rolled back when the request fails;
                // an empty result leaves it advanced.
                loadData(++page, 3030, num);
            }
        });
        //头部
        mToolBar = (ToolBar) findViewById(R.id.store_bar);
        mToolBar.setTitle("店铺留言");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //点击item
        StoreWordAdapter.setOnItemClickListener(new StoreWordAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, List<StoreWordEntity.DataBean> o) {
                switch (view.getId()) {
                    case R.id.relativeLayout:
                        // Row position stored as a tag by the adapter; it must lie within list, or
                        // get throws.
                        index = (int) view.getTag(R.id.relativeLayout);//点击条目的位置
                        Bundle bundle = new Bundle();
                        StoreWordEntity.DataBean dataBean = list.get(index);
                        if (dataBean != null) {
                            bundle.putString("content", dataBean.getContent());
                            bundle.putString("img", dataBean.getHeadimg());
                            // String.valueOf turns a null nickname into the text null.
                            bundle.putString("name", String.valueOf(dataBean.getNickname()));
                            // The detail screen reads the message time under the key platform.
                            bundle.putString("platform", dataBean.getTime());
                            bundle.putString("phone", dataBean.getPhone());
                            bundle.putString("platform", dataBean.getTime());
                            goActivity(StoreWordDetailActivity.class, bundle);
                        }
                        break;
                }

            }
        });

    }

    /**
     * 请求后台
     */
    private void loadData(int page, int action, int num) {
        // e.g. a load-more after one refresh sets page 2, size 20 and action 3030 here before
        // sending.
        StoreWordEntity.setPageIndex(page);
        StoreWordEntity.setPageSize(num);
        StoreWordEntity.setAction(action);
        StoreWordLogic.getInstance(StoreWordActivity.this).sendRequest(StoreWordEntity);
    }

    @Override
    protected void initData() {
        loadData(page, 3026, num);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3026, this);
        ObserverManager.getInstance().removeObserver(3030, this);
    }

    /**
     * 回调方法
     */
    @Override
    public void onReceiverNotify(int action, Object obj, int result) {
        super.onReceiverNotify(action, obj, result);

        // 取消加载框
        cancleProgress();

        // 设置已经加载
        if (mRecyclerView != null) {
            // Both indicators are stopped for every reply, success or failure, whichever gesture
            // started the request.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        switch (result) {
            case 0://成功
                if (action == 3026) {
                    //下拉刷新
                    if (list != null)
                        list.clear();
                    // The response list replaces the cleared one and becomes the list that
                    // load-more appends to and row taps index into; a null response throws on
                    // isEmpty.
                    list = (List<StoreWordEntity.DataBean>) obj;

                    if (!list.isEmpty()) {
                        StoreWordAdapter.notify(list);

                    } else {
                        // 显示没有数据
                        mRecyclerView.setNoMore(true);
                    }

                } else if (action == 3030) {
                    //上拉加载更多
                    List<StoreWordEntity.DataBean> Data = (List<StoreWordEntity.DataBean>) obj;
                    if (!Data.isEmpty()) {
                        // Appends to the current list so earlier pages stay visible.
                        list.addAll(Data);
                        StoreWordAdapter.notify(list);

                    } else {
                        // 显示没有数据
                        mRecyclerView.setNoMore(true);
                    }

                }

                break;
            default:
                // A failed load-more rolls page back, so the next attempt requests the same page
                // again; a failed refresh leaves page at 1.
                if (action == 3030) {
                    page--;
                }
                super.onReceiverNotify(action, obj, result);
                break;
        }
    }


}
