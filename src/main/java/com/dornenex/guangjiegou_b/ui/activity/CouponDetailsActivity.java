/*
 * Shows one coupon's details and the orders placed with it, with toolbar buttons to delete or
 * share the coupon. preInitData reads the coupon id and subscribes this activity to four
 * ObserverManager actions. onResume then calls getDatas, which sends a details request (1411) and
 * the first order page (1413) through CouponLogic. Replies arrive asynchronously in
 * onReceiverNotify, which fills the header views, merges order pages into mList through
 * handleGetOrders, or passes share info to ShareUtils. The page counter is shared by getDatas,
 * getOrderData, handleGetOrders and the failure branch.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CouponLogic;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.CouponDetailsEntity;
import com.dornenex.guangjiegou_b.vo.entity.CouponOrdersEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Toolbar右边第一个View
     */
    protected View[] views = new View[1];
    /**
     * Coupon id taken from the launching intent's "id" extra; the details, orders and delete
     * requests all carry it.
     */
    private int id;
    private ToolBar toolbar;
    private XRecyclerView mRcCouponDetails;
    private CommonAdapter adapter;
    private TextView tv_coupon_name;
    private TextView tv_coupon_type;
    private TextView tv_use_date;
    private TextView tv_coupon_count;
    private TextView tv_coupon_desc;
    private TextView tv_coupon_dis;
    private TextView tv_limit_count;
    private TextView tv_time;
    private TextView tv_used_discount;
    private TextView tv_transmit_count;
    private TextView coup_count;
    private TextView tv_has_get;
    private ShareInfoEntity.DataEntity shareInfo;

    /**
     * Rows shown by the adapter; handleGetOrders swaps in a newly built list rather than adding to
     * this one in place.
     */
    private List<CouponOrdersEntity.CouponOrdersDataEntity> mList = new ArrayList<>();
    /**
     * Index of the last order page requested, counted from 1; getDatas resets it, getOrderData
     * pre-increments it, and a failed order request steps it back.
     */
    int page = 1;
    private ImageView iv_weixin;
    private ImageView iv_pengyou;
    private ImageView iv_qq;
    private ImageView iv_kongjian;
    private View popView;
    private PopupWindow pop = null;

    private Animation entryAnimation, exitAnimation;
    private TextView transmit;

    /**
     * Coupon id echoed in the details reply and used as the share request id; it is assigned only
     * when a 1411 reply arrives.
     */
    private int idShare;

    @Override
    protected void preInitData() {

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "id" key is absent.
        id = extras.getInt("id");

        // Subscribes to details (1411), delete (1410), orders (1413) and share info (4003)
        // replies; unRegisterObserver removes exactly these four codes.
        ObserverManager.getInstance().addObserver(1411, this);
        ObserverManager.getInstance().addObserver(1410, this);
        ObserverManager.getInstance().addObserver(1413, this);
        ObserverManager.getInstance().addObserver(4003, this);


    }

    /**
     * Reloads page 1 of the orders together with the header details. It resets page to 1, so a
     * later load-more continues from page 2.
     */
    protected void getDatas() {
        // Resetting here makes handleGetOrders treat the next 1413 reply as a first page, so it
        // replaces the rows instead of appending to them.
        page = 1;

        CouponDetailsEntity couponDetails = new CouponDetailsEntity();
        couponDetails.setId(id);
        couponDetails.setAction(1411);
        CouponLogic.getInstance(mContext).sendRequest(couponDetails);

        CouponOrdersEntity couponOrders = new CouponOrdersEntity();
        couponOrders.setId(id);
        // Both order requests use a page size of 10, so each appended page follows on from the
        // rows already shown.
        couponOrders.setPageSize(10);
        couponOrders.setPageIndex(1);
        couponOrders.setAction(1413);
        CouponLogic.getInstance(mContext).sendRequest(couponOrders);

    }

    /**
     * Requests the next order page; page is incremented before sending, so from page 1 this asks
     * for page 2, and a failure reply decrements it again.
     */
    public void getOrderData() {
        CouponOrdersEntity couponOrders = new CouponOrdersEntity();
        couponOrders.setId(id);
        couponOrders.setPageSize(10);
        couponOrders.setPageIndex(++page);
        couponOrders.setAction(1413);
        CouponLogic.getInstance(mContext).sendRequest(couponOrders);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coupon_details);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mRcCouponDetails = (XRecyclerView) findViewById(R.id.rc_coupon_details);
        // The header is inflated without a parent and added to the XRecyclerView, so the coupon
        // fields scroll with the order list; their TextViews are looked up in this header, not in
        // the activity layout.
        View heard = View.inflate(App.getInstance(), R.layout.layout_head_coupon_details, null);
        mRcCouponDetails.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        mRcCouponDetails.addHeaderView(heard);

        tv_coupon_name = (TextView) heard.findViewById(R.id.tv_coupon_name);
        tv_coupon_type = (TextView) heard.findViewById(R.id.tv_coupon_type);
        tv_use_date = (TextView) heard.findViewById(R.id.tv_use_date);
        tv_coupon_count = (TextView) heard.findViewById(R.id.tv_coupon_count);
        tv_coupon_dis = (TextView) heard.findViewById(R.id.tv_coupon_dis);
        tv_limit_count = (TextView) heard.findViewById(R.id.tv_limit_count);
        tv_coupon_desc = (TextView) heard.findViewById(R.id.tv_coupon_desc);
        tv_time = (TextView) heard.findViewById(R.id.tv_time);
        tv_used_discount = (TextView) heard.findViewById(R.id.tv_used_discount);
        tv_transmit_count = (TextView) heard.findViewById(R.id.tv_transmit_count);
        coup_count = (TextView) heard.findViewById(R.id.coup_count);
        tv_has_get = (TextView) heard.findViewById(R.id.tv_has_get);

        mRcCouponDetails.setRefreshProgressStyle(22);
        mRcCouponDetails.setLoadingMoreProgressStyle(4);
        // Binds each order row: the state field is hidden and four text fields get one fixed
        // colour, then order code, coupon code, nickname, operator, the three amounts and the time
        // are filled in.
        adapter = new CommonAdapter<CouponOrdersEntity.CouponOrdersDataEntity>(App.getInstance(), R.layout.item_order_manager, mList) {
            @Override
            public void convert(final ViewHolder holder, CouponOrdersEntity.CouponOrdersDataEntity orderManager) {


                holder.setVisible(R.id.tv_state, false);
                holder.setTextColorRes(R.id.tv_real_name, R.color.color_333333);
                holder.setTextColorRes(R.id.tv_oper_user, R.color.color_333333);
                holder.setTextColorRes(R.id.tv_oder_number, R.color.color_333333);
                holder.setTextColorRes(R.id.tv_order_code, R.color.color_333333);
                holder.setText(R.id.tv_oder_number, orderManager.getOrdercode());
                holder.setText(R.id.tv_order_code, orderManager.getCouponcode());
                holder.setText(R.id.tv_real_name, orderManager.getNickname());
                holder.setText(R.id.tv_oper_user, orderManager.getOperuser());
                holder.setText(R.id.tv_total, String.valueOf(orderManager.getTotalmoney()));
                holder.setText(R.id.tv_cut, String.valueOf(orderManager.getCutmoney()));
                holder.setText(R.id.tv_pay, String.valueOf(orderManager.getPaymoney()));
                holder.setText(R.id.tv_time, orderManager.getTime());

            }
        };

        mRcCouponDetails.setAdapter(adapter);

        // Pull-to-refresh reloads everything through getDatas, while load-more fetches only the
        // next order page; both show a progress dialog that onReceiverNotify cancels.
        mRcCouponDetails.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                getDatas();
            }

            @Override
            public void onLoadMore() {
                showProgress("正在加载...");
                getOrderData();
            }
        });

        toolbar = (ToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("优惠详情");

        // The right-side title layout holds both the delete and transmit buttons; their clicks go
        // to this activity's onClick, while the listener passed to addCustomRightView does
        // nothing.
        View view = View.inflate(App.getInstance(), R.layout.layout_title_right, null);
        views[0] = view;
        view.findViewById(R.id.delete).setOnClickListener(this);
        transmit = (TextView) view.findViewById(R.id.transmit);
        transmit.setOnClickListener(this);

        assert toolbar != null;
        toolbar.addCustomRightView(views, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        toolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transmit:
                // Share info is requested with idShare and reply action 4003; onReceiverNotify
                // opens the share when that reply arrives.
                ShareUtils.requestShareInfo( idShare, 4003, Constants.ShareKey.shareTypeFive);
                break;
            case R.id.delete:
                // The delete request carries the coupon id as a string in ids; the activity
                // finishes straight after sending, and onReceiverNotify has no branch of its own
                // for 1410.
                DeleteEntity delete = new DeleteEntity();
                delete.setIds(String.valueOf(id));
                delete.setAction(1410);
                CouponLogic.getInstance(mContext).sendRequest(delete);
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the rows and notifying the adapter empties the visible list while page 1 is
        // reloaded on each return to this screen.
        if (!mList.isEmpty()) {
            mList.clear();
        }
        getDatas();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1411, this);
        ObserverManager.getInstance().removeObserver(1410, this);
        ObserverManager.getInstance().removeObserver(1413, this);
        ObserverManager.getInstance().removeObserver(4003, this);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int requestAction) {
        super.onReceiverNotify(action, obj, requestAction);
        // Every notification, success or failure and from either request, dismisses the progress
        // dialog and ends both the refresh and the load-more indicators, so the first of the two
        // getDatas replies already ends them.
        cancleProgress();
        if (mRcCouponDetails != null) {
            mRcCouponDetails.refreshComplete();
            mRcCouponDetails.loadMoreComplete();
        }
        // requestAction 0 is the success path; any other value falls to the default branch.
        switch (requestAction) {
            case 0:
                if (action == 1411) {
                    CouponDetailsEntity.DetailsDataEntity dataEntity = (CouponDetailsEntity.DetailsDataEntity) obj;
                    idShare = dataEntity.getId();
                    tv_coupon_name.setText(dataEntity.getCouponname());
                    tv_coupon_type.setText(dataEntity.getCoupontype());
                    tv_use_date.setText(dataEntity.getUsedate());
                    tv_coupon_count.setText(String.valueOf(dataEntity.getTotalcount()));
                    tv_coupon_dis.setText(dataEntity.getDiscount());
                    tv_limit_count.setText(String.valueOf(dataEntity.getLimitcount()));
                    tv_coupon_desc.setText(dataEntity.getDesc());
                    tv_time.setText(dataEntity.getTime());
                    tv_used_discount.setText(String.valueOf(dataEntity.getUsedcount()));
                    tv_transmit_count.setText(String.valueOf(dataEntity.getForwardcount()));
                    coup_count.setText(String.valueOf(dataEntity.getTotalcount()));
                    // The taken count is the total minus the remaining count; for example, 100
                    // issued with 30 left shows 70.
                    tv_has_get.setText(String.valueOf(dataEntity.getTotalcount() - dataEntity.getLeavecount()));

                } else if (action == 1413) {
                    handleGetOrders(obj);
                } else if (action == 4003) {

                    shareInfo = (ShareInfoEntity.DataEntity) obj;

                    // The share reply goes straight to ShareUtils.share, and umShareListener
                    // reports the outcome.
                    ShareUtils.share(this, shareInfo, umShareListener);
                }
                break;
            default:
                // A failed load-more steps the counter back so the next attempt asks for the same
                // page: page 3 fails, page becomes 2, and the next getOrderData sends 3 again.
                // Page 1 is never decremented.
                if (action == 1413 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, obj, requestAction);
                break;
        }
    }

    /**
     * 处理获取订单成功
     */
    private void handleGetOrders(Object object) {
        if (mList != null) {
            CouponOrdersEntity couponOrdersEntity = (CouponOrdersEntity) object;
            List<CouponOrdersEntity.CouponOrdersDataEntity> rows = new ArrayList<>();
            // For a first page, rows starts empty, so the reply replaces the old list; otherwise
            // the existing rows come first and the new page is appended, e.g. 10 shown plus a page
            // of 10 gives 20.
            if (page > 1) {
                rows.addAll(mList);
            }
            rows.addAll(couponOrdersEntity.getmList());
            mList = rows;
            adapter.updateData(mList);
        }
    }

    /**
     * Shows a toast for each share outcome; a WEIXIN_FAVORITE result is reported as a saved
     * favourite rather than a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.log("share1", "0");
            if (platform.name().equals("WEIXIN_FAVORITE")) {

                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.log("share1", "1");
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.log("share1", "2");
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.log("share1", "3");
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds a full-size focusable share popup and loads its entry and exit animations; touching
     * the popup content starts the exit animation, and the end of that animation dismisses the
     * popup. The four platform icons send their clicks to this activity's onClick.
     */
    private void initPopWindow() {
        entryAnimation = AnimationUtils.loadAnimation(mContext, R.anim.share_enter);
        exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.share_exit);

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

        popView = getLayoutInflater().inflate(R.layout.share_pop, null);
        pop = new PopupWindow(mContext);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background together with the focusable and outside-touchable flags lets a tap
        // outside the content close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        iv_weixin = (ImageView) popView.findViewById(R.id.iv_weixin);
        iv_pengyou = (ImageView) popView.findViewById(R.id.iv_pengyou);
        iv_qq = (ImageView) popView.findViewById(R.id.iv_qq);
        iv_kongjian = (ImageView) popView.findViewById(R.id.iv_kongjian);

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popView.startAnimation(exitAnimation);
                // Returning false leaves the touch unconsumed, so it still reaches the icons
                // inside the popup.
                return false;
            }
        });
        iv_weixin.setOnClickListener(this);
        iv_pengyou.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_kongjian.setOnClickListener(this);
    }

}
