/*
 * Shows fan search results for a keyword passed in the launching Intent's "search" extra, as a
 * paged pull-to-refresh list of 20 rows per page. preInitData registers this screen for actions
 * 2003 and 2004 and reads the keyword, then initData sends the first page request through
 * FansLogic. Replies come back through onReceiverNotify: 2003 replaces the rows, 2004 appends the
 * next page, and a failed 2004 steps the page counter back. firstPage holds the last requested
 * page and is shared by refresh, load-more and that failure path.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.FansLogic;
import com.dornenex.guangjiegou_b.ui.adapter.FansAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.FansEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：显示粉丝搜索结果
 */

public class FansSearchActivity extends BaseActivity{

    /**
     * Rows handed to the adapter; a refresh replaces this reference with the list from the reply,
     * and later pages are appended to whichever list it then points to.
     */
    private List<FansEntity.FansDataEntity> list;
    private ToolBar mToolbar;
    private XRecyclerView mRcFanSearch;
    private FansAdapter adapter;
    /**
     * Page index of the last request, starting at 1; load-more increments it before sending.
     */
    private int firstPage;
    private String search;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fans_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("搜索结果");
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRcFanSearch = (XRecyclerView) findViewById(R.id.rc_fans);
        mRcFanSearch.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        mRcFanSearch.setRefreshProgressStyle(22);
        mRcFanSearch.setLoadingMoreProgressStyle(4);
        // onRefresh() pulls to refresh and reloads page 1 under action 2003; onLoadMore() loads the
        // next page under action 2004.
        mRcFanSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                firstPage = 1;
                loadData(firstPage,2003,search);
            }

            @Override
            public void onLoadMore() {
                showProgress("正在加载...");
                loadData(++firstPage,2004,search);
            }
        });

    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new FansAdapter(mContext, list);
        mRcFanSearch.setAdapter(adapter);

        initProgress();
        firstPage = 1;
        // The adapter is attached above before this first request, so the reply handler, which
        // calls adapter.setList, has an adapter to update.
        loadData(firstPage,2003,search);
    }

    /**
     * Builds a FansEntity with keyword, page and a fixed page size of 20; the action code decides
     * which branch of onReceiverNotify handles the reply.
     */
    private void loadData(int pageIndex, int action, String search) {
        FansEntity fansEntity = new FansEntity();
        fansEntity.setKeyword(search);
        fansEntity.setPageIndex(pageIndex);
        fansEntity.setPageSize(20);
        fansEntity.setAction(action);
        FansLogic.getInstance(mContext).sendRequest(fansEntity);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(2003,this);
        ObserverManager.getInstance().removeObserver(2004,this);
    }

    @Override
    protected void preInitData() {
        super.preInitData();
        ObserverManager.getInstance().addObserver(2003,this);
        ObserverManager.getInstance().addObserver(2004,this);
        //取得搜索信息
        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launching Intent must carry extras; the
        // keyword is kept and reused for every refresh and load-more.
        search = extras.getString("search");
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultCode) {
        cancleProgress();
        // Both the refresh and load-more indicators are stopped whatever the result; the null
        // check covers a reply arriving while mRcFanSearch is still unassigned.
        if (mRcFanSearch!=null){
            mRcFanSearch.refreshComplete();
            mRcFanSearch.loadMoreComplete();
        }
        switch (resultCode){
            case 0:
                if (action == 2003) {
                    handleGetFans(data);
                } else if (action == 2004) {
                    mRcFanSearch.loadMoreComplete();
                    FansEntity moreFans = (FansEntity) data;
                    // A null page turns off further load-more and redraws the current rows
                    // unchanged.
                    if (moreFans ==null){
                        mRcFanSearch.setLoadingMoreEnabled(false);
                        mRcFanSearch.setNoMore(false);
                        adapter.setList(list);
                    }else {
                        List<FansEntity.FansDataEntity> mList = moreFans.getmList();
                        list.addAll(mList);
                        // An empty page adds nothing, so the adapter is only told about a
                        // non-empty append.
                        if (!mList.isEmpty()) {
                            adapter.setList(list);
                        }
                    }

                }
                break;
            default:
                if (action == 2004) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; e.g. a failed request for page 3 leaves firstPage at 2 and the
                    // retry sends 3.
                    firstPage--;
                }
                super.onReceiverNotify(action, data, resultCode);
                break;
        }
    }

    private void handleGetFans(Object data) {
        // A fresh first page re-enables load-more, which a null later page may have turned off.
        mRcFanSearch.setLoadingMoreEnabled(true);
        list.clear();
        FansEntity fans = (FansEntity) data;
        if (fans !=null && fans.getmList() != null){
            list = fans.getmList();
        }
        // An empty or missing result shows a blank list.
        adapter.setList(list);
    }
}
