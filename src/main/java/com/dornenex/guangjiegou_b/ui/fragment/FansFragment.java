/*
 * Shows a paged fans list from FansLogic in an XRecyclerView with pull-to-refresh and load-more.
 * Requests go out through loadData, and replies come back through onReceiverNotify under code 2000
 * for a first page, which replaces the list, or 2001 for a next page, which appends to it. The
 * fields firstPage and mList are shared between requests and replies: a failed next-page reply
 * rolls the page number back. A first-page reply also broadcasts the fan total, which
 * CustomerFragment listens for. Search text from the box opens FansSearchActivity.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.FansLogic;
import com.dornenex.guangjiegou_b.ui.activity.FansSearchActivity;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.FansEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FansFragment extends BaseFragment {
    private XRecyclerView rcCustomer;
    private CommonAdapter<FansEntity.FansDataEntity> adapter;
    private List<FansEntity.FansDataEntity> mList = new ArrayList<>();
    /**
     * Number of the page last requested: starts at 1, is reset to 1 on refresh and on resume, goes
     * up before each load-more, and goes down when a 2001 reply fails.
     */
    private int firstPage = 1;
    public static boolean isCompile = false;
    private EditText et_search;

    @Override
    protected void preInitData() {
        // Both codes are observed so that replies to loadData reach onReceiverNotify;
        // unRegisterObserver removes the same two.
        ObserverManager.getInstance().addObserver(2000, this);
        ObserverManager.getInstance().addObserver(2001, this);
    }

    /**
     * Keyword is always null and page size is 20; action is one of the two observed codes, and
     * onReceiverNotify branches on it.
     */
    private void loadData(int firstPage, int action) {
        FansEntity entity = new FansEntity();
        entity.setKeyword(null);
        entity.setPageIndex(firstPage);
        entity.setPageSize(20);
        entity.setAction(action);
        FansLogic.getInstance(baseActivity).sendRequest(entity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = View.inflate(App.getInstance(), R.layout.fragment_fans, null);
        rcCustomer = (XRecyclerView) view.findViewById(R.id.rc_customer);
        rcCustomer.setLayoutManager(new LinearLayoutManager(baseActivity));
        rcCustomer.setRefreshProgressStyle(22);
        rcCustomer.setLoadingMoreProgressStyle(4);
        rcCustomer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 with code 2000, so the reply replaces the
                // list instead of appending to it.
                firstPage = 1;
                loadData(firstPage, 2000);
            }

            @Override
            public void onLoadMore() {
                // The pre-increment moves to the next page before sending; a failed reply rolls
                // it back.
                loadData(++firstPage, 2001);
            }
        });
        adapter = new CommonAdapter<FansEntity.FansDataEntity>(baseActivity, R.layout.item_fans, mList) {
            @Override
            public void convert(com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder holder, FansEntity.FansDataEntity fansEntity) {
                holder.setText(R.id.tv_name, fansEntity.getNickname());
                // Gender 0 and 1 each map to a label; any other value leaves tv_sex as it is.
                if (fansEntity.getGender() == 0) {
                    holder.setText(R.id.tv_sex, "男");
                } else if (fansEntity.getGender() == 1) {
                    holder.setText(R.id.tv_sex, "女");
                }
                holder.setText(R.id.tv_count, String.valueOf(fansEntity.getCouponcount()));

                // The same image serves as placeholder while loading and as fallback when the head
                // image fails.
                Glide.with(App.getInstance()).load(fansEntity.getHeadimg()).error(R.mipmap.image_three_2x).placeholder(R.mipmap.image_three_2x).into((CircleImageView) holder.getView(R.id.iv_head));
                holder.setOnClickListener(R.id.ll_assistant, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        rcCustomer.setAdapter(adapter);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles both the soft keyboard's search action and a hardware Enter; keyEvent is
                // null for keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    showProgress("正在加载...");
                    search();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private void search() {
        // Hides the progress that the editor listener showed just before calling.
        cancleProgress();
        // The length check uses the untrimmed text, but the trimmed text is sent: 30 characters
        // pass, and 31 show the toast.
        if (et_search.getText().toString().length() <= 30) {
            Bundle bundle = new Bundle();
            bundle.putString("search", et_search.getText().toString().trim());
            goActivity(FansSearchActivity.class, bundle);
        } else {
            AndroidUtil.showToast(baseActivity, getString(R.string.toast_fan_search));
        }
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCompile = false;
        // Each resume reloads page 1 and clears the search box, so the list and the broadcast
        // total are refreshed after returning from search.
        firstPage = 1;
        loadData(firstPage, 2000);
        et_search.setText("");
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(2000, this);
        ObserverManager.getInstance().removeObserver(2001, this);
    }

    @Override
    public void onReceiverNotify(int what, Object data, int code) {
        super.onReceiverNotify(what, data, code);
        cancleProgress();
        // Both indicators are stopped whichever request replied, since the reply does not say
        // which gesture started it.
        if (rcCustomer != null) {
            rcCustomer.refreshComplete();
            rcCustomer.loadMoreComplete();
        }
        // Code 0 means success; any other code goes to the default branch.
        switch (code) {
            case 0:

                if (what == 2000) {
                    handleGetFansList(data);

                } else if (what == 2001) {
                    FansEntity fansEntity = (FansEntity) data;
                    if (fansEntity == null) {
                        // A null next-page reply ends paging.
                        rcCustomer.setNoMore(true);
                    } else {
                        List<FansEntity.FansDataEntity> fansList = fansEntity.getmList();
                        // Appends the new page; an empty page means there are no more, e.g. after
                        // 20 items a page of 0 sets no-more.
                        mList.addAll(fansList);
                        if (!fansList.isEmpty()) {
                            adapter.updateData(mList);
                        } else {
                            rcCustomer.setNoMore(true);
                        }
                    }
                }
                break;

            default:
                if (what == 2001) {
                    // Rolls back the pre-increment so the next load-more asks for the same page
                    // again: page 3 fails, firstPage goes back to 2, and the next load-more asks
                    // for 3.
                    firstPage--;
                }
                super.onReceiverNotify(what, data, code);
                break;
        }
    }

    private void handleGetFansList(Object data) {
        // Cleared first, so a null reply leaves an empty list on screen.
        mList.clear();
        FansEntity fansEntity = (FansEntity) data;
        if (fansEntity == null) {
            rcCustomer.setNoMore(true);
        } else {
            int getTotal = fansEntity.getFansDataEntity().getTotal();
            // The total goes out as a string extra under "getTotal", and CustomerFragment shows
            // it.
            Intent i = new Intent(fanNum);
            i.putExtra("getTotal", String.valueOf(getTotal));
            baseActivity.sendBroadcast(i);
            // mList now refers to the reply's own list, so later load-more pages are appended to
            // that list.
            mList = fansEntity.getmList();
            if (mList.isEmpty()) {
                rcCustomer.setNoMore(true);
            }
        }
        adapter.updateData(mList);
    }

    /**
     * Same literal that CustomerFragment's intent filter uses.
     */
    public static final String fanNum = "sample.broadcast.action";

}
