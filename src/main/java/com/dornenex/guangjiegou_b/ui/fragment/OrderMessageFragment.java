/*
 * Shows a paged list of order notices and lets the user select several and delete them.
 * preInitData registers this fragment for three action codes and requests page 1; initView wires
 * pull-to-refresh and load-more to the same loadData; initData attaches the adapter. Every server
 * reply comes back through onReceiverNotify, which replaces the list after a refresh, appends to
 * it after a load-more, or removes the deleted rows after a delete. The notices list, the checked
 * count, the counter label and the select-all box are shared state that the item, select-all and
 * reply handlers update together.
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
import com.dornenex.guangjiegou_b.ui.adapter.OrderMessageAdapter;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息界面
 */
public class OrderMessageFragment extends BaseFragment implements View.OnClickListener, OrderMessageAdapter.OnRecyclerViewItemClickListener {

    private XRecyclerView mRcHotPush;
    public OrderMessageAdapter adapter;
    private View mView;
    /**
     * Current rows in display order. Refresh replies replace this reference and load-more replies
     * append to it, so the adapter is handed the list again through notify after each change.
     */
    private List<NoticeEntity> notices = new ArrayList<>();
    private List<NoticeEntity> remainingNotices = new ArrayList<>();// 删除之后界面剩余的Notice数据
    private RelativeLayout RelativeLayout_bottom;
    private TextView Order_read;
    private TextView Order_delete;// 删除
    private TextView Order_num;// 已选消息条数number
    private TextView Order_select;
    private CheckBox mImageView;
    /**
     * Number of rows whose checked flag is CHECKED. It is raised and lowered by onItemClick, set
     * to the list size or zero by select-all, and zeroed after a refresh or a delete reply.
     */
    private int count;
    /**
     * Values stored in each NoticeEntity's checked flag; only rows equal to CHECKED are sent for
     * deletion.
     */
    public static final int UNCHECKED = 0;

    public static final int CHECKED = 1;
    /**
     * Static, so every instance of this fragment shares one edit flag.
     */
    public static boolean isEdit = false;
    private int mCurrentPage = 1;// 当前页

    @Override
    protected void preInitData() {
        // Observers are added before the first request so that its reply reaches onReceiverNotify;
        // unRegisterObserver removes the same three codes.
        ObserverManager.getInstance().addObserver(3019, this);
        ObserverManager.getInstance().addObserver(3020, this);
        ObserverManager.getInstance().addObserver(3024, this);
        mCurrentPage = 1;
        loadData(mCurrentPage, 3019);
    }

    /**
     * Requests ten rows of type 2 starting at pageImdex. The action code decides how
     * onReceiverNotify handles the reply: 3019 replaces the list and 3020 appends to it.
     */
    private void loadData(int pageImdex, int actionCode) {
        NoticeEntity item = new NoticeEntity();

        item.setType(2);
        item.setPageImdex(pageImdex);
        item.setPageSize(10);
        item.setAction(actionCode);

        PersonalDateLogic.getInstance(baseActivity).sendRequest(item);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_record_message, null);
        mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_order);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(baseActivity));


        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // A refresh always restarts at page 1, so the next load-more asks for page 2.
                mCurrentPage = 1;
                loadData(mCurrentPage, 3019);
            }

            @Override
            public void onLoadMore() {
                // The page number is incremented before the request is sent, and it is rolled
                // back if the request fails.
                loadData(++mCurrentPage, 3020);
            }
        });

        RelativeLayout_bottom = (RelativeLayout) mView.findViewById(R.id.order_rela_below);
        Order_num = (TextView) mView.findViewById(R.id.order_num);
        Order_delete = (TextView) mView.findViewById(R.id.order_delete);
        Order_delete.setOnClickListener(this);

        mImageView = (CheckBox) mView.findViewById(R.id.order_img);
        // A CheckBox flips its own state before its click listener runs, so isChecked already
        // holds the new state here. For example, with 10 rows loaded, checking the box marks all
        // of them and sets count and the label to 10; unchecking sets both to 0.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(mImageView.isChecked() ? CHECKED : UNCHECKED);
                Order_num.setText(mImageView.isChecked() ? (count = notices.size()) + "" : (count = 0) + "");
            }
        });
        return mView;
    }

    private List<NoticeEntity> moniData() {
        List<NoticeEntity> notices1 = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            NoticeEntity entity = new NoticeEntity();
            entity.setId(i);
            entity.setContent("您有新的订单消息，请注意查收！" + i);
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
        // The adapter is built on the same list object that this field holds at this point.
        adapter = new OrderMessageAdapter(baseActivity, notices);
        mRcHotPush.setAdapter(adapter);
        if (notices != null) {
            notices.clear();
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3019, this);
        ObserverManager.getInstance().removeObserver(3020, this);
        ObserverManager.getInstance().removeObserver(3024, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the label shows zero and the select-all box is cleared.
        Order_num.setText("0");
        mImageView.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("SystemMessageFragment", "onClick view name is : " + v.getId());
        switch (v.getId()) {
            case R.id.order_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The prompt shows the current value of count as the number of selected messages.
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
                        // Splits notices into checked ids and unchecked items kept in
                        // remainingNotices.
                        int len = notices.size();
                        // The ids are joined with a trailing comma after each one. For example, if
                        // ids 4 and 7 are checked, the builder holds "4,7," and rows with other
                        // ids go to remainingNotices.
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
                        String noticeIds = ids.toString();
                        // nothing selected, nothing to delete
                        if (noticeIds.isEmpty()) {
                            return;
                        }
                        // Removes the final comma, so "4,7," becomes "4,7". This is safe here
                        // because the empty case has already returned.
                        noticeIds = noticeIds.substring(0, noticeIds.length() - 1);
                        AppLog.debug("SystemMessageFragment", "ids is : " + noticeIds);
                        // The progress indicator stays up until the 3024 reply calls
                        // cancleProgress.
                        showProgress("正在删除...");
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setAction(3024);
                        deleteEntity.setIds(noticeIds);
                        deleteEntity.setType(2);
                        PersonalDateLogic.getInstance(baseActivity).sendRequest(deleteEntity);
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void setEditSatus(boolean isEdit) {
        // After the flag changes, the adapter is notified so the rows redraw, and the select-all
        // box appears only in edit mode.
        OrderMessageFragment.isEdit = isEdit;
        adapter.notify(notices);
        mImageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.order_item_img:
                // Toggles one row and keeps count and the select-all box in step. For example,
                // with 5 rows and 4 checked, checking the fifth row makes count 5, which equals
                // the list size, so the box becomes checked. Unchecking the last checked row
                // brings count to 0 and clears the box.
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
                Order_num.setText("" + count);
                break;
        }
    }

    @Override
    public void onReceiverNotify(int eventAction, Object obj, int error) {
        // Both indicators are stopped on every reply, success or error, because this method does
        // not track which kind of request is still pending.
        if (mRcHotPush != null) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (error) {
            case 0:
                if (eventAction == 3019) {
                    if (notices != null) {
                        notices.clear();
                    }
                    // The list reference is replaced by the reply, so the selection count and the
                    // select-all box are reset to match the new, unchecked rows.
                    notices = (List<NoticeEntity>) obj;
                    count = 0;
                    if (adapter != null) {
                        adapter.notify(notices);
                        Order_num.setText("0");
                        mImageView.setChecked(false);
                    }
                } else if (eventAction == 3020) {
                    List<NoticeEntity> list = (List<NoticeEntity>) obj;
                    // An empty page still passes through addAll, but then only setNoMore(true) is
                    // called, which stops further load-more attempts.
                    notices.addAll(list);
                    if (!list.isEmpty()) {
                        adapter.notify(notices);
                    } else {
                        mRcHotPush.setNoMore(true);
                    }
                } else if (eventAction == 3024) {
                    // The reply object is a message string that is shown as a toast.
                    cancleProgress();
                    String msg = (String) obj;
                    AndroidUtil.showToast(baseActivity, msg);
                    // After a delete the deleted rows leave notices and the adapter.
                    notices.retainAll(remainingNotices);
                    adapter.notify(notices);
                    count = 0;
                    Order_num.setText("0");
                    mImageView.setChecked(false);
                }
                break;
            default:
                // Only load-more changes the page number, so only a failed load-more has its page
                // decremented. Every error is then passed to the base class.
                if (eventAction == 3020) {
                    --mCurrentPage;
                }
                super.onReceiverNotify(eventAction, obj, error);
                break;
        }
    }

    /**
     * visible is a View visibility constant. The null check covers calls made before initView has
     * assigned the layout.
     */
    public void viewBottomLayout(int visible) {
        if (RelativeLayout_bottom != null) {
            RelativeLayout_bottom.setVisibility(visible);
        }
    }



}
