/*
 * Lists orders twenty per page in an XRecyclerView, filters them by status or order code, and
 * deletes chosen orders while in edit mode. Every request goes through OrderManagementLogic with
 * action 1802 (list) or 1803 (delete). Replies come back through onReceiverNotify for the
 * observers registered in preInitData and removed in unRegisterObserver. The page field ties
 * requests to replies: first-page requests set it to 1, load-more raises it, a failed load-more
 * lowers it, and handleGetOrders replaces or appends depending on it. Selection lives in the
 * adapter's map, held here as mIsChoose, and count mirrors how many entries are marked.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.OrderManagementLogic;
import com.dornenex.guangjiegou_b.ui.adapter.OrderManageMentAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.OrderManagementEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单管理页面
 */
public class OrderManagementActivity extends BaseActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener {
    private View mToolbar;
    private RelativeLayout mRldelete;
    private TextView mTvChecked;
    private XRecyclerView mRcOrder;
    private CheckBox mCheckAll;
    private OrderManageMentAdapter adapter;
    /**
     * Replaced in initData by the adapter's own map, so check-box taps and the delete dialog read
     * and write the same position-to-flag entries (1 chosen, 0 not).
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    private PopupWindow popupWindow;
    private MultiLineRadioGroup mRadioGroup;
    private String mValue;
    private int type;
    private List<OrderManagementEntity.OrderDataEntity> list = new ArrayList<>();
    /**
     * Number of rows currently marked. Single taps move it by one, select-all sets it to
     * list.size() or 0, and a confirmed delete resets it to 0.
     */
    private int count;
    private List<ViewHolder> mChecked;
    private EditText et_order_code;
    /**
     * Status sent by load-more and by onResume. It is -1 until a filter is picked, and only
     * getComplieData changes it.
     */
    private int mCurrentStatus = -1;
    /**
     * Page index of the last list request; every first-page request sets it to 1.
     */
    int page = 1;

    /**
     * Static, so one value is shared by every instance of this screen. onResume sets it back to
     * false and the compile button toggles it.
     */
    public static boolean isCompile = false;
    private TextView compile;
    private TextView tv_sum;

    @Override
    protected void preInitData() {
        super.preInitData();
        // These action codes match the ones set on the list and delete requests, so both kinds of
        // reply are delivered to onReceiverNotify.
        ObserverManager.getInstance().addObserver(1802, this);
        ObserverManager.getInstance().addObserver(1803, this);
    }

    /**
     * Used by pull-to-refresh and after a successful delete. It asks for page 1 with no order code
     * and status -1, whatever mCurrentStatus holds.
     */
    public void getDatas() {
        getSearchData(null);
    }

    public void getMoreData() {
        // Load-more request: it keeps the status of the last getComplieData call but sends no
        // order code.
        OrderManagementEntity orderData = new OrderManagementEntity();
        orderData.setOrderCode(null);
        orderData.setPageSize(20);
        orderData.setState(mCurrentStatus);
        // The page number is raised before the request is sent, so the first load-more asks for
        // page 2. Every first-page request resets it to 1.
        page++;
        orderData.setPageIndex(page);
        orderData.setAction(1802);
        OrderManagementLogic.getInstance(mContext).sendRequest(orderData);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_management);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = (View) findViewById(R.id.toolbar);
        tv_sum = (TextView) mToolbar.findViewById(R.id.tv_sum);
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);
        compile = (TextView) findViewById(R.id.compile);
        compile.setOnClickListener(this);
        findViewById(R.id.choose).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_delete_all).setOnClickListener(this);
        mRcOrder = (XRecyclerView) findViewById(R.id.rc_order);
        mRcOrder.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        //输入框实现自动查询模块
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        // Any editor action, such as the keyboard's search or done key, triggers search. Returning
        // false leaves the default action handling in place.
        et_order_code.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int arg1,
                                                  KeyEvent arg2) {
                        search();
                        return false;
                    }
                });
    }

    /**
     * 输入框搜索的判断
     */
    private void search() {
        // Blank input only shows a toast. A non-empty code starts a first-page query for that code
        // with status -1, and then the field is cleared.
        String order_code = et_order_code.getText().toString().trim();
        if (TextUtils.isEmpty(order_code)) {
            Toast.makeText(mContext, "输入的搜索编号不能为空", Toast.LENGTH_LONG).show();
        } else {
            getSearchData(order_code);
            et_order_code.setText("");
        }
    }

    /**
     * 根据输入框的值,向服务器发送要去的数据
     *
     * @param order_code
     */
    public void getSearchData(String order_code) {
        OrderManagementEntity orderData = new OrderManagementEntity();
        orderData.setOrderCode(order_code);
        orderData.setState(-1);
        // Resetting page here makes handleGetOrders replace the list instead of appending the
        // reply.
        page = 1;
        orderData.setPageIndex(1);
        orderData.setPageSize(20);
        orderData.setAction(1802);
        OrderManagementLogic.getInstance(mContext).sendRequest(orderData);
    }

    @Override
    protected void initData() {
        initProgress();
        mChecked = new ArrayList<>();
        adapter = new OrderManageMentAdapter(mContext, list);
        mRcOrder.setRefreshProgressStyle(22);
        mRcOrder.setLoadingMoreProgressStyle(4);
        mRcOrder.setAdapter(adapter);
        // Both pull gestures show the progress dialog. onReceiverNotify closes it and ends both
        // the refresh and load-more animations on any reply.
        mRcOrder.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                getDatas();

            }

            @Override
            public void onLoadMore() {
                showProgress("正在加载...");
                getMoreData();
            }
        });
        mIsChoose = adapter.getmIsChoose();
        adapter.setOnItemClickListener(new OrderManageMentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderManagementEntity.OrderDataEntity data, Map<Integer, Integer> hashMap) {
                switch (view.getId()) {
                    case R.id.ll_order_manager:
                        int positionA = (int) view.getTag(R.id.ll_order_manager);
                        break;
                    case R.id.cb_choose:
                        // The check box carries its adapter position as a tag. The map entry flips
                        // between 1 and 0 and count moves by one; for example, tapping positions
                        // 2, 4 and then 2 again leaves count at 1.
                        int position = (int) view.getTag(R.id.cb_choose);

                        if (hashMap.get(position) == 1) {
                            hashMap.put(position, 0);
                            count--;
                        } else {
                            hashMap.put(position, 1);
                            count++;
                        }
                        // The whole list is redrawn so the box shows the new map value, then the
                        // counter text is updated.
                        adapter.notifyDataSetChanged();
                        mTvChecked.setText("已选择：" + count + "条");
                        AppLog.log("", hashMap + "mHashMap");
                        break;
                }

            }
        });


    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1802, this);
        ObserverManager.getInstance().removeObserver(1803, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_choose_all:

                // Checking marks every entry through the adapter and sets count to the current
                // list size, for example 20 after one page. Unchecking sets every entry to 0 and
                // count to 0.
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
            case R.id.bt_delete_all:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定将已选的" + count + "个订单删除吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects the map keys whose value is 1 and joins them with commas, with
                        // no trailing comma; keys 3 and 7 give "3,7". The order follows HashMap
                        // iteration.
                        List<Integer> list = new ArrayList<>();
                        Iterator iterator = mIsChoose.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            int isChoose = (int) entry.getValue();
                            if (isChoose == 1) {
                                list.add((Integer) entry.getKey());
                            }
                        }
                        StringBuffer linkString = new StringBuffer();
                        int j = 0;
                        for (int i : list) {
                            linkString.append(i);
                            if (j != list.size() - 1) {
                                linkString.append(",");
                            }
                            j++;
                        }
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setIds(linkString.toString());
                        deleteEntity.setAction(1803);
                        OrderManagementLogic.getInstance(mContext).sendRequest(deleteEntity);
                        // The adapter's updata call, the redraw and the counter reset run right
                        // after the request is sent, without waiting for the reply. A successful
                        // 1803 reply then reloads page 1 through getDatas.
                        adapter.updata();
                        adapter.notifyDataSetChanged();
                        count = 0;
                        mTvChecked.setText("已选择：" + count + "条");
                    }
                });
                builder.show();
                break;
            case R.id.choose:
                getPopupWindow();
                // The popup is first built, or dismissed if it exists, and then shown at the top
                // of the toolbar with a vertical offset of the dip_70 dimension.
                popupWindow.showAtLocation(mToolbar, Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.dip_70));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.compile:
                // Toggles edit mode: the label swaps between 编辑 and 取消, the static flag follows,
                // the delete bar shows or hides, and the list is redrawn.
                if (isCompile) {
                    compile.setText("编辑");
                    ifCompile(false, View.GONE);
                } else {
                    compile.setText("取消");
                    ifCompile(true, View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void ifCompile(boolean isCompile, int visibility) {
        OrderManagementActivity.isCompile = isCompile;
        mRldelete.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static edit flag is cleared every time the screen returns to the front.
        isCompile = false;
        // One list request goes out, for the last chosen status; with no filter that status is -1.
        getComplieData(mCurrentStatus);
    }

    /**
     * 初始化订单状态筛选的popupwindow
     */
    protected void initPopuptWindow() {
        // The popup holds the status radio group with item 0 preselected; its changes go to
        // onItemChecked.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_pay_state, null);
        mRadioGroup = (MultiLineRadioGroup) view.findViewById(R.id.order_content);
        mRadioGroup.setItemChecked(0);
        mRadioGroup.setOnCheckChangedListener(this);
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touching the popup's root view dismisses it and clears the field, so the next filter tap
        // inflates a fresh popup.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * popupwindow已存在则关闭，否则创建实例
     */
    private void getPopupWindow() {
        // An existing popup is only dismissed and kept, so the choose button shows the same
        // instance again. A missing one is created.
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }


    @Override
    public void onReceiverNotify(int action, Object obj, int errorCode) {
        super.onReceiverNotify(action, obj, errorCode);
        // The progress dialog and both list animations are ended before the result is examined,
        // for success and failure alike.
        cancleProgress();
        if (mRcOrder != null) {
            mRcOrder.refreshComplete();
            mRcOrder.loadMoreComplete();
        }
        switch (errorCode) {
            case 0:
                // On success, a list reply is shown and a delete reply triggers a first-page
                // reload.
                if (action == 1802) {
                    handleGetOrders(obj);
                } else if (action == 1803) {
                    getDatas();
                }
                break;
            default:
                // A failed load-more gives back the page number it took. For example, page 2 fails
                // and page returns to 1, so the next load-more asks for page 2 again.
                if (action == 1802 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, obj, errorCode);
                break;
        }
    }

    private void handleGetOrders(Object obj) {
        if (list != null) {
            // For the first page the old list is emptied and then replaced by the reply's list;
            // later pages are appended. The adapter gets the list even when it is empty.
            OrderManagementEntity orderManagementEntity = (OrderManagementEntity) obj;
            if (page == 1) {
                list.clear();
                list = orderManagementEntity.getmList();
            } else {
                list.addAll(orderManagementEntity.getmList());
            }
            adapter.notify(list);
            // The total comes from the reply's order data, not from the list size, and is shown as
            // the 共…个 label in the toolbar.
            tv_sum.setText("共" + String.valueOf(orderManagementEntity.getOrderDataEntity().getTotal()) + "个");
        }
    }

    /**
     * 根据订单状态向服务器端发送请求订单数据
     *
     * @param state
     */
    public void getComplieData(int state) {
        // Records the status for later load-more requests, then asks for page 1 of that status
        // with no order code.
        mCurrentStatus = state;
        OrderManagementEntity orderData = new OrderManagementEntity();
        orderData.setOrderCode(null);
        orderData.setState(state);
        page = 1;
        orderData.setPageIndex(1);
        orderData.setPageSize(20);
        orderData.setAction(1802);
        OrderManagementLogic.getInstance(mContext).sendRequest(orderData);
    }

    /**
     * 获取 MultiLineRadioGroup 选择项变化事件。
     *
     * @param group    MultiLineRadioGroup 实例。
     * @param position 选择项位置。
     * @param isChecked 是否选中。
     */
    @Override
    public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
        // The label is taken from the order string array at the chosen position and is only used
        // in the toast.
        mValue = getResources().getStringArray(R.array.order)[position];
        type = position;
        // Positions 0 to 3 map to status values -1, 1, 0 and 5. Each loads page 1 of that status
        // and then closes the popup through getPopupWindow. Other positions send nothing, but the
        // toast still appears.
        if (type == 0) {
            showProgress("正在加载...");
            getComplieData(-1);
            getPopupWindow();

        } else if (type == 1) {
            showProgress("正在加载...");
            getComplieData(1);
            getPopupWindow();

        } else if (type == 2) {
            showProgress("正在加载...");
            getComplieData(0);
            getPopupWindow();

        } else if (type == 3) {
            showProgress("正在加载...");
            getComplieData(5);
            getPopupWindow();

        }
        AndroidUtil.showToast(this, "当前选中" + mValue + "position is" + position);
    }

}
