/*
 * Manages a coupon list filtered by state, with paging and multi-select deletion. getDatas starts
 * a filter at page 1, load-more asks for the next page of 20 with the stored state, and replies
 * for action 1409 arrive in onReceiverNotify, which fills the list and the total count. Row check
 * boxes toggle flags in a map shared with the adapter while count tracks how many are set. The
 * delete button sends the flagged keys as one comma-joined string with action 1410 and drops
 * matching rows locally. onResume clears the list and reloads with the current filter, and a popup
 * radio group switches the filter.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CouponLogic;
import com.dornenex.guangjiegou_b.ui.adapter.CouponAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.CouponEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 优惠券管理界面
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener,
        MultiLineRadioGroup.OnCheckedChangedListener {

    private ToolBar mToolbar;//自定义Toolbar
    private XRecyclerView mRcHotPush;

    private TextView compile;//可编辑状态
    private Button coupon_btn;//发布优惠券按钮
    private View[] views = new View[1];
    private PopupWindow popupWindow;
    private MultiLineRadioGroup mRadioGroup;
    private CouponAdapter adapter;

    private String mValue;//选中筛选content
    private  int type;//筛选位置

    private CheckBox mCb;
    private CheckBox mCheckAll;//全选按钮

    /**
     * Reassigned in initList to the map the adapter returns; the delete handler reads its 1 and 0
     * flags.
     */
    private Map<Integer,Integer> mIsChoose = new HashMap<Integer,Integer>();
    private List<ViewHolder> mChecked;

    private TextView mTvHasGet;//已有优惠券数
    private TextView mTvChecked;//已选择优惠券数
    /**
     * Static, so every instance shares it; onResume resets it to false and ifCompile sets it.
     */
    public static boolean isCompile = false;//是否可编辑

    private RelativeLayout mRlReleaseCoupon;//可编辑状态隐藏部分
    private RelativeLayout mRldelete;//可编辑状态显示部分
    private TextView tv_num;//优惠券总数
    CouponEntity.DataEntity dataEntity;
    private List<CouponEntity.DataEntity> list = new ArrayList<CouponEntity.DataEntity>();
    /**
     * Number of rows flagged 1: item toggles move it by one, select-all sets it to the list size
     * or 0, and a delete zeroes it.
     */
    int count;
    int deleteCount;
    /**
     * Current state filter; -1 is the value the first radio option also sends, so the initial load
     * matches that choice.
     */
    private int mCurrentStatus = -1;
    /**
     * Last page requested; rolled back on a failed reply and reset by getDatas.
     */
    private int page = 1;

    @Override
    protected void preInitData() {
        super.preInitData();
        ObserverManager.getInstance().addObserver(1409, this);
    }

    /**
     * Storing the status lets refresh and load-more reuse the same filter, and resetting page to 1
     * makes handleCouponGet replace the list rather than append.
     */
    public void getDatas(int status) {
        mCurrentStatus = status;
        page = 1;
        CouponEntity couponEntity = new CouponEntity();
        couponEntity.setState(status);
        couponEntity.setPageIndex(1);
        couponEntity.setPageSize(20);
        couponEntity.setAction(1409);
        CouponLogic.getInstance(mContext).sendRequest(couponEntity);
    }

    /**
     * Sends the stored filter with the next page number.
     */
    private void getLoadMoreDatas(int status) {
        // Always called with mCurrentStatus, so the stored filter is unchanged.
        mCurrentStatus = status;
        CouponEntity couponEntity = new CouponEntity();
        couponEntity.setPageSize(20);
        couponEntity.setState(status);
        // getDatas asks for page 1 and resets the counter, so load-more continues from there.
        page++;
        couponEntity.setPageIndex(page);
        couponEntity.setAction(1409);
        CouponLogic.getInstance(mContext).sendRequest(couponEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.bt_delete_all).setOnClickListener(this);//全部删除
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);//全选
        mTvHasGet = (TextView) findViewById(R.id.tv_has_get);//已有优惠券数
        mTvChecked = (TextView) findViewById(R.id.tv_checked);//已选择优惠券数
        mRlReleaseCoupon = (RelativeLayout) findViewById(R.id.rl_release_coupon);//不可编辑状态栏
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);//可编辑状态栏
        tv_num = (TextView) findViewById(R.id.tv_num);//优惠券总数
        coupon_btn = (Button) findViewById(R.id.coupon_btn);//发布优惠券

        mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("优惠券管理");
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponActivity.this.finish();
            }
        });
        coupon_btn.setOnClickListener(this);

        initList();
    }

    private void initList(){
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_coupon);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        mChecked = new ArrayList<>();
        adapter = new CouponAdapter(mContext,list);
        //配置需要的数据
        mRcHotPush.setRefreshProgressStyle(22);//正在刷新样式
        mRcHotPush.setLoadingMoreProgressStyle(4);//加载更多样式
        mRcHotPush.setAdapter(adapter);//适配器绑定

        //设置加载等待界面
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgress("正在加载...");
                // Refresh goes through getDatas, so it restarts at page 1 with the stored filter.
                getDatas(mCurrentStatus);
            }

            @Override
            public void onLoadMore() {
                // No progress dialog here; only the list footer shows loading.
                getLoadMoreDatas(mCurrentStatus);
            }
        });
        mIsChoose = adapter.getmIsChoose();
        adapter.setOnItemClickListener(new CouponAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view,CouponEntity.DataEntity data,Map<Integer,Integer> mHashMap) {
                switch (view.getId()){
                    case R.id.cb_choose:
                        // The check box's tag holds the map key; its flag flips between 1 and 0
                        // and count follows, e.g. flag 0 with count 2 becomes flag 1 with count 3.
                        int pos = (int) view.getTag(R.id.cb_choose);
                        if (mHashMap.get(pos) == 1) {
                            mHashMap.put(pos, 0);
                            count--;
                        } else {
                            mHashMap.put(pos, 1);
                            count++;
                        }
                        adapter.notifyDataSetChanged();//重新加载
                        mTvChecked.setText("已选择："+count+"条");
                        AppLog.log("", mHashMap + "mHashMap");
                        break;
                    case R.id.rl_coup_manager:
                        // The row's tag is used as an index into list to find the coupon whose id
                        // is passed to the details screen.
                        int p = (int) view.getTag(R.id.rl_coup_manager);
                        Bundle bundle = new Bundle();
                        CouponEntity.DataEntity entity = list.get(p);
                        if (entity!=null){
                            bundle.putInt("id",entity.getId());
                            goActivity(CouponDetailsActivity.class, bundle);
                        }

                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also comes from here, since preInitData only registers the observer;
        // returning from the details or publish screens reloads the same way.
        isCompile = false;
        if (!list.isEmpty()){
            list.clear();
        }
        // Reloads with the current filter from page 1.
        getDatas(mCurrentStatus);
        adapter.updata();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1409, this);
    }

    /**
     * Builds the filter popup with the first option checked; touching its content dismisses it and
     * nulls the field, so the next getPopupWindow builds a fresh one.
     */
    protected void initPopuptWindow() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_pop_coupon_state, null);
        mRadioGroup = (MultiLineRadioGroup) v.findViewById(R.id.screen_content);
        mRadioGroup.setItemChecked(0);
        mRadioGroup.setOnCheckChangedListener(this);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }
    /**
     * With an existing popup this only dismisses it and keeps the object, so the filter button's
     * showAtLocation shows that same popup again; otherwise a new one is built.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_choose_all:
                // Select-all flags every row and sets count to the list size, e.g. 20 loaded rows
                // show "已选择：20条".
                if (mCheckAll.isChecked()){
                    adapter.selectAll(1);
                    count = list.size();
                    mTvChecked.setText("已选择："+count+"条");
                }else{
                    adapter.selectAll(0);
                    count = 0;
                    mTvChecked.setText("已选择："+count+"条");
                }
                break;
            case R.id.bt_delete_all://删除
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定将已选的"+count+"个订单删除吗");
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List chooseList = new ArrayList();
                        StringBuffer arrID=new StringBuffer();
                        // Collects every key whose flag is 1.
                        for (Map.Entry<Integer, Integer> entry : mIsChoose.entrySet()) {
                            if (entry.getValue() == 1){
                                chooseList.add(entry.getKey());
                            }
                        }
                        int n =0;
                        for (Integer id : (List<Integer>)chooseList){
                            arrID.append(id);//拼接
                            // A comma follows each key but the last, e.g. keys 3, 7 and 9 give
                            // "3,7,9".
                            if (n != chooseList.size()-1){
                                arrID.append(",");
                            }
                            n++;
                        }

                        AppLog.log("ZDMTAG", arrID.toString());
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setIds(arrID.toString());
                        deleteEntity.setAction(1410);
                        CouponLogic.getInstance(mContext).sendRequest(deleteEntity);

                        // Rows are dropped locally right after the request is sent, without
                        // waiting for a reply: any entry whose id equals one of the collected keys
                        // is removed, and the inner break stops at the first match.
                        for (Iterator<CouponEntity.DataEntity> it = list.iterator(); it.hasNext();) {
                            int itemId = it.next().getId();
                            for (int i=0;i<chooseList.size();i++){
                                if (itemId == (int)chooseList.get(i)){
                                    it.remove();//remove不会报错
                                    break;
                                }
                            }

                        }

                        adapter.updata();
                        adapter.notifyDataSetChanged();//重新加载
                        // The counter and label are reset because the checked rows are gone.
                        count = 0;
                        mTvChecked.setText("已选择："+count+"条");
                    }
                });
                builder.show();
                break;
            case R.id.coupon_btn://发布优惠券
                goActivity(PublicyhActivity.class,null);
                break;
            case R.id.choose://筛选
            getPopupWindow();
            // Shows the popup at the top of the window, shifted down by the dip_70 dimension.
            popupWindow.showAtLocation(mToolbar, Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.dip_70));
            break;
        }
    }

    /**
     * 切换编辑状态栏的显示
     */
    private void ifCompile(boolean flag,int show,int hide){
        // Swaps the edit bar and the publish bar and records the mode in the static flag.
        isCompile = flag;
        mRldelete.setVisibility(show);
        mRlReleaseCoupon.setVisibility(hide);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
    @Override
    public void onReceiverNotify(int action, Object data, int ret) {
        super.onReceiverNotify(action, data, ret);
        cancleProgress();
        // Both indicators are completed on every reply, since either a refresh or a load-more may
        // be pending.
        if (mRcHotPush!=null){
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (ret) {

            case 0:
                switch (action) {
                    case 1409:
                        handleCouponGet(data);
                        break;
                }
                break;

            default:
                // Rolls back a failed load-more so the next one asks for the same page, e.g. page
                // 3 fails, the counter returns to 2 and the next load-more requests 3.
                if (action == 1409 && page > 1) {
                    page--;
                }
                super.onReceiverNotify(action, data, ret);
                break;
        }
    }

    /**
     *处理优惠券列表数据
     * @param data
     */
    private void handleCouponGet(Object data) {
        // For the first page, clears the list the adapter currently holds, then points the field
        // at the list from the reply. Later pages are appended.
        if (list != null) {
            CouponEntity couponEntity = (CouponEntity) data;
             // Kept so the total from the latest reply is shown in tv_num.
             dataEntity = couponEntity.getDataEntity();
            if (page == 1) {
                list.clear();
                list = couponEntity.getmList();
            } else {
                list.addAll(couponEntity.getmList());
            }
            //优惠券数量总数
            tv_num.setText(String.valueOf(dataEntity.getTotal()));
            // An empty first-page reply is handed to the adapter too, so no stale rows stay.
            adapter.notify(list);
        }

    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int checkedPosition, boolean isUserTrigered) {
        // The checked index picks both the label and the filter: index 0 requests state -1, 1
        // requests 0 and 2 requests 1; any other index only shows the toast.
        mValue = getResources().getStringArray(R.array.screen)[checkedPosition];
        type = checkedPosition;
        if (type == 0){
            showProgress("正在加载...");
            getDatas(-1);
            // After a choice the popup exists, so this call dismisses it.
            getPopupWindow();
        }else if (type == 1) {
            showProgress("正在加载...");
            getDatas(0);
            getPopupWindow();
        }else if (type == 2){
            showProgress("正在加载...");
            getDatas(1);
            getPopupWindow();
        }
        AndroidUtil.showToast(this, "当前选中" + mValue+ "position is" + checkedPosition);
    }
}
