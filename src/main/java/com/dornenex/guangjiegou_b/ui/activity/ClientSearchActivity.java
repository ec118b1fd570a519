/*
 * Shows a paged list of clients matching a keyword passed in the launching intent. preInitData
 * registers for action 1901 and requests the first page. Pull-to-refresh resets the page counter
 * and asks for page 1 again, while load-more advances the counter and asks for the next page of
 * 20. Every reply comes back through onReceiverNotify, which stops the spinners, fills the shared
 * list on success and steps the counter back on failure. Tapping a row opens the customer info
 * screen for that client.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.ClientLogic;
import com.dornenex.guangjiegou_b.ui.adapter.ClientAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.ClientEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */
public class ClientSearchActivity extends BaseActivity {

    private XRecyclerView mRcClientSearch;
    private ToolBar mToolbar;
    /**
     * Keyword read once from the intent; refresh and load-more reuse it.
     */
    private String search;

    private List<ClientEntity.ClientDataEntity> list = new ArrayList<ClientEntity.ClientDataEntity>();
    private ClientAdapter adapter;
    /**
     * Last page requested; starts at 1 so the first request from preInitData and page 1 agree.
     */
    int page = 1;

    @Override
    protected void preInitData() {
        super.preInitData();
        // Requires the launching intent to carry extras with a "search" string.
        Bundle bundle = getIntent().getExtras();
        search = bundle.getString("search");
        // The observer is added before the first request is sent, so the reply for 1901 can reach
        // onReceiverNotify; unRegisterObserver removes the same pair.
        ObserverManager.getInstance().addObserver(1901, this);
        getSearchData(search);
    }

    /**
     * Always asks for page 1 and leaves the counter alone; onRefresh resets page itself before
     * calling this.
     */
    public void getSearchData(String key){
        ClientEntity searchEntity = new ClientEntity();
        searchEntity.setKeyword(key);
        searchEntity.setPageIndex(1);
        searchEntity.setPageSize(20);
        searchEntity.setAction(1901);
        ClientLogic.getInstance(mContext).sendRequest(searchEntity);
    }

    public void getSearchMoreData(String key){
        ClientEntity searchEntity = new ClientEntity();
        searchEntity.setKeyword(key);
        searchEntity.setPageSize(20);
        // The counter moves before sending, e.g. from 1 to 2 so rows 21 to 40 are requested; a
        // failed reply moves it back.
        page++;
        searchEntity.setPageIndex(page);
        searchEntity.setAction(1901);
        ClientLogic.getInstance(mContext).sendRequest(searchEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_client_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("搜索结果");
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientSearchActivity.this.finish();
            }
        });
        mRcClientSearch = (XRecyclerView) findViewById(R.id.rc_client);
        mRcClientSearch.setLayoutManager(new LinearLayoutManager(App.getInstance()));

        //配置需要的数据
        adapter = new ClientAdapter(mContext, list);
        mRcClientSearch.setRefreshProgressStyle(22);
        mRcClientSearch.setLoadingMoreProgressStyle(4);
        mRcClientSearch.setAdapter(adapter);

        //设置加载等待界面
        mRcClientSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                page = 1;
                getSearchData(search);
            }

            @Override
            public void onLoadMore() {
                showProgress("正在加载...");
                getSearchMoreData(search);
            }
        });
        adapter.setOnItemClickListener(new ClientAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ClientEntity.ClientDataEntity clientEntity) {
                // The Toast listener on the tapped row's assistant area is attached only when the
                // row is tapped, so it applies to later taps on that area.
                RelativeLayout rl_assistant = (RelativeLayout) view.findViewById(R.id.ll_assistant);
                rl_assistant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "点击了我", Toast.LENGTH_LONG).show();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("id", clientEntity.getId());
                bundle.putString("nickname", clientEntity.getNickname());
                goActivity(CustormerInfoActivity.class, bundle);
            }
        });

    }

    @Override
    protected void initData() {
        initProgress();
    }
    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1901, this);
    }
    @Override
    public void onReceiverNotify(int action, Object data, int ret) {
        super.onReceiverNotify(action, data, ret);
        // Both indicators are completed on every reply, because either a refresh or a load-more
        // may be the one waiting.
        cancleProgress();
        if (mRcClientSearch!=null){
            mRcClientSearch.refreshComplete();
            mRcClientSearch.loadMoreComplete();
        }
        switch (ret) {
            case 0:
                switch (action) {
                    case 1901:
                        handleGetCustomers(data);
                        break;
                }
                break;

            default:
                // Rolls back a failed load-more so the next one asks for the same page again, e.g.
                // page 3 fails, the counter returns to 2 and the next load-more requests 3; page 1
                // is never lowered.
                if (action == 1901 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, data, ret);
                break;
        }
    }
    /**
     *处理客户搜索数据
     * @param data
     */
    private void handleGetCustomers(Object data) {
        // A reply for page 1 empties the list the adapter was built with. The rows from the reply
        // are then appended to that list, and that list is handed to the adapter.
        if (list != null) {
            if (page == 1) {
                list.clear();
            }
            ClientEntity clientEntity = (ClientEntity) data;
            // A reply without rows leaves the list as it is, though page 1 has already cleared it.
            if (clientEntity.getmList() != null) {
                list.addAll(clientEntity.getmList());
            }
            adapter.notify(list);
        }

    }

}
