/*
 * Shows a paged list of type-1 notices fetched through PersonalDateLogic and supports an edit mode
 * in which rows can be checked and deleted together. Requests go out tagged with action codes 3021
 * (first page or refresh), 3022 (next page) and 3025 (delete). Replies arrive in onReceiverNotify,
 * which is registered for those codes in preInitData and removed in unRegisterObserver. The
 * notices list, the checked-row count, the select-all checkbox and the counter text are kept in
 * step by the item clicks, the select-all box and each reply.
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
import com.dornenex.guangjiegou_b.ui.adapter.UserMsgAdapter;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserMsgFragment extends BaseFragment implements View.OnClickListener, UserMsgAdapter.OnRecyclerViewItemClickListener {
    private View mView;
    private XRecyclerView mRcHotPush;
    public UserMsgAdapter adapter;
    private List<NoticeEntity> notices = new ArrayList<>();
    /**
     * One-based index of the last page requested: reset to 1 on refresh, raised before a load-more
     * and lowered again if that load-more fails.
     */
    private int mCurrentPage = 1;

    private RelativeLayout RelativeLayout_bottom;
    private TextView System_select;
    private CheckBox mImageView;
    private TextView System_num;
    private TextView System_read;
    private TextView System_delete;
    /**
     * Static, so the edit flag is shared by every instance of this fragment rather than held per
     * fragment.
     */
    public static boolean isEdit = false;
    /**
     * Number of checked rows; shown in System_num and in the delete prompt, and set back to 0
     * after a refresh, a delete or clearing select-all.
     */
    private int count;
    /**
     * Rows left unchecked when a delete is confirmed; filled in the dialog and used to filter
     * notices once the delete succeeds.
     */
    private List<NoticeEntity> remainingNotices = new ArrayList<>();
    /**
     * Values stored in each NoticeEntity's checked flag; the delete loop tests against the literal
     * 1, which matches CHECKED.
     */
    public static final int UNCHECKED = 0; // 0 未选中
    public static final int CHECKED = 1; //选中 1
    @Override
    protected void preInitData() {
        // Observers are added before the first request so the reply to the initial 3021 load
        // reaches onReceiverNotify.
        ObserverManager.getInstance().addObserver(3021, this);
        ObserverManager.getInstance().addObserver(3022, this);
        ObserverManager.getInstance().addObserver(3025, this);
        mCurrentPage = 1;
        loadData(mCurrentPage, 3021);
    }


    /**
     * Builds a type-1 request for one page of 10 rows; the action code is one of the codes this
     * fragment observes, and onReceiverNotify branches on it to replace, append or delete.
     */
    private void loadData(int currentPage, int action) {
        NoticeEntity entity = new NoticeEntity();
        entity.setType(1);
        entity.setPageImdex(currentPage);
        entity.setPageSize(10);
        entity.setAction(action);
        PersonalDateLogic.getInstance(baseActivity).sendRequest(entity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_user_msg, null);
        mRcHotPush = (XRecyclerView) mView.findViewById(R.id.rc_user);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                loadData(mCurrentPage, 3021);
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request and rolled back if it fails, so
                // a failed load-more asks for that page again on the next attempt.
                loadData(++mCurrentPage, 3022);
            }
        });
        RelativeLayout_bottom = (RelativeLayout) mView.findViewById(R.id.user_rela_below);
        System_num = (TextView) mView.findViewById(R.id.user_num);
        System_delete = (TextView) mView.findViewById(R.id.user_delete);
        System_delete.setOnClickListener(this);
        mImageView = (CheckBox) mView.findViewById(R.id.user_img);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets every row to the box's new state, and the assignment inside the expression
                // also updates count; with 10 loaded rows, checking the box shows 10, unchecking
                // shows 0.
                adapter.selectAll(mImageView.isChecked() ? CHECKED : UNCHECKED);
                System_num.setText(mImageView.isChecked() ? "" + (count = notices.size()) : "" + (count = 0));
            }
        });
        return mView;
    }

    @Override
    protected void initData() {
        // The adapter starts with the same list object that is cleared just below, so it begins
        // empty until the first reply arrives.
        adapter = new UserMsgAdapter(getActivity(),notices);
        mRcHotPush.setAdapter(adapter);
        if (notices != null) {
            notices.clear();
        }

        adapter.setOnItemClickListener(this);
    }


    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3021, this);
        ObserverManager.getInstance().removeObserver(3022, this);
        ObserverManager.getInstance().removeObserver(3025, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the counter text and the select-all box are reset here; the count field and the
        // rows' checked flags keep their values.
        System_num.setText("0");
        mImageView.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_delete:
                // The prompt shows count, but the rows actually sent for deletion are chosen from
                // each row's checked flag inside the positive button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定将已选的" + count +
                        "条消息吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Splits the rows in one pass: checked ids join a comma-separated list,
                        // the rest go to remainingNotices. With ids 3, 5 and 8 and rows 3 and 8
                        // checked, ids becomes 3,8, before trimming and remainingNotices holds row
                        // 5.
                        int size = notices.size();
                        StringBuilder ids = new StringBuilder();
                        remainingNotices.clear();
                        for (int i = 0; i < size; i++) {
                            NoticeEntity noticesBean = notices.get(i);
                            if (noticesBean.getChecked() == 1) {
                                ids.append(noticesBean.getId())
                                        .append(",");
                            } else {
                                remainingNotices.add(noticesBean);
                            }
                        }
                        String idsString = ids.toString();
                        // 未选中任何消息
                        if (idsString.isEmpty()) {
                            return;
                        }
                        //去掉多余的 逗号
                        idsString = idsString.substring(0, idsString.length() - 1);
                        AppLog.log("SystemMessageFragment","ids is : "+idsString);
                        // The progress dialog is closed in the 3025 success branch of
                        // onReceiverNotify.
                        showProgress("正在删除...");
                        DeleteEntity entity = new DeleteEntity();
                        entity.setAction(3025);
                        entity.setIds(idsString);
                        entity.setType(1);
                        PersonalDateLogic.getInstance(baseActivity).sendRequest(entity);
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void setEditSatus(boolean isEdit) {
        UserMsgFragment.isEdit = isEdit;
        adapter.notify(notices);
        mImageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int postion) {
        switch (view.getId()) {
            case R.id.system_item_img:
            // Toggles one row and adjusts count. With 10 rows and 9 checked, checking the last
            // makes count 10 and sets the select-all box; unchecking the last checked row brings
            // count to 0 and clears it.
            if (notices.get(postion).getChecked() == CHECKED) {
                notices.get(postion).setChecked(UNCHECKED);
                count--;
                if (count == 0) {
                    mImageView.setChecked(false);
                }
            } else {
                notices.get(postion).setChecked(CHECKED);
                count++;
                if (count == notices.size()) {
                    mImageView.setChecked(true);
                }
            }
            adapter.notify(notices);
            System_num.setText("" + count);
            break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverNotify(int type, Object values, int msg) {
        // Both indicators are stopped on every reply, successful or not, so whichever one is
        // running ends.
        if (mRcHotPush != null) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        // A msg of 0 is handled as a result for the action in type; any other value falls to the
        // default branch.
        switch (msg) {
            case 0:
                if (type == 3021) {
                    if (notices != null) {
                        notices.clear();
                    }
                    // A refresh replaces the list reference with the received list, and the
                    // selection state is reset because none of the new rows is checked yet.
                    notices= (List<NoticeEntity>) values;
                    count = 0;
                    if (adapter != null) {
                        adapter.notify(notices);
                        System_num.setText("0");
                        mImageView.setChecked(false);
                    }
                } else if(type == 3022) {
                    List<NoticeEntity> data = (List<NoticeEntity>) values;
                    notices.addAll(data);
                    // Received rows are appended before the check; an empty page only marks the
                    // end of the list and leaves mCurrentPage on the empty page's number.
                    if (!data.isEmpty()) {
                        adapter.notify(notices);
                    } else {
                        mRcHotPush.setNoMore(true);
                    }
                } else if(type == 3025) {
                    cancleProgress();
                    String message = (String) values;
                    AndroidUtil.showToast(baseActivity, message);
                    // The deleted rows leave notices and the adapter.
                    notices.retainAll(remainingNotices);
                    adapter.notify(notices);
                    count = 0;
                    System_num.setText("0");
                    mImageView.setChecked(false);
                }
                break;
            default:
                if (type == 3022) {
                    mCurrentPage--;
                }
                // Failures for every action, including a failed delete, are passed on to the base
                // class after the page rollback.
                super.onReceiverNotify(type, values, msg);
        }
    }

    /**
     * status is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE; the null check covers calls made before initView has run.
     */
    public void viewBottomLayout(int status) {
        if (RelativeLayout_bottom != null) {
            RelativeLayout_bottom.setVisibility(status);
        }
    }

    //测试数据
    private List<NoticeEntity> testData() {
        // Builds 15 sample rows with ids 0 to 14, all unchecked; the local list hides the notices
        // field, which is left untouched.
        List<NoticeEntity> notices = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            NoticeEntity entity = new NoticeEntity();
            entity.setId(i);
            entity.setContent("您有新的用户消息，请注意查收！"+i);
            entity.setMsgtype(i + 1);
            entity.setTime("2016-07-27");
            entity.setState(i);
            entity.setChecked(0);
            notices.add(entity);
        }
        return notices;
    }
}
