/*
 * Shows one assistant's details: a header with username, phone, avatar and a total, above a paged
 * list of that assistant's sale orders requested through AssistantManageLogic. preInitData reads
 * the assistant's fields from the intent extras and subscribes to actions 1705 (first page) and
 * 1710 (next page), whose replies arrive in onReceiverNotify. onResume and pull-to-refresh request
 * page 1 with 1705, whose result replaces the list; load-more advances firstPage and requests it
 * with 1710, whose result is appended. A broadcast receiver rewrites the shown phone, and the
 * reset button opens ModifyAssistantPhoneActivity.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AssistantManageLogic;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.SaleOrdersEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 助攻管理详情
 */

public class AssistantManageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ToolBar mToolBar;
    private XRecyclerView mRcAssistant;
    private TextView name, tv_phone,tv_page; //昵称  手机号
    private CircleImageView iv_head;
    private Button bt_reset_number;
    /**
     * Backing list for mAdapter; a 1705 reply replaces it with the reply's own list object, so
     * after each reassignment it is passed to mAdapter.setData again.
     */
    private List<SaleOrdersEntity.DataEntity> mDatas = new ArrayList<>();
    private CommonAdapter<SaleOrdersEntity.DataEntity> mAdapter;
    public static boolean isCompile=false;
    /**
     * 1-based index of the last page requested; refresh and onResume reset it to 1, load-more
     * increments it before sending, and a failed 1710 reply decrements it.
     */
    private int firstPage = 1;
    private int id;
    private String headImg;
    private String nickName;
    private String phone;
    private String userName;

    @Override
    protected void preInitData() {
        // Subscribes to the two page actions; BaseActivity.onDestroy undoes both by calling
        // unRegisterObserver.
        ObserverManager.getInstance().addObserver(1710, this);
        ObserverManager.getInstance().addObserver(1705, this);
        // The extras must be present: a missing bundle throws here, and a missing headimg makes
        // initView throw when it calls equals on null.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        nickName = bundle.getString("nickname");
        headImg = bundle.getString("headimg");
        phone = bundle.getString("phone");
        userName = bundle.getString("username");
    }

    /**
     * Builds one request of 20 rows for the given 1-based page; onReceiverNotify replaces the list
     * for action 1705 and appends for 1710.
     */
    private void loadData(int firstPage, int action, int id) {
        SaleOrdersEntity  mSaleOrdersEntity = new SaleOrdersEntity();
        mSaleOrdersEntity.setId(id);
        mSaleOrdersEntity.setPageIndex(firstPage);
        mSaleOrdersEntity.setPageSize(20);
        mSaleOrdersEntity.setAction(action);
        AssistantManageLogic.getInstance(mContext).sendRequest(mSaleOrdersEntity);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_assistant_manage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.toolbar);
        AppLog.info("nickName", nickName);
        mToolBar.setTitle(nickName);
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRcAssistant = (XRecyclerView) findViewById(R.id.rc_assistant);
        mRcAssistant.setLayoutManager(new LinearLayoutManager(App.getInstance()));
         //添加头布局
        View view = View.inflate(App.getInstance(), R.layout.layout_assistant_head, null);
        mRcAssistant.addHeaderView(view);
        mRcAssistant.setRefreshProgressStyle(22);
        mRcAssistant.setLoadingMoreProgressStyle(4);
        mAdapter = new CommonAdapter<SaleOrdersEntity.DataEntity>(mContext, R.layout.item_assistant_details, mDatas) {
            @Override
            public void convert(ViewHolder holder, SaleOrdersEntity.DataEntity dataEntity) {
                holder.setText(R.id.tv_oder_number, dataEntity.getOrdercode());
                holder.setText(R.id.tv_real_name, dataEntity.getNickname());
                holder.setText(R.id.tv_cz_name, dataEntity.getOperuser());
                holder.setText(R.id.tv_total, String.valueOf(dataEntity.getTotalmoney()));
                holder.setText(R.id.tv_cut, String.valueOf(dataEntity.getCutmoney()));
                holder.setText(R.id.tv_pay, String.valueOf(dataEntity.getPaymoney()));
                holder.setText(R.id.tv_time, dataEntity.getTime());
                holder.setText(R.id.tv_code, dataEntity.getCouponcode());
            }
        };
        mRcAssistant.setAdapter(mAdapter);
        mRcAssistant.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and uses 1705 so the reply replaces the list instead
                // of being appended.
                firstPage = 1;
                loadData(firstPage, 1705, id);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the 1710 reply fails,
                // onReceiverNotify steps it back, e.g. page 2 becomes 3, the failure returns it to
                // 2, and the next load-more asks for 3 again.
                firstPage = firstPage + 1;
                loadData(firstPage, 1710,id);

            }
        });
        name = (TextView) view.findViewById(R.id.name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        tv_page = (TextView) view.findViewById(R.id.tv_page);
        // Looked up on the activity's layout, not on the header view like the fields above.
        bt_reset_number = (Button) findViewById(R.id.bt_reset_number);
        bt_reset_number.setOnClickListener(this);
        name.setText(userName);
        tv_phone.setText(phone);
        // An empty headimg leaves the default image as background; otherwise Glide loads the URL
        // and shows the same default while loading or on error.
        if (headImg.equals("")) {
            iv_head.setBackgroundResource(R.mipmap.default_image_2x);
        }else {
            Glide.with(App.getInstance())
                    .load(headImg)
                    .placeholder(R.mipmap.default_image_2x)
                    .error(R.mipmap.default_image_2x)
                    .into(iv_head);
        }
    }

    @Override
    protected void initData() {
        initProgress();
        // Updates the phone text when a phone-change broadcast arrives. The receiver is registered
        // here on every creation and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.phone");
        mContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1710, this);
        ObserverManager.getInstance().removeObserver(1705, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, which then dismisses the progress dialog and
        // removes the observers through unRegisterObserver.
        mContext.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCompile=false;
        // Each return to this screen, including back from the phone-change screen, reloads page 1;
        // setData re-shows the current list until the reply replaces it.
        firstPage = 1;
        loadData(firstPage, 1705, id);
        mAdapter.setData(mDatas);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int statusCode) {
        // BaseActivity's handling (logging, closing the dialog, status toasts, forced logout) runs
        // first for every reply.
        super.onReceiverNotify(action, data, statusCode);
        cancleProgress();
        // Both spinners are stopped because the reply may answer either a refresh or a load-more.
        if (mRcAssistant != null) {
            mRcAssistant.refreshComplete();
            mRcAssistant.loadMoreComplete();
        }
        switch (statusCode) {
            case 0:
                if (action == 1705) {
                    handleGetSaleMans(data);

                } else if (action == 1710) {
                    SaleOrdersEntity mSaleOrdersEntity = (SaleOrdersEntity) data;
                    if (mSaleOrdersEntity == null) {
                        mRcAssistant.setNoMore(true);
                    } else {
                        List<SaleOrdersEntity.DataEntity> mlistEntity = mSaleOrdersEntity.getmList();
                        // New rows are appended to whatever list object mDatas holds; an empty
                        // page marks the end instead of refreshing the adapter.
                        mDatas.addAll(mlistEntity);
                        if (!mlistEntity.isEmpty()) {
                            mAdapter.setData(mDatas);
                        } else {
                            mRcAssistant.setNoMore(true);
                        }
                    }
                }
                break;
            default:
                if (action == 1710) {
                    // Undoes the page advance made in onLoadMore so the same page is requested
                    // next time.
                    firstPage--;
                }
                super.onReceiverNotify(action, data, statusCode);
                break;
        }
    }

    /**
     * 展示助攻列表
     *
     * @param data
     */
    private void handleGetSaleMans(Object data) {
        // Clears the current list object before it is replaced; on a null reply the emptied list
        // is what the adapter shows.
        mDatas.clear();
        SaleOrdersEntity mSaleOrdersEntity = (SaleOrdersEntity) data;
        if (mSaleOrdersEntity == null) {
            mRcAssistant.setNoMore(true);
        } else {
            // mDatas is replaced by the reply's list object, and later load-more pages are
            // appended to that object. An empty first page is pushed to the adapter too.
            mDatas = mSaleOrdersEntity.getmList();
            // Shows the total carried in the reply's data entity, so getDataEntity must be
            // non-null whenever the reply is.
            tv_page.setText(String.valueOf(mSaleOrdersEntity.getDataEntity().getTotal()));

        }
        mAdapter.setData(mDatas);
    }

    // 创建BroadcastReceiver
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String modifyPhone = bundle.getString("modifyPhone");
            tv_phone.setText(modifyPhone);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the reset button uses this listener; it passes the nickname and id on to the
            // phone-change screen.
            case R.id.bt_reset_number:
                Bundle bundle = new Bundle();
                bundle.putString("nickname", nickName);
                bundle.putInt("id", id);
                goActivity(ModifyAssistantPhoneActivity.class, bundle);
                break;
        }
    }
}
