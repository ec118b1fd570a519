/*
 * Shows a paged list of system notices and lets the user select several and delete them.
 * preInitData registers the fragment for three action codes and requests page 1, pull-to-refresh
 * and load-more reuse loadData, and initData connects the adapter. All replies arrive in
 * onReceiverNotify, which swaps in a fresh list, appends a page, or removes deleted rows according
 * to the action code. The checked count, the counter label, the select-all box and the rows'
 * checked flags are shared state that the item, select-all and reply handlers update together.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.ui.adapter.SystemMessageAdapter;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息界面
 */
public class SystemMessageFragment extends BaseFragment implements View.OnClickListener, SystemMessageAdapter.OnRecyclerViewItemClickListener {

    private XRecyclerView mRcHotPush;
    public SystemMessageAdapter adapter;
    private View mView;
    /**
     * The rows currently shown. A refresh reply replaces this reference, and a load-more reply
     * appends to it, so every change is followed by adapter.notify with this list.
     */
    private List<NoticeEntity> notices = new ArrayList<>();
    private List<NoticeEntity> remainingNotices = new ArrayList<>();// 删除之后界面剩余的Notice数据
    private RelativeLayout RelativeLayout_bottom;
    private TextView System_read;
    private TextView System_delete;// 删除
    private TextView System_num;// 已选消息条数number
    private TextView System_select;
    private CheckBox mImageView;
    /**
     * How many rows currently carry CHECKED. It is changed by onItemClick and select-all, and
     * reset to zero after a refresh or a delete reply.
     */
    private int count;
    /**
     * Values kept in each NoticeEntity's checked flag. The delete dialog collects the ids of rows
     * equal to CHECKED.
     */
    public static final int UNCHECKED = 0;
    public static final int CHECKED = 1;
    /**
     * Static, so one edit flag is shared by all instances of this fragment.
     */
    public static boolean isEdit = false;

    private int mCurrentPage = 1;// 当前页


    @Override
    protected void preInitData() {
        // initProgress is called before the first request and before any showProgress call in the
        // delete dialog.
        initProgress();
        // Registration happens before loadData so that the first reply is delivered;
        // unRegisterObserver removes these same three codes.
        ObserverManager.getInstance().addObserver(3014, this);
        ObserverManager.getInstance().addObserver(3016, this);
        ObserverManager.getInstance().addObserver(3023, this);
        mCurrentPage = 1;
        loadData(mCurrentPage, 3014);
    }

    /**
     * Asks for ten rows of type 3 from page pageImdex; the delete request uses the same type.
     * Action 3014 makes the reply replace the list, and 3016 makes it append.
     */
    private void loadData(int pageImdex, int actionCode) {
        NoticeEntity item = new NoticeEntity();

        item.setType(3);
        item.setPageImdex(pageImdex);
        item.setPageSize(10);
        item.setAction(actionCode);

        PersonalDateLogic.getInstance(baseActivity).sendRequest(item);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_system_messages, null);
        mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_system);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(baseActivity));

        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // A refresh always resets to the first page, so the following load-more requests
                // page 2.
                mCurrentPage = 1;
                loadData(mCurrentPage, 3014);
            }

            @Override
            public void onLoadMore() {
                // The page number is incremented before the request is sent, and it is
                // restored if the request fails.
                loadData(++mCurrentPage, 3016);
            }
        });

        RelativeLayout_bottom = (RelativeLayout) mView.findViewById(R.id.system_rela_below);
        System_num = (TextView) mView.findViewById(R.id.system_num);
        System_delete = (TextView) mView.findViewById(R.id.system_delete);
        System_delete.setOnClickListener(this);

        mImageView = (CheckBox) mView.findViewById(R.id.system_img);
        // The CheckBox has already toggled when this listener runs, so isChecked gives its new
        // state. With 12 rows loaded, checking it marks every row and shows 12; unchecking it
        // shows 0 and sets count to 0.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(mImageView.isChecked() ? CHECKED : UNCHECKED);
                System_num.setText(mImageView.isChecked() ? (count = notices.size()) + "" : (count = 0) + "");
            }
        });
        return mView;
    }

    private List<NoticeEntity> testData() {
        List<NoticeEntity> notices1 = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            NoticeEntity entity = new NoticeEntity();
            entity.setId(i);
            entity.setContent("您有新的系统消息，请注意查收！" + i);
            entity.setMsgtype(i + 1);
            entity.setTime("2016-07-27");
            entity.setState(i);
            entity.setChecked(0);
            notices1.add(entity);
        }
        return notices1;
    }

    @Override
    protected void initData() {
        // The adapter starts out with the same list object that this field refers to at this
        // moment.
        adapter = new SystemMessageAdapter(getActivity(), notices);
        mRcHotPush.setAdapter(adapter);
        if (notices != null) {
            notices.clear();
        }
        adapter.setOnItemClickListener(this);

    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3014, this);
        ObserverManager.getInstance().removeObserver(3016, this);
        ObserverManager.getInstance().removeObserver(3023, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the counter label and the select-all box return to zero and unchecked.
        System_num.setText("0");
        mImageView.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("SystemMessageFragment", "onClick view name is : " + v.getId());
        switch (v.getId()) {
            case R.id.system_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The confirmation text includes the current count.
                builder.setMessage("确定将已选的" + count + "条消息吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects checked ids and keeps the unchecked rows in remainingNotices.
                        int len = notices.size();
                        // Each checked id is followed by a comma. For example, if rows with ids 2
                        // and 9 are checked, ids becomes "2,9," and all other rows are kept in
                        // remainingNotices.
                        StringBuilder ids = new StringBuilder();
                        remainingNotices.clear();
                        for (int i = 0; i < len; i++) {
                            AppLog.debug("SystemMessageFragment", "len is : " + len);
                            NoticeEntity notice = notices.get(i);
                            if (notice.getChecked() == CHECKED) {
                                AppLog.debug("SystemMessageFragment", "checked size");
                                ids.append(notice.getId());
                                ids.append(",");
                            } else {
                                remainingNotices.add(notice);
                            }
                        }
                        // The adapter is refreshed here, before the empty check, so it runs even
                        // when nothing was selected.
                        adapter.notify(notices);
                        String noticeIds = ids.toString();
                        // nothing selected, nothing to delete
                        if (noticeIds.isEmpty()) {
                            return;
                        }
                        // Drops the trailing comma, turning "2,9," into "2,9". The earlier return
                        // guarantees the string is not empty.
                        noticeIds = noticeIds.substring(0, noticeIds.length() - 1);
                        AppLog.debug("SystemMessageFragment", "ids is : " + noticeIds);
                        // This progress indicator is dismissed by cancleProgress in the 3023
                        // reply.
                        showProgress("正在删除...");
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setAction(3023);
                        deleteEntity.setIds(noticeIds);
                        deleteEntity.setType(3);
                        PersonalDateLogic.getInstance(baseActivity).sendRequest(deleteEntity);
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void setEditSatus(boolean isEdit) {
        // The static flag is updated first, then the adapter redraws, and the select-all box is
        // shown only while editing.
        SystemMessageFragment.isEdit = isEdit;
        adapter.notify(notices);
        mImageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.system_item_img:
                // Flips one row's flag and adjusts count. For example, with 3 rows and 2 checked,
                // checking the third gives count 3, which equals notices.size(), so the select-all
                // box turns on. Dropping count to 0 turns it off.
                if (notices.get(position).getChecked() == CHECKED) {
                    notices.get(position).setChecked(UNCHECKED);
                    --count;
                    if (count == 0) {
                        mImageView.setChecked(false);
                    }
                } else {
                    notices.get(position).setChecked(CHECKED);
                    ++count;
                    if (count == notices.size()) {
                        mImageView.setChecked(true);
                    }
                }
                adapter.notify(notices);
                System_num.setText("" + count);
                break;
        }
    }

    @Override
    public void onReceiverNotify(int eventAction, Object obj, int error) {
        // Refresh and load-more indicators are both stopped on any reply, because either request
        // may be the one finishing.
        if (mRcHotPush != null) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (error) {
            case 0:
                if (eventAction == 3014) {
                    if (notices != null) {
                        notices.clear();
                    }
                    // The reply becomes the new list, so count, the label and the select-all box
                    // are reset to match rows that are all unchecked.
                    notices = (List<NoticeEntity>) obj;
                    count = 0;
                    if (adapter != null) {
                        adapter.notify(notices);
                        System_num.setText("0");
                        mImageView.setChecked(false);
                    }
                } else if (eventAction == 3016) {
                    List<NoticeEntity> list = (List<NoticeEntity>) obj;
                    // An empty page adds nothing to the list, and setNoMore(true) is called
                    // instead of notify, so the list stops offering load-more.
                    notices.addAll(list);
                    if (!list.isEmpty()) {
                        adapter.notify(notices);
                    } else {
                        mRcHotPush.setNoMore(true);
                    }
                } else if (eventAction == 3023) {
                    // The reply carries a message string, which is shown as a toast after the
                    // progress indicator is closed.
                    cancleProgress();
                    String msg = (String) obj;
                    AndroidUtil.showToast(baseActivity, msg);
                    // The deleted rows leave notices and the adapter.
                    notices.retainAll(remainingNotices);
                    adapter.notify(notices);
                    count = 0;
                    System_num.setText("0");
                    mImageView.setChecked(false);
                }
                break;
            default:
                // Refreshes always request page 1, so only a failed load-more needs its page moved
                // back. The error is then handled by the base class.
                if (eventAction == 3016) {
                    mCurrentPage--;
                }
                super.onReceiverNotify(eventAction, obj, error);
                break;
        }
    }

    /**
     * Takes a View visibility constant. The null check guards calls that arrive before initView
     * has found the layout.
     */
    public void viewBottomLayout(int visible) {
        if (RelativeLayout_bottom != null) {
            RelativeLayout_bottom.setVisibility(visible);
        }
    }

}
