/*
 * Manages the user's hot-push list: it loads pages of 20 entries, lets the user tick rows and
 * delete them in bulk, opens an entry's detail screen, and starts the publish screen whose result
 * leads to a share. preInitData registers for 1503 (first page), 1508 (next page), 1505 (delete)
 * and 4003 (share info) and requests page 1 at once. onReceiverNotify routes each reply by action
 * code; the page counter firstPage, the selection map mIsChoose and the tick counter count are
 * shared by the list callbacks, the click handler and the reply handler. A successful publish
 * returns an id in "resultHot" that is used to fetch share data and later to report the share.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.HotPushLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.HotPushAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.HotPushEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：热推管理页面
 */

public class HotPushActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlReleaseaAtivity;
    /**
     * Row-position-to-state map where 1 means ticked and 0 not; initData replaces this empty map
     * with the adapter's own map, so the delete reads the states the adapter holds.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    private CheckBox mCheckAll;
    private TextView compile;
    private TextView mTvChecked;
    private RelativeLayout mRldelete;
    private Button hot_btn;
    private TextView tv_num;


    private XRecyclerView mRcHotPush;
    private HotPushAdapter adapter;
    /**
     * Static, so the flag is shared by every instance of this screen and readable without a
     * reference to one; within this class only ifCompile writes it.
     */
    public static boolean isCompile = false;
    /**
     * Number of ticked rows shown in mTvChecked; item toggles add or subtract one, select-all sets
     * it to the list size and a confirmed delete resets it to 0.
     */
    private int count;
    private List<HotPushEntity.DataEntity> list = new ArrayList<>();
    private View[] views = new View[1];
    /**
     * Used both as the request code for the publish screen and as the result code onActivityResult
     * expects back from it.
     */
    private static final int REQUEST_CODE1 = 0x0002;
    private List<Integer> mStr = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private Map<Integer, String> map = new HashMap<>();
    /**
     * Page index of the latest list request; onLoadMore increments it first and a failed 1508
     * reply decrements it.
     */
    private int firstPage = 1;
    /**
     * Id returned by the publish screen; it keys the share-info request and is reported with a
     * successful share.
     */
    private int hotResult = 0;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.print("share1", "0");
            // The WEIXIN_FAVORITE platform only shows a collected toast; any other successful
            // platform is also reported through ShareUtils together with hotResult.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.print("share1", "1");
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                ShareUtils.reportShareSuccess(mContext, hotResult, Constants.ShareKey.shareTypeThree, platform.name());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.print("share1", "2");
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.print("share1", "3");
        }
    };
    private ShareInfoEntity.DataEntity shareInfoEntity;
    private boolean isVisible;//为 true 时收到分享信息后执行分享

    @Override
    protected void preInitData() {
        super.preInitData();
        ObserverManager.getInstance().addObserver(1503, this);
        ObserverManager.getInstance().addObserver(1508, this);
        ObserverManager.getInstance().addObserver(1505, this);
        ObserverManager.getInstance().addObserver(4003, this);

        firstPage = 1;
        // mRcHotPush is assigned only in initData, so onReceiverNotify checks it for null before
        // touching it.
        loadData(firstPage,1503);
    }

    /**
     * Page size is fixed at 20; action 1503 asks for a fresh first page and 1508 for an appended
     * page, which decides the reply branch.
     */
    private void loadData(int pageIndex, int action) {
        HotPushEntity entity = new HotPushEntity();
        entity.setPageIndex(pageIndex);
        entity.setPageSize(20);
        entity.setAction(action);
        HotPushLogic.getInstance(mContext).sendRequest(entity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume; the 4003 reply clears the stored flag, so a share runs only when
        // the flag was set true elsewhere before this screen last resumed.
        isVisible = AppShare.getInstance(mContext).getBoolean("isVisible",false);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hot_push);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.bt_delete_all).setOnClickListener(this);
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);
        mRlReleaseaAtivity = (RelativeLayout) findViewById(R.id.rl_release_activity);
        hot_btn = (Button) findViewById(R.id.hot_btn);
        tv_num = (TextView) findViewById(R.id.tv_num);
        ToolBar mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("热推管理");
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hot_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        initProgress();
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_hot_push);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        adapter = new HotPushAdapter(mContext, list);
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);
        mRcHotPush.setAdapter(adapter);
        mRcHotPush.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                firstPage = 1;
                loadData(firstPage,1503);
            }

            @Override
            public void onLoadMore() {
                loadData(++firstPage,1508);
            }
        });
        /**
         * 取得适配器中的选中状态集合
         */
        mIsChoose = adapter.getmIsChoose();
        adapter.setOnItemClickListener(new HotPushAdapter.OnRecyclerViewItemClickListener() {


            @Override
            public void onItemClick(View view, HotPushEntity.DataEntity dataEntity, Map<Integer, Integer> mHashMap) {

                switch (view.getId()) {
                    case R.id.cb_choose:
                        // The checkbox's tag holds its row position; toggling flips that map entry
                        // between 1 and 0 and moves count by one, e.g. ticking two rows then
                        // unticking one shows "已选择：1条".
                        int position = (int) view.getTag(R.id.cb_choose);

                        if (mHashMap.get(position) == 1) {
                            mHashMap.put(position, 0);
                            count--;
                        } else {
                            mHashMap.put(position, 1);
                            count++;
                        }

                        adapter.notifyDataSetChanged();

                        mTvChecked.setText("已选择：" + count + "条");
                        AppLog.print("", mHashMap + "mHashMap");
                        break;
                    case R.id.ll_order_manager://跳转到详情页面
                        // The tag holds the row position, used to look up the entry in list and
                        // pass its id to HotPushDetailsActivity under "id".
                        int post = (int) view.getTag(R.id.ll_order_manager);
                        Bundle bundle = new Bundle();
                        HotPushEntity.DataEntity dataEntity1 = list.get(post);
                        if (dataEntity1 != null) {
                            //取得id
                            int id = dataEntity1.getId();
                            bundle.putInt("id", id);
                            goActivity(HotPushDetailsActivity.class, bundle);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(4003,this);
        ObserverManager.getInstance().removeObserver(1503, this);
        ObserverManager.getInstance().removeObserver(1508, this);
        ObserverManager.getInstance().removeObserver(1505, this);
    }

    /**
     * 切换编辑状态并设置删除栏与发布栏的可见性
     *
     * @param isCompile 声明是否在编辑状态
     */
    private void ifCompile(boolean isCompile, int delete_visibility, int release_visibility) {
        HotPushActivity.isCompile = isCompile;
        mRldelete.setVisibility(delete_visibility);
        mRlReleaseaAtivity.setVisibility(release_visibility);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cb_choose_all:
                // Select-all marks every row through the adapter and sets count to the current
                // list size; clearing it sets every row to 0 and count to 0.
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

                // The delete runs only after the user confirms; cancel closes the dialog with no
                // change.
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
                        // Collects the keys whose state is 1 and joins them with commas and no
                        // trailing comma: keys 3 and 7 give "3,7", which is sent as ids for action
                        // 1505.
                        List<Integer> position = new ArrayList<>();//获取选中的position
                        for (Map.Entry<Integer, Integer> infoEntry : mIsChoose.entrySet()) {
                            if (infoEntry.getValue() == 1) {
                                position.add(infoEntry.getKey());
                            }
                        }

                        // This local count only tracks the loop index for the comma; the field is
                        // reached as HotPushActivity.this.count further down.
                        int count = 0;
                        StringBuffer sb = new StringBuffer();
                        for (Integer key : position) {
                            sb.append(key);
                            if (count != position.size() - 1) {
                                sb.append(",");
                            }
                            count++;
                        }
                        DeleteEntity entity = new DeleteEntity();
                        entity.setIds(sb.toString());
                        entity.setAction(1505);
                        HotPushLogic.getInstance(mContext).sendRequest(entity);

                        // Rows are removed locally right after sending, without waiting for the
                        // 1505 reply: each entry whose id equals one of the collected keys is
                        // dropped through the iterator, which avoids a
                        // ConcurrentModificationException.
                        for (Iterator it = list.iterator(); it.hasNext(); ) {

                            HotPushEntity.DataEntity o = (HotPushEntity.DataEntity) it.next();
                            int id = o.getId();//取得id
                            AppLog.print("deltag", id + "");
                            for (int i = 0; i < position.size(); i++) {

                                if (id == position.get(i)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }

                        adapter.updata();
                        adapter.notifyDataSetChanged();
                        // The toast reports the field count of ticked rows, which is then reset to
                        // 0 along with the label.
                        AndroidUtil.showToast(App.getInstance(), "成功删除" + HotPushActivity.this.count + "条数据");
                        HotPushActivity.this.count = 0;
                        mTvChecked.setText("已选择：" + HotPushActivity.this.count + "条");
                    }

                });

                builder.show();
                break;

            case R.id.hot_btn:
                goHotActivity(REQUEST_CODE1);
                break;
        }
    }

    /**
     * 传递resultcode到发布热推界面
     */
    private void goHotActivity(int request_code1) {
        // Always sends "resultHot" as 0 and waits for the publish screen under REQUEST_CODE1.
        Intent intent = new Intent(this, PublicHotPushActivity.class);
        int result = 0;
        intent.putExtra("resultHot", result);
        startActivityForResult(intent, request_code1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the Umeng share SDK receives its callbacks whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE1 && resultCode == REQUEST_CODE1) {
            if (data != null) {
                Toast.makeText(mContext, " 发布成功", Toast.LENGTH_LONG).show();
                Bundle bundle1 = data.getExtras();
                // getExtras() is dereferenced directly, so the publish screen must return extras
                // holding "resultHot".
                hotResult = bundle1.getInt("resultHot");
                //获取分享时需要的数据
                ShareUtils.requestShareInfo(hotResult, 4003, Constants.ShareKey.shareTypeThree);
            }
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultCode) {
        super.onReceiverNotify(action, data, resultCode);
        cancleProgress();
        // Both indicators are stopped for every reply; the null check covers a reply arriving
        // before initData assigns the view.
        if (mRcHotPush!=null){
            mRcHotPush.refreshComplete();
            mRcHotPush.loadMoreComplete();
        }
        switch (resultCode) {
            case 0:
                if (action == 1503) {
                    handleHotPushGet(data);
                } else if (action ==1508){
                    HotPushEntity hotPushEntity = (HotPushEntity) data;
                    // A null or empty next page ends load-more; a non-empty one is appended to
                    // list and pushed to the adapter.
                    if (hotPushEntity == null){
                        mRcHotPush.setNoMore(true);
                    }else {
                        List<HotPushEntity.DataEntity> mList = hotPushEntity.getmList();
                        list.addAll(mList);
                        if (!mList.isEmpty()) {
                            adapter.notify(list);
                        } else {
                            mRcHotPush.setNoMore(true);
                        }
                    }
                } else if (action == 4003) {
                    // The stored flag is cleared on every share-info reply; the share itself runs
                    // only if isVisible was true at the last onResume.
                    AppShare.getInstance(mContext).putBoolean("isVisible",false);
                    //分享热推
                    if (isVisible) {
                        shareInfoEntity = (ShareInfoEntity.DataEntity) data;
                        ShareUtils.share(this, shareInfoEntity, umShareListener);
                    }
                }
                break;
            default:
                if (action == 1508) {
                    // Undoes the increment from onLoadMore so a retry requests the same page: a
                    // failed page 3 leaves firstPage at 2.
                    firstPage--;
                }
                super.onReceiverNotify(action, data, resultCode);
                break;
        }
    }

    private void handleHotPushGet(Object data) {
        // list is cleared and then replaced by the reply's list, so the adapter receives a new
        // reference; tv_num shows the server's total from getDataEntity, not the number of rows
        // loaded.
        list.clear();
        HotPushEntity hotPushEntity = (HotPushEntity) data;
        if (hotPushEntity == null){
            mRcHotPush.setNoMore(true);
        }else {
            list = hotPushEntity.getmList();
            tv_num.setText(String.valueOf(hotPushEntity.getDataEntity().getTotal()));
            // An empty first page also turns off load-more.
            if (list.isEmpty()) {
                mRcHotPush.setNoMore(true);
            }
        }
        adapter.notify(list);

    }
}
