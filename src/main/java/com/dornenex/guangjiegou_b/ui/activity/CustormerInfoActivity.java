/*
 * Shows one customer's orders in a paged list, with two summary values above it. preInitData reads
 * the customer id and nickname, subscribes to actions 1902 (order pages) and 1903 (summary), and
 * sends both requests through ClientLogic. onReceiverNotify passes successful replies to
 * handleGetCustomers, which merges pages into mList, or to handleGetCustomerOrderDetail, which
 * fills the two TextViews. The page counter is shared by getDatas, getMoreDatas, the merge and the
 * failure branch.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.ClientLogic;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.CustomerOrdersDetailEntity;
import com.dornenex.guangjiegou_b.vo.entity.CustomerOrdersEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustormerInfoActivity extends BaseActivity {


    private ToolBar toolbar;
    private TextView counpon_conunt;
    private TextView coupon_paid;
    private XRecyclerView customerInfo;
    private CommonAdapter<CustomerOrdersEntity.OrdersDataEntity> adapter;
    private int id;
    private List<CustomerOrdersEntity.OrdersDataEntity> mList = new ArrayList<>();

    /**
     * Index of the last order page requested, counted from 1; getDatas resets it, getMoreDatas
     * pre-increments it, and a failed 1902 request steps it back.
     */
    int page = 1;
    private String nickName;

    @Override
    protected void preInitData() {
        super.preInitData();
        // Both codes are removed again in unRegisterObserver.
        ObserverManager.getInstance().addObserver(1902, this);
        ObserverManager.getInstance().addObserver(1903, this);

        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");
        nickName = extras.getString("nickname");

        // Data is requested here and afterwards only on refresh or load-more; unlike the coupon
        // screen, nothing is reloaded in onResume.
        getDatas();
    }

    private void getDatas() {
        CustomerOrdersEntity entity = new CustomerOrdersEntity();
        entity.setId(id);
        // page is reset before the request is built, so the reply counts as a first page and
        // replaces the list.
        page = 1;
        entity.setPageIndex(page);
        // The page size of 20 matches getMoreDatas, so appended pages follow on from the rows
        // already shown.
        entity.setPageSize(20);
        entity.setAction(1902);
        ClientLogic.getInstance(mContext).sendRequest(entity);

        CustomerOrdersDetailEntity ordersDetail = new CustomerOrdersDetailEntity();
        ordersDetail.setId(id);
        ordersDetail.setAction(1903);
        ClientLogic.getInstance(mContext).sendRequest(ordersDetail);

    }

    private void getMoreDatas() {
        CustomerOrdersEntity entity = new CustomerOrdersEntity();
        entity.setId(id);
        // Pre-increment: from page 1 this asks for page 2.
        entity.setPageIndex(++page);
        entity.setPageSize(20);
        entity.setAction(1902);
        ClientLogic.getInstance(mContext).sendRequest(entity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_custormerinfo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        customerInfo = (XRecyclerView) findViewById(R.id.rc_customer_info);
        customerInfo.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        adapter = new CommonAdapter<CustomerOrdersEntity.OrdersDataEntity>(mContext, R.layout.item_custormer_info, mList) {
            @Override
            public void convert(ViewHolder holder, CustomerOrdersEntity.OrdersDataEntity ordersData) {

                holder.setText(R.id.tv_code, ordersData.getOrdercode());
                holder.setText(R.id.tv_real_name, ordersData.getNickname());
                holder.setText(R.id.operator, ordersData.getOperuser());
                holder.setText(R.id.tv_total, String.valueOf(ordersData.getTotalmoney()));
                holder.setText(R.id.tv_cut, String.valueOf(ordersData.getCutmoney()));
                holder.setText(R.id.tv_pay, String.valueOf(ordersData.getPaymoney()));
                holder.setText(R.id.tv_time, ordersData.getTime());
            }
        };

        customerInfo.setAdapter(adapter);
        // Refresh reloads the first page and the summary; load-more fetches only the next page.
        customerInfo.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getDatas();
            }

            @Override
            public void onLoadMore() {
                getMoreDatas();
            }
        });

        toolbar = (ToolBar) findViewById(R.id.toolbar);
        // The title is the "nickname" extra; Bundle.getString returns null when that key is
        // absent.
        toolbar.setTitle(nickName);

        toolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        counpon_conunt = (TextView) findViewById(R.id.counpon_conunt);
        coupon_paid = (TextView) findViewById(R.id.coupon_paid);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1902, this);
        ObserverManager.getInstance().removeObserver(1903, this);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int requestAction) {
        super.onReceiverNotify(action, obj, requestAction);
        switch (requestAction) {
            case 0:

                if (action == 1902) {

                    handleGetCustomers(obj);
                } else if (action == 1903) {
                    handleGetCustomerOrderDetail(obj);
                }

                // The refresh and load-more indicators are ended only in this success branch; the
                // default branch does not call them.
                if (customerInfo != null) {
                    customerInfo.refreshComplete();
                    customerInfo.loadMoreComplete();
                }
                break;
            default:
                // A failed load-more steps page back so the next attempt repeats that page: page 4
                // fails, page becomes 3, and the next getMoreDatas sends 4 again.
                if (action == 1902 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, obj, requestAction);
                break;
        }
    }

    /**
     * Appends each further page to the shown rows; the first page replaces them. An empty
     * result leaves the previous rows visible.
     */
    private void handleGetCustomers(Object object) {
        if (mList != null) {
            CustomerOrdersEntity customerInfoEntity = (CustomerOrdersEntity) object;
            List<CustomerOrdersEntity.OrdersDataEntity> pageList = customerInfoEntity.getmList();
            if (!pageList.isEmpty()) {
                List<CustomerOrdersEntity.OrdersDataEntity> rows = new ArrayList<>();
                // For example, 20 rows shown and a page-2 reply of 20 gives 40 rows, while a
                // page-1 reply of 15 shows only those 15.
                if (page > 1) {
                    rows.addAll(mList);
                }
                rows.addAll(pageList);
                mList = rows;
                adapter.updateData(mList);
            }
        }
    }

    private void handleGetCustomerOrderDetail(Object object) {
        CustomerOrdersDetailEntity.OrdersDetailEntity dataEntity = (CustomerOrdersDetailEntity.OrdersDetailEntity) object;
        // The first field shows the discount money value and the second shows the used count.
        counpon_conunt.setText(String.valueOf(dataEntity.getDiscouontmoney()));
        coupon_paid.setText(String.valueOf(dataEntity.getUsedcouont()));
    }
}
