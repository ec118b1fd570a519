/*
 * Lists chat conversations from the Hyphenate EMClient SDK. Each row combines conversation data
 * with a local MessageHxDao record, and an edit mode offers bulk delete and mark-as-read. initData
 * sends a login request if needed and registers a connection listener whose onConnected calls
 * getDatas; onResume also reloads on every visit after the first. getDatas rebuilds list and
 * datas, then posts initHx to the UI thread, which creates a new adapter and adopts its selection
 * map. That map is keyed by the row position as a string, with 1 meaning chosen. The chosen-row
 * counter is kept by hand and reset whenever edit mode ends or an action completes.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.SessionsAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CouponEntity;
import com.dornenex.guangjiegou_b.vo.entity.MessageHxEntity;
import com.dornenex.guangjiegou_b.vo.entity.SessionsEntity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionsView extends BaseActivity implements View.OnClickListener{
    private XRecyclerView mRcHotPush;
    private SessionsAdapter adapter;
    private ToolBar mToolbar;
    private View[] views = new View[1];
    /**
     * Replaced in initHx by the adapter's own map, so the activity and the adapter read and write
     * the same selections.
     */
    private Map<String, Integer> mIsChoose = new HashMap<>();
    private RelativeLayout mRlReleaseaAtivity;
    private RelativeLayout mRldelete;
    private CheckBox mCb;
    private CheckBox mCheckAll;
    private int mCurrentStatus = 0;
    private RelativeLayout mRlReleaseCoupon;
    private TextView mTvHasGet;
    private TextView mTvChecked;
    private TextView mTvRight;
    private List<SessionsEntity> list = new ArrayList<>();
    private boolean isFirst=true;
    private PopupWindow popupWindow;
    private TextView tv_num;
    CouponEntity.DataEntity dataEntity;
    private List<ViewHolder> mChecked;
    /**
     * Number of chosen rows shown in mTvChecked. It is not recomputed from mIsChoose: the checkbox
     * handler increments and decrements it, and select-all sets it directly.
     */
    int count;
    private EMConnectionListener mEMConnectionListener;
    /**
     * Holds "0", "1", … one string per row of list, the same strings used as mIsChoose keys.
     */
    private List<String> datas=new ArrayList<>();
    @Override
    protected void initLayout() {
        setContentView(R.layout.actibvity_messag);
    }
    /**
     * Public and static, so the edit flag lives beyond any one activity instance; onResume and
     * both bulk actions set it back to false.
     */
    public static boolean isCompile =false;
    @Override
    protected void initView(Bundle savedInstanceState) {
    findViewById(R.id.bt_delete_all).setOnClickListener(this);
    findViewById(R.id.bt_readed).setOnClickListener(this);
        mCheckAll = (CheckBox) findViewById(R.id.cb_choose_all);
        mCheckAll.setOnClickListener(this);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mRldelete = (RelativeLayout) findViewById(R.id.rl_delete);
        mRlReleaseaAtivity = (RelativeLayout) findViewById(R.id.rl_release_activity);
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_hot_push);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        ToolBar	mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("私聊");
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRight = new TextView(App.getInstance());
        mTvRight.setText("编辑");
        mTvRight.setTextColor(getResources().getColor(R.color.tv_right));
        mToolbar.addCustomRightView(new View[]{mTvRight}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until initHx has run there is no adapter, so the edit toggle does nothing.
                if (adapter == null) {
                    return;
                }
                //切换编辑模式
                if (isCompile) {
                    ifCompile(isCompile=false,View.GONE,View.VISIBLE);
                    mTvRight.setText("编辑");
                } else {
                    // Entering edit mode shows the delete bar, calls adapter.updata and resets the
                    // counter so the label reads 0.
                    ifCompile(isCompile=true,View.VISIBLE,View.GONE);
                    mTvRight.setText("完成");
                    adapter.updata();
                    mTvChecked.setText("已选择："+(count=0)+"条");

                }
                adapter.notifyDataSetChanged();
            }
        });
        mRcHotPush = (XRecyclerView) findViewById(R.id.rc_hot_push);
        mRcHotPush.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        mRcHotPush.setRefreshProgressStyle(22);
        mRcHotPush.setLoadingMoreProgressStyle(4);
    }
    /**
     * Stores the flag and shows or hides the delete bar using visibility; the status argument is
     * not read.
     */
    private void ifCompile(boolean isCompile,int visibility,int status) {
        this.isCompile=isCompile;
        mRldelete.setVisibility(visibility);
    }

    @Override
    protected void initData() {
        // If the SDK reports no earlier login, action 1012 is sent through AccountLogic.
        isLogined();
        // The listener is kept in a field so onStop can remove it. getDatas hands its view work to
        // runOnUiThread, so it can be called from this callback.
        EMClient.getInstance().addConnectionListener(mEMConnectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                AppLog.log("isConnect", "连接成功");
                getDatas();
            }
            @Override
            public void onDisconnected(int arg0) {
                AppLog.log("isConnect", "连接失败");
                AppLog.log("loginHxSesion",AppShare.getInstance(mContext).getString("chatUser",""));
            }
        });
        // The list neither pulls to refresh nor loads more; reloads come only from onConnected and
        // onResume.
        mRcHotPush.setLoadingMoreEnabled(false);
        mRcHotPush.setPullRefreshEnabled(false);

    }

    private void initHx() {
        // For example, three conversations give "0", "1", "2". getDatas clears datas before each
        // load, so these strings stay aligned with list positions.
        for (int i = 0; i < list.size(); i++) {
            datas.add(String.valueOf(i));
        }
        // A new adapter is built on every load, so earlier selections are dropped and mIsChoose is
        // rebound to the new adapter's map.
        adapter =new SessionsAdapter(mContext, datas, list);
        mRcHotPush.setAdapter(adapter);
        mIsChoose=adapter.getmIsChoose();
        adapter.setOnItemClickListener(new SessionsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String position, Map<String, Integer> mIsChoose) {

                switch (view.getId()){
                    case R.id.cb_choose:
                        String po= (String) view.getTag(R.id.cb_choose);
                        // Toggles one row: a stored 1 becomes 0 and lowers the counter; anything
                        // else becomes 1 and raises it.
                        if (mIsChoose.get(po) == 1) {
                            mIsChoose.put(po, 0);
                            count--;

                        } else {
                            mIsChoose.put(po, 1);
                            count++;
                        }
                        adapter.notifyDataSetChanged();
                        mTvChecked.setText("已选择："+count+"条");
                        AppLog.log("",mIsChoose+"mHashMap");
                        break;
                    case R.id.ll_order_manager:
                        Bundle bundle = new Bundle();
                        // The string the adapter passes as position is forwarded to ChatActivity
                        // under the key "username".
                        bundle.putString("username",position);
                        goActivity(ChatActivity.class,bundle);
                        break;

                }
            }
        });
    }
    private void isLogined() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            AppLog.log("loginState","没有登录过环信");
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setAction(1012);
            AccountLogic.getInstance(mContext).sendRequest(baseEntity);
        }
    }
    protected void getDatas() {
        // Rows follow the key order of this map, one row per conversation.
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        AppLog.log("allConversations",allConversations.toString());
        list.clear();
        datas.clear();
        // The substring keeps the message body text from the sixth character up to, but not
        // including, the last one. A body shorter than 6 characters, or a conversation with no
        // last message, gives an empty text. It throws if a conversation has no stored record.
        for (String key : allConversations.keySet())
        { System.out.println("key= "+ key + " and value= " + allConversations.get(key).getUserName()+"::::-"+lastMsgText(allConversations.get(key)));
            SessionsEntity userinfo=new SessionsEntity();
            userinfo.setUsername(allConversations.get(key).getUserName());
            userinfo.setLastMsg(lastMsgText(allConversations.get(key)));
            // Avatar, display name and time come from the local message record stored under the
            // same user name.
            MessageHxEntity userinfo1 = MessageHxDao.getInstance(App.getInstance()).getMessage(allConversations.get(key).getUserName());
            AppLog.log("userinfo1",userinfo1.getHead()+"--"+userinfo1.getName()+userinfo1.getTime());
            userinfo.setImgHead(userinfo1.getHead());
            userinfo.setName(userinfo1.getName());
            userinfo.setTime(userinfo1.getTime());
            // The unread badge is read from the conversation fetched again by user name.
            userinfo.setUnlook(EMClient.getInstance().chatManager().getConversation(allConversations.get(key).getUserName()).getUnreadMsgCount());
            AppLog.log("userInfo",userinfo.toString());
            list.add(userinfo);
        }
        AppLog.log("listdata",list.toString());
        // Creating and setting the adapter touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initHx();
            }
        });
    }


    private String lastMsgText(EMConversation conversation) {
        if (conversation.getLastMessage() == null) {
            return "";
        }
        // For example, a 10-character body yields characters 5 to 8, four in all.
        String body = conversation.getLastMessage().getBody().toString();
        return body.length() > 5 ? body.substring(5, body.length() - 1) : "";
    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_choose_all://全选
                if (mCheckAll.isChecked()) {
                    adapter.selectAll(1);
                    // Select-all sets the counter to the row count; clearing it sets the counter
                    // to 0.
                    mTvChecked.setText("已选择："+(count=datas.size())+"条");
                } else {
                    adapter.selectAll(0);
                    mTvChecked.setText("已选择："+(count=0)+"条");
                }
                break;
            case R.id.bt_delete_all:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt shows the counter as it was when the button was tapped.
                builder.setMessage("确定将已选的"+count+"个消息删除吗");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Each chosen key is parsed back to a list index to find the user name.
                        // That conversation is deleted, and the matching index string is removed
                        // from datas by value; list itself is not changed here.
                        for (Map.Entry<String, Integer> entry : mIsChoose.entrySet()) {
                            AppLog.log("infoKey","key= "+entry.getKey()+" and value= =="+entry.getValue());
                            if (entry.getValue()==1) {
                                AppLog.log("getinfoKey",entry.getKey());
                                deleteSessions(list.get(Integer.parseInt(entry.getKey())).getUsername());
                                datas.remove(entry.getKey());
                                }
                        }
                        adapter.updata();
                        adapter.notifyDataSetChanged();
                        // The toast reports the counter before it is reset on the next line.
                        AndroidUtil.showToast(App.getInstance(),"成功删除"+count+"条数据");
                        mTvChecked.setText("已选择："+(count=0)+"条");
                        if (isCompile) {
                            ifCompile(isCompile=false,View.GONE,View.VISIBLE);
                            mTvRight.setText("编辑");
                            isCompile=false;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                builder.show();
                // The select-all box is cleared as soon as the dialog opens, before the user
                // answers.
                mCheckAll.setChecked(false);
                break;
            case R.id.bt_readed:
                for (Map.Entry<String, Integer> entry : mIsChoose.entrySet()) {
                    AppLog.log("infoKey","key= "+entry.getKey()+" and value= =="+entry.getValue());
                    if (entry.getValue()==1) {
                        // Marks the conversation read in the SDK and zeroes the row's unread
                        // count, so the list updates without a reload.
                        EMClient.getInstance().chatManager().getConversation(list.get(Integer.parseInt(entry.getKey())).getUsername()).markAllMessagesAsRead();
                        list.get(Integer.parseInt(entry.getKey())).setUnlook(0);
                    }
                }
                if (isCompile) {
                    ifCompile(isCompile=false,View.GONE,View.VISIBLE);
                    mTvRight.setText("编辑");
                    isCompile=false;
                }
                adapter.updata();
                adapter.notifyDataSetChanged();
                mTvChecked.setText("已选择："+(count=0)+"条");
                mCheckAll.setChecked(false);

                break;
            default:
                break;
        }
    }

    private void deleteSessions(String username) {
        // Passing true asks the SDK to delete the conversation's messages as well.
        EMClient.getInstance().chatManager().deleteConversation(username, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("isFirst",isFirst+"");
        // The first resume is skipped because the first load comes from the connection listener.
        // Later resumes, such as returning from ChatActivity, reload the list.
        if(!isFirst){
            getDatas();
        }
        count=0;
        isFirst=false;
        // Any open edit mode is closed on resume, matching the counter reset just above.
        if (isCompile) {
            ifCompile(isCompile=false,View.GONE,View.VISIBLE);
            mTvRight.setText("编辑");
            isCompile=false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener that initData registered.
        EMClient.getInstance().removeConnectionListener(mEMConnectionListener);
    }

}
