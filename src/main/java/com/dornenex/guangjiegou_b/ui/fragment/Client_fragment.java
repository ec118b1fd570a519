/*
 * Lists customers in an XRecyclerView and links each row to a detail screen and a chat screen. A
 * search box opens a separate search screen. The fragment registers for action 1901, whose request
 * always asks for page 1 with 20 rows. That request is sent from preInitData, from each onResume
 * and from pull-to-refresh. The reply in onReceiverNotify replaces the whole list, and load-more
 * does nothing, so only the first page is ever shown. The observer is removed again in onDestroy
 * through the base class.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.ClientLogic;
import com.dornenex.guangjiegou_b.ui.activity.ChatActivity;
import com.dornenex.guangjiegou_b.ui.activity.ClientSearchActivity;
import com.dornenex.guangjiegou_b.ui.activity.CustormerInfoActivity;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.VerticalDividerItemDecoration;
import com.dornenex.guangjiegou_b.vo.entity.ClientEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 顾客的Fragment
 */
public class Client_fragment extends BaseFragment {

    private XRecyclerView rcCustomer;
    private CommonAdapter<ClientEntity.ClientDataEntity> mAdapter;
    private List<ClientEntity.ClientDataEntity> list = new ArrayList<>();
    private EditText et_search;
    /**
     * Static flag set to false on every resume.
     */
    public static boolean isCompile = false;

    @Override
    protected void preInitData() {
        ObserverManager.getInstance().addObserver(1901, this);
        //获取相关顾客数据列表
        getDatas();
    }

    /**
     * Every call asks for page 1 with 20 rows, so repeated calls reload rather than page forward.
     */
    public void getDatas() {
        ClientEntity mClientEntity = new ClientEntity();
        mClientEntity.setPageIndex(1);
        mClientEntity.setPageSize(20);
        mClientEntity.setAction(1901);
        ClientLogic.getInstance(baseActivity).sendRequest(mClientEntity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with the application context and no parent. Unlike the other fragments, the
        // view is rebuilt on every onCreateView.
        View viewImproveContent = View.inflate(App.getInstance(), R.layout.fragment_client, null);
        rcCustomer = (XRecyclerView) viewImproveContent.findViewById(R.id.rc_customer);
        rcCustomer.setLayoutManager(new LinearLayoutManager(baseActivity));
        rcCustomer.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(baseActivity).colorResId(R.color.comm_line)
                        .size(getResources().getDimensionPixelSize(R.dimen.dip_01)).build());

        // The adapter is assigned inside the setAdapter call, so mAdapter and the list view hold
        // the same instance.
        rcCustomer.setAdapter(
                mAdapter = new CommonAdapter<ClientEntity.ClientDataEntity>(baseActivity, R.layout
                        .item_assistant, list) {
                    @Override
                    public void convert(ViewHolder holder,
                            final ClientEntity.ClientDataEntity clientDataEntity) {
                        holder.setText(R.id.name, clientDataEntity.getNickname());
                        holder.setText(R.id.tv_order_count,
                                String.valueOf(clientDataEntity.getOrdercount()));
                        // The coupon count is shown with a unit suffix appended to the number.
                        holder.setText(R.id.tv_count, String.valueOf(clientDataEntity.getCouponcount())
                                + "张");
                        holder.setText(R.id.tv_phone, clientDataEntity.getPhone());
                        holder.setText(R.id.tv_money,
                                String.valueOf(clientDataEntity.getTotalmoney()));
                        //加载网络图片
                        Glide.with(App.getInstance()).load(clientDataEntity.getHeadimg())
                                .error(R.mipmap.image_three_2x)
                                .placeholder(R.mipmap.image_three_2x)
                                .into((CircleImageView) holder.getView(R.id.iv_head));

                        // Gender codes 0, 1 and 2 map to three labels. Any other value leaves the
                        // text field as it already was.
                        if (clientDataEntity.getGender() == 0) {
                            holder.setText(R.id.tv_sex, "其他");
                        } else if (clientDataEntity.getGender() == 1) {
                            holder.setText(R.id.tv_sex, "男");
                        } else if (clientDataEntity.getGender() == 2) {
                            holder.setText(R.id.tv_sex, "女");
                        }

                        //跳到客户详情界面
                        holder.setOnClickListener(R.id.ll_assistant, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The detail screen receives the customer id and nickname under
                                // the keys "id" and "nickname".
                                bundle.putInt("id", clientDataEntity.getId());
                                bundle.putString("nickname", clientDataEntity.getNickname());
                                goActivity(CustormerInfoActivity.class, bundle);
                            }
                        });

                        //跳到与该客户聊天界面
                        holder.setOnClickListener(R.id.iv_message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The chat screen is keyed by the customer's nickname, passed
                                // under "username".
                                bundle.putString("username",
                                        clientDataEntity.getNickname());
                                goActivity(ChatActivity.class, bundle);
                            }
                        });
                    }
                });

        rcCustomer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The dialog is closed when the 1901 reply, or any other notification, arrives.
                showProgress("正在加载...");
                getDatas();//获取刷新数据
            }

            // Left empty because only page 1 is ever requested.
            @Override
            public void onLoadMore() {
            }
        });

        et_search = (EditText) viewImproveContent.findViewById(R.id.et_search);
        // Fires on any editor action. Returning false lets the default handling of that action
        // continue.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //获取搜索之后相关数据
                showProgress("正在加载...");
                search();
                return false;
            }
        });

        return viewImproveContent;
    }

    /**
     * Blank or whitespace-only input shows a toast and closes the progress dialog. Otherwise the
     * trimmed text is passed under "search" to the search screen.
     */
    private void search() {
        //顾客名搜索 跳到搜索界面
        if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
            Toast.makeText(baseActivity, "输入的搜索编号不能为空", Toast.LENGTH_LONG).show();
            cancleProgress();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("search", et_search.getText().toString().trim());
            goActivity(ClientSearchActivity.class, bundle);
        }
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1901, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the flag, reloads page 1 and empties the search box, so returning
        // from another screen shows fresh data.
        isCompile = false;
        getDatas();
        // et_search is set in initView, which the fragment lifecycle runs before onResume.
        et_search.setText("");
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        super.onReceiverNotify(action, obj, status);
        cancleProgress();
        if (null != rcCustomer) {
            rcCustomer.refreshComplete();
            rcCustomer.loadMoreComplete();
        }
        // Only status 0 with action 1901 updates the list. Other statuses go back to the base
        // handler.
        switch (status) {
            case 0:
                if (action == 1901) {
                    handleGetCustomers(obj);
                }
                break;
            default:
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }

    private void handleGetCustomers(Object obj) {
        // The field starts as an empty ArrayList and is only ever replaced with a reply's list.
        if (list != null) {
            list.clear();
            ClientEntity entity = (ClientEntity) obj;
            // The cleared list is replaced by the response's list, and obj must be a non-null
            // ClientEntity. An empty result is handed to the adapter too.
            list = entity.getmList();
            mAdapter.updateData(list);
        }
    }

}
