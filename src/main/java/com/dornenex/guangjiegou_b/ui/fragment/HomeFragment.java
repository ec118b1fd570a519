/*
 * Drives the home dashboard: a two-column grid of six labelled shortcuts, three counters and an
 * advert banner. preInitData registers observer codes 5000 (counters), 4004 (adverts) and 3017
 * (grid refresh) and sends the counter and advert requests, and onReceiverNotify sends each
 * successful reply to its handler. Clicks from the header counters and the grid all reach onClick,
 * which checks the view's identity first and then the text of its label. A receiver for the
 * "finishApp" action is registered in initData and unregistered in onDestroy, and it finishes the
 * host activity.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AdvertiseLogic;
import com.dornenex.guangjiegou_b.logic.HomeLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.DataCountActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainCollectionActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainTestActivity;
import com.dornenex.guangjiegou_b.ui.activity.OrderManagementActivity;
import com.dornenex.guangjiegou_b.ui.activity.SendContentActicity;
import com.dornenex.guangjiegou_b.ui.activity.SessionsView;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.DividerItemDecoration;
import com.dornenex.guangjiegou_b.ui.view.BannerLayout;
import com.dornenex.guangjiegou_b.ui.view.GridView.NumberedAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.ui.view.VerticalDividerItemDecoration;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AdvertiseEntity;
import com.dornenex.guangjiegou_b.vo.entity.HomeEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * lables and icons are parallel: index i gives one grid cell's label and icon, and onClick
     * matches on the label text, so a renamed label must also be renamed in its switch.
     */
    private List<String> lables;
    private List<Integer> icons;
    private NumberedAdapter adapter;
    private View mView;
    private LinearLayout mLinear;
    private LinearLayout mVisitorLinear;
    private LinearLayout mOrderLinear;
    private LinearLayout mVipLinear;
    private TextView tv_visitor;
    private TextView tv_order;
    private TextView tv_vip;
    private BannerLayout bannerLayout;
    /**
     * Collects banner image URLs from advert replies, in the order the reply lists them.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void preInitData() {
        lables = new ArrayList<>();
        lables.add("私聊信息");
        lables.add("已发内容");
        lables.add("数据统计");
        lables.add("我要收款");
        lables.add("订单管理");
        lables.add("聊天");
        icons = new ArrayList<>();
        icons.add(R.mipmap.content_btn_chat_2x);
        icons.add(R.mipmap.content_btn_content_2x);
        icons.add(R.mipmap.content_btn_data_gray_2x);
        icons.add(R.mipmap.content_btn_collection_gray_2x);
        icons.add(R.mipmap.content_btn_order_gray_2x);
        icons.add(R.mipmap.content_btn_data_2x);
        // Each observer is added before its request is sent, so the reply has a listener when it
        // arrives.
        ObserverManager.getInstance().addObserver(5000, this);
        ObserverManager.getInstance().addObserver(3017, this);
        HomeEntity homeEntity = new HomeEntity();
        homeEntity.setAction(5000);
        HomeLogic.getInstance(baseActivity).sendRequest(homeEntity);
        //获取广告
        ObserverManager.getInstance().addObserver(4004, this);
        AdvertiseEntity advertiseEntity = new AdvertiseEntity();
        advertiseEntity.setAction(4004);
        AdvertiseLogic.getInstance(baseActivity).sendRequest(advertiseEntity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        // isShopper 0 hides the section, 1 shows it, and any other value keeps the visibility set
        // in the layout.
        int shopperType = AppShare.getInstance(baseActivity).getInt("isShopper", 0);
        mLinear = (LinearLayout) mView.findViewById(R.id.linear);
        switch (shopperType) {
            case 0:
                mLinear.setVisibility(View.GONE);
                break;
            case 1:
                mLinear.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        //LinearLayout
        mVisitorLinear = (LinearLayout) mView.findViewById(R.id.main_linear_visitor);
        mOrderLinear = (LinearLayout) mView.findViewById(R.id.main_linear_order);
        mVipLinear = (LinearLayout) mView.findViewById(R.id.main_linear_vip);
        mVisitorLinear.setOnClickListener(this);
        mOrderLinear.setOnClickListener(this);
        mVipLinear.setOnClickListener(this);
        //textview
        tv_visitor = (TextView) mView.findViewById(R.id.tv_visitor);
        tv_order = (TextView) mView.findViewById(R.id.tv_order);
        tv_vip = (TextView) mView.findViewById(R.id.tv_vip);
        bannerLayout = (BannerLayout) mView.findViewById(R.id.banner);
        RecyclerView re = (RecyclerView) mView.findViewById(R.id.recycler_view);
        // The two decorations draw the horizontal and vertical lines between grid cells.
        re.addItemDecoration(new DividerItemDecoration(baseActivity, 1));// 添加分割线。
        re.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(baseActivity)
                        .color(getResources().getColor(R.color.comm_line))
                        .size(getResources().getDimensionPixelSize(R.dimen.dip_1))
                        .build()
        );
        re.setHasFixedSize(true);
        // With two columns the six shortcuts fill three rows.
        re.setLayoutManager(new GridLayoutManager(baseActivity, 2));
        // The fragment is passed as the click listener, so grid cell clicks arrive in onClick.
        adapter = new NumberedAdapter(lables, icons, this);
        re.setAdapter(adapter);

        mToolBar = (ToolBar) mView.findViewById(R.id.main_ab);
        mToolBar.setTitle("逛 街 购");
        mToolBar.setBackActInvisible();
        return mView;
    }


    BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The intent filter in initData holds only this action.
            if (action.equals("finishApp")) {
                baseActivity.finish();
            }

        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; unregistering a receiver that is not registered
        // would throw IllegalArgumentException.
        baseActivity.unregisterReceiver(finishReceiver);
    }

    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishApp");
        baseActivity.registerReceiver(finishReceiver, intentFilter);
    }


    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(5000, this);
        ObserverManager.getInstance().removeObserver(4004, this);
        ObserverManager.getInstance().removeObserver(3017, this);
    }

    @Override
    public void onClick(View v) {
        // The three header sections are matched by identity and only logged.
        if (v == mVisitorLinear) {
            AppLog.log(TAG, "访客量");
        } else if (v == mOrderLinear) {
            AppLog.log(TAG, "促销点击");
        } else if (v == mVipLinear) {
            AppLog.log(TAG, "热推点击");
        } else if (v instanceof LinearLayout) {

        } else {
            String tag = ((TextView) v).getText().toString();
            // Labels are matched as text; "聊天" does nothing, and a label not listed falls through
            // without action.
            switch (tag) {
                case "聊天":
                    break;
                case "数据统计":
                    goActivity(DataCountActivity.class, null);
                    break;
                case "我要收款":
                    goActivity(MainCollectionActivity.class, null);
                    break;
                case "已发内容":
                    goActivity(SendContentActicity.class, null);
                    break;
                case "私聊信息":
                    goActivity(SessionsView.class, null);
                    break;
                case "订单管理":
                    goActivity(OrderManagementActivity.class, null);
                    break;
            }
        }
    }

    @Override
    public void onReceiverNotify(int what, Object data, int code) {
        // Code 0 means success; any other code goes to the base handler.
        switch (code) {
            case 0:
                if (what == 5000) {
                    getHomeDatas((HomeEntity.DataEntity) data);
                } else if (what == 4004) {
                    getImageUrl(data);
                } else if (what == 3017) {
                    // 3017 carries no payload used here and only redraws the grid.
                    notifyRec();
                }
                break;
            default:
                super.onReceiverNotify(what, data, code);
                break;
        }
    }

    private void getImageUrl(Object data) {
        AdvertiseEntity entity = (AdvertiseEntity) data;
        final List<AdvertiseEntity.DataEntity> advertises = entity.getmLists();
        // Banner position i matches advertises index i, which the click listener relies on.
        for (int i = 0; i < advertises.size(); i++) {
            images.add(advertises.get(i).getImgurl());
        }
        bannerLayout.setViewUrls(images);
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Link type 1 opens MainTestActivity with the advert's link and title; 0 and any
                // other type do nothing.
                if (advertises.get(position).getLinktype() == 0) {

                } else if (advertises.get(position).getLinktype() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("linkurl", advertises.get(position).getLinkurl());
                    bundle.putString("title", advertises.get(position).getTitle());
                    goActivity(MainTestActivity.class, bundle);
                }
            }
        });
    }

    private void getHomeDatas(HomeEntity.DataEntity data) {
        // Counts are turned into strings because TextView.setText(int) would treat a number as a
        // resource id.
        tv_visitor.setText(String.valueOf(data.getViewcount()));
        tv_order.setText(String.valueOf(data.getOrdercount()));
        tv_vip.setText(String.valueOf(data.getVipcount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("onResume", "onResume");
        // Each resume redraws the grid so its cells show current data.
        notifyRec();
    }

    private void notifyRec() {
        // The adapter exists only once initView has run, so a 3017 reply that comes before that is
        // skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
