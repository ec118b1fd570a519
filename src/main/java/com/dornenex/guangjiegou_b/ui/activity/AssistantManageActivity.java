/*
 * Lists clerks in a two-column pull-to-refresh grid, lets the user tick items and delete them in
 * bulk, and handles clerks whose state is 8 through an agree/ignore popup. Requests go out through
 * AssistantManageLogic with action codes that double as observer keys: 1703 loads page one and
 * replaces the list, 1709 loads the next page and appends, 1707 deletes and 1708 changes a clerk's
 * state. Every reply comes back to onReceiverNotify, which stops the refresh and load-more
 * indicators before acting on the result. The page counter firstPage, the selection map fetched
 * from the adapter and the ticked count shown in the header are kept in step by the click
 * handlers.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AssistantManageLogic;
import com.dornenex.guangjiegou_b.ui.adapter.Assistantdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.UiHelper;
import com.dornenex.guangjiegou_b.vo.entity.AssistantManageEntity;
import com.dornenex.guangjiegou_b.vo.entity.ChangeUserStateEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssistantManageActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView mRcHotPush;
    private Assistantdapter adapter;
    public static boolean isCompile = false;
    private CheckBox mCheckAll;
    private TextView mTvChecked;
    /**
     * Selection map taken from the adapter in initData; a value of 1 means ticked and 0 not
     * ticked, and the keys of ticked entries are what the bulk delete sends as ids.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    private RelativeLayout mRldelete, mRlReleaseaAtivity;
    /**
     * Number of ticked items shown in mTvChecked; adjusted by hand on each toggle, select-all and
     * delete rather than recounted from the map.
     */
    private int count;
    private List<AssistantManageEntity.AssistantDataEntity> list = new ArrayList<>();
    private View mView;
    private Button btn_agree, btn_ignore, btn_cancel;
    private View[] views = new View[1];
    private PopupWindow pop = null;
    private TextView tv_sum, compile;
    private Animation entryAnimation;
    private Animation exitAnimation;
    private View popView;
    /**
     * Item last tapped on its card area, kept so the popup's agree and ignore buttons know which
     * id to send.
     */
    private AssistantManageEntity.AssistantDataEntity entity;
    /**
     * Page number of the most recent list request; reset to 1 on refresh and resume, raised by
     * load-more and lowered again when a load-more fails.
     */
    private int firstPage = 1;

    @Override
    protected void preInitData() {
        super.preInitData();
        ObserverManager.getInstance().addObserver(1703, this);
        ObserverManager.getInstance().addObserver(1709, this);
        ObserverManager.getInstance().addObserver(1707, this);
        ObserverManager.getInstance().addObserver(1708, this);
    }

    /**
     * Every list request asks for 20 items; the action decides whether the reply replaces the list
     * (1703) or is appended to it (1709).
     */
    private void loadData(int page, int action) {
        AssistantManageEntity entity = new AssistantManageEntity();
        entity.setPageIndex(page);
        entity.setPageSize(20);
        entity.setAction(action);
        AssistantManageLogic.getInstance(mContext).sendRequest(entity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_assistantmanage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.add_assistant).setOnClickListener(this);
        findViewById(R.id.bt_delete_all).setOnClickListener(this);
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);
        mRlReleaseaAtivity = (RelativeLayout) findViewById(R.id.rl_release_activity);
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_assistant);
        mRcHotPush.setLayoutManager(new GridLayoutManager(App.getInstance(), 2));
        ToolBar toolbar = (ToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("店员管理");
        toolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sum = (TextView) findViewById(R.id.tv_sum);


    }

    @Override
    protected void initData() {
        initProgress();
        adapter = new Assistantdapter(mContext, list);
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(0);
        mRcHotPush.setAdapter(adapter);
        // Pull-down starts again from page 1; pull-up asks for the next page, e.g. after pages 1
        // and 2 are shown, firstPage becomes 3.
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                firstPage = 1;
                loadData(firstPage, 1703);
            }

            @Override
            public void onLoadMore() {
                firstPage++;
                loadData(firstPage, 1709);
            }
        });

        // Must come after the adapter is created, since the map is fetched from it; the bulk
        // delete reads this field.
        mIsChoose = adapter.getmIsChoose();
        adapter.setOnItemClickListener(new Assistantdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AssistantManageEntity.AssistantDataEntity data, Map<Integer, Integer> mHashMap) {
                switch (view.getId()) {
                    case R.id.cb_choose: {
                        // The tag is the key into the selection map; a toggle flips 1 and 0 and
                        // moves count by one in the same direction.
                        int tag = (int) view.getTag(R.id.cb_choose);
                        if (mHashMap.get(tag) == 1) {
                            mHashMap.put(tag, 0);
                            count--;
                        } else {
                            mHashMap.put(tag, 1);
                            count++;
                        }
                        adapter.notifyDataSetChanged();
                        mTvChecked.setText("已选择：" + count + "条");
                        AppLog.log("", mHashMap + "mHashMap");
                        break;
                    }
                    case R.id.rl_assistant: {
                        // Here the tag is used as an index into list.
                        int tag = (int) view.getTag(R.id.rl_assistant);
                        Bundle bundle = new Bundle();
                        entity = list.get(tag);
                        if (entity != null) {
                            // Inflated only to serve as the anchor view for showAtLocation below.
                            mView = LayoutInflater.from(mContext).inflate(R.layout.state_pop, null);
                            // State 8 opens the agree/ignore popup, state 5 does nothing, and any
                            // other state opens the details screen with the clerk's id, nickname,
                            // headimg, phone and username.
                            if (entity.getState() == 8) {
                                initPopWindow();
                                pop.showAtLocation(mView, Gravity.CENTER, 0, 0);
                                popView.startAnimation(entryAnimation);

                            } else if (entity.getState() != 5) {
                                bundle.putInt("id", entity.getId());
                                bundle.putString("nickname", entity.getNickname());
                                bundle.putString("headimg", entity.getHeadimg());
                                bundle.putString("phone", entity.getPhone());
                                bundle.putString("username", entity.getUsername());
                                goActivity(AssistantManageDetailsActivity.class, bundle);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1703, this);
        ObserverManager.getInstance().removeObserver(1709, this);
        ObserverManager.getInstance().removeObserver(1707, this);
        ObserverManager.getInstance().removeObserver(1708, this);
    }

    private void ifCompile(boolean b, int visible, int gone) {
        isCompile = b;
        mRldelete.setVisibility(visible);
        mRlReleaseaAtivity.setVisibility(gone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_choose_all: {
                // Select-all passes 1 or 0 to the adapter and sets count to the list size or to
                // zero to match.
                if (mCheckAll.isChecked()) {
                    adapter.selectAll(1);
                    count = list.size();
                    mTvChecked.setText("已选择：" + count + "条");
                } else {
                    adapter.selectAll(0);
                    count = 0;
                    mTvChecked.setText("已选择：" + count + "条");
                }
                break;
            }
            case R.id.bt_delete_all: {
                AlertDialog.Builder builder = new AlertDialog.Builder(AssistantManageActivity.this);
                builder.setMessage("确定将已选的" + count + "个订单删除吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress("正在加载...");
                        List<Integer> mList = new ArrayList<>();
                        // Keys with value 1 are gathered; HashMap iteration order is not fixed, so
                        // the order of ids in the request is arbitrary.
                        for (Map.Entry<Integer, Integer> entry : mIsChoose.entrySet()) {
                            if (entry.getValue() == 1) {
                                mList.add(entry.getKey());
                            }
                        }
                        StringBuffer buffer = new StringBuffer();
                        int i1 = 0;
                        for (Integer id : mList) {
                            buffer.append(id);
                            // A comma follows every id but the last: for ids 3 and 7, i1 0 appends
                            // "3," and i1 1 appends "7", giving "3,7".
                            if (i1 != mList.size() - 1) {
                                buffer.append(",");
                            }
                            i1++;
                        }
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setIds(buffer.toString());
                        deleteEntity.setAction(1707);
                        AssistantManageLogic.getInstance(mContext).sendRequest(deleteEntity);
                        // Matching items are taken out of the local list right after the request
                        // is sent, without waiting for the 1707 reply; removing through the
                        // iterator keeps the loop valid while the list shrinks.
                        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                            AssistantManageEntity.AssistantDataEntity assistantDataEntity = (AssistantManageEntity.AssistantDataEntity) iterator.next();
                            int id1 = assistantDataEntity.getId();
                            AppLog.log("zdmttt", id1 + "");
                            for (int i = 0; i < mList.size(); i++) {
                                if (id1 == mList.get(i)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        adapter.updata();
                        adapter.notifyDataSetChanged();
                        // Count goes back to zero once the ticked items are removed.
                        count = 0;
                        mTvChecked.setText("已选择：" + count + "条");
                    }
                });
                builder.show();
                break;
            }
            case R.id.add_assistant:
                UiHelper.goAddAssistant(this);
                break;
            case R.id.btn_cancel:
                pop.dismiss();
                break;
            case R.id.btn_agree:
                // Agree sends type 2 and ignore sends type 1 for the item held in the entity
                // field; a fresh page-1 load is requested straight after, before the 1708 reply
                // arrives.
                ChangeUserStateEntity entity = new ChangeUserStateEntity();
                entity.setId(this.entity.getId());
                entity.setType(2);
                entity.setAction(1708);
                AssistantManageLogic.getInstance(mContext).sendRequest(entity);
                showProgress("正在加载...");
                pop.dismiss();
                loadData(1, 1703);
                break;
            case R.id.btn_ignore:
                ChangeUserStateEntity entity1 = new ChangeUserStateEntity();
                entity1.setId(this.entity.getId());
                entity1.setType(1);
                entity1.setAction(1708);
                AssistantManageLogic.getInstance(mContext).sendRequest(entity1);
                showProgress("正在加载...");
                pop.dismiss();
                loadData(1, 1703);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen is shown the edit flag is cleared and the list reloads from page 1,
        // so returning from the add or details screens refreshes it.
        isCompile = false;
        firstPage = 1;
        loadData(firstPage, 1703);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        super.onReceiverNotify(action, obj, status);
        cancleProgress();
        // Both indicators are stopped on any reply, whichever of them was running.
        if (mRcHotPush != null) {
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }

        switch (status) {
            case 0: {
                if (action == 1703) {
                    handleGetSaleMans(obj);
                } else if (action == 1709) {
                    // A null reply or an empty page marks the end of the list; otherwise the new
                    // items are appended and passed to the adapter.
                    AssistantManageEntity list1 = (AssistantManageEntity) obj;
                    if (list1 == null) {
                        mRcHotPush.setNoMore(true);
                    } else {
                        List<AssistantManageEntity.AssistantDataEntity> list2 = list1.getAssistantDataEntity();
                        list.addAll(list2);
                        if (!list2.isEmpty()) {
                            adapter.notify(list);
                        } else {
                            mRcHotPush.setNoMore(true);
                        }
                    }
                }
                break;
            }

            default:
                // A failed load-more rolls the page back, e.g. page 3 failing leaves firstPage at
                // 2, so the next pull-up asks for page 3 again.
                if (action == 1709) {
                    firstPage--;
                }
                super.onReceiverNotify(action, obj, status);
        }
    }

    /**
     * Page-one reply: the list field is replaced by the reply's list rather than filled, so the
     * adapter receives the new list through notify; the header total comes from the reply's
     * AssistantEntity.
     */
    private void handleGetSaleMans(Object obj) {
        list.clear();
        AssistantManageEntity data = (AssistantManageEntity) obj;
        // On a null reply the cleared list stays empty and the grid is marked as having no more
        // pages.
        if (data == null) {
            mRcHotPush.setNoMore(true);
        } else {
            list = data.getAssistantDataEntity();
            tv_sum.setText(String.valueOf(data.getAssistantEntity().getTotal()));
        }
        adapter.notify(list);
    }

    /**
     * Builds a new popup with fresh animations on each call; it runs each time an item with state
     * 8 is tapped.
     */
    private void initPopWindow() {

        //动画效果
        entryAnimation = AnimationUtils.loadAnimation(mContext, R.anim.share_enter);
        exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.share_exit);
        // The popup is dismissed only when the exit animation ends, so it stays visible while the
        // animation plays.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pop.dismiss();
            }
        });
        popView = getLayoutInflater().inflate(R.layout.state_pop, null);
        pop = new PopupWindow(mContext);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);

        btn_agree = (Button) popView.findViewById(R.id.btn_agree);
        btn_ignore = (Button) popView.findViewById(R.id.btn_ignore);
        btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);

        // Any touch on the popup content starts the exit animation; returning false leaves the
        // event unconsumed so the buttons still get their clicks.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popView.startAnimation(exitAnimation);
                return false;
            }
        });
        // The buttons report to this activity's onClick, which handles btn_agree, btn_ignore and
        // btn_cancel.
        btn_agree.setOnClickListener(this);
        btn_ignore.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
}
