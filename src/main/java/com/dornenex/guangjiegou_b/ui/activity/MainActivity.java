/*
 * Runs the main screen: a five-slot bottom tab bar whose middle slot has no fragment and is
 * reached through a separate publish icon, with tabs and publishing gated by a certification
 * status kept as an int under the "certype" preference. On start it asks the server for the latest
 * version (action 3009) and the certification status (action 1018). The replies come back through
 * onReceiverNotify, because preInitData registers this activity as an observer for those action
 * codes. Choosing a tab other than Me, or tapping publish, while the stored type is above 2 sends
 * action 1020; its reply opens the publish menu, moves to the remembered tab, or shows a
 * certification dialog. Incoming chat messages raise a notification and are saved to the local
 * message table, and a result from a publish screen leads to a share-info request (4003) and a
 * share.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.MyConnectionListener1;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.AppDownLoadLogic;
import com.dornenex.guangjiegou_b.logic.VersionLogic;
import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.dialog.BaseDialog;
import com.dornenex.guangjiegou_b.ui.fragment.CustomerFragment;
import com.dornenex.guangjiegou_b.ui.fragment.HomeFragment;
import com.dornenex.guangjiegou_b.ui.fragment.ManagerFragment;
import com.dornenex.guangjiegou_b.ui.fragment.MeFragment;
import com.dornenex.guangjiegou_b.ui.view.PublicPopwindow;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.util.SystemInfos;
import com.dornenex.guangjiegou_b.util.TimeCount;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.MessageHxEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;
import com.dornenex.guangjiegou_b.vo.entity.UpdateVersionEntity;
import com.dornenex.guangjiegou_b.vo.entity.VersionEntity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.startsmake.mainnavigatetabbar.widget.MainNavigateTabBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MainActivity";
    /**
     * Serves as the request code and also as the result code that onActivityResult expects back
     * from the special-price publish screen; REQUEST_CODE1 plays the same two roles for the
     * hot-show screen.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE1 = 2;
    /**
     * The tab titles double as lookup keys: TAG_PAGE_ME is compared with the selected tab's title
     * and passed to getFragmentInstance to reach MeFragment.
     */
    private static final String TAG_PAGE_HOME = "首页";
    private static final String TAG_PAGE_MANAGER = "管理";
    private static final String TAG_PAGE_CUSTOMER = "客户";
    private static final String TAG_PAGE_ME = "我的";
    private static final String TAG_PAGE_PUBLISH = "发布";

    private RelativeLayout mMainLayout;
    private MainNavigateTabBar mNavigateTabBar;
    private ImageView publish;
    private EMMessageListener mMsgListener;
    private BaseDialog mCertifyDialog;
    /**
     * Set from the 3009 reply and read when the confirm button is clicked; isForce decides whether
     * closing the update dialog also finishes the activity.
     */
    private String mDownloadUrl;
    private boolean isForce;
    /**
     * Last known certification type, read from the "certype" preference or taken from a 1018 or
     * 1020 reply; a value of 2 or lower lets tabs and publishing through.
     */
    private int type;
    /**
     * Tab index to select once a 1020 reply allows it; the value 4 marks the publish icon instead,
     * because tab 4 is the Me tab, which the tab listener never checks.
     */
    private int currentPage;
    private String message;
    private TextView mButton;//提示dialog的确定按钮
    private TextView mCreaButton;
    /**
     * mCancelBtn is shared by the update dialog and the certification dialog, so in onClick its
     * click path checks isForce whichever dialog it sits in.
     */
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private PublicPopwindow menuWindow;
    /**
     * Copy of the "isVisible" preference taken in each onResume; a 4003 reply leads to a share
     * only while it is true.
     */
    private boolean isVisible;

    private ShareInfoEntity.DataEntity shareInfoEntity;

    @Override
    protected void preInitData() {
        initProgress();
        // Each code registered here has a matching removeObserver in unRegisterObserver; 3017 is
        // also the code that adddListener broadcasts for every received chat message.
        ObserverManager.getInstance().addObserver(3009, this);
        ObserverManager.getInstance().addObserver(1018, this);
        ObserverManager.getInstance().addObserver(1020, this);
        ObserverManager.getInstance().addObserver(3017, this);
        ObserverManager.getInstance().addObserver(4003, this);
        ObserverManager.getInstance().addObserver(1016,this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        publish = (ImageView) findViewById(R.id.tab_post_icon);
        publish.setOnClickListener(this);

        mMainLayout = (RelativeLayout) findViewById(R.id.main);
        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);
        mNavigateTabBar.addTab(HomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.home_default_2x,
                R.mipmap.home_selected_2x, TAG_PAGE_HOME));

        mNavigateTabBar.addTab(ManagerFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.management_default_2x,
                R.mipmap.management_selected_2x, TAG_PAGE_MANAGER));

        // Index 2 has no fragment, icon or title; it holds the publish position and keeps Customer
        // at index 3 and Me at index 4, the indexes passed to setCurrentSelectedTab.
        mNavigateTabBar.addTab(null, new MainNavigateTabBar.TabParam(0,
                0, null));

        mNavigateTabBar.addTab(CustomerFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.customer_default_2x,
                R.mipmap.customer_selected_2x, TAG_PAGE_CUSTOMER));

        mNavigateTabBar.addTab(MeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.my_default_2x,
                R.mipmap.my_selected_2x, TAG_PAGE_ME));

        mNavigateTabBar.setTabSelectListener(new MainNavigateTabBar.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(MainNavigateTabBar.ViewHolder viewHolder) {
                // The Me tab is never checked; any other tab is checked only when the stored type
                // is above 2, and then a fresh status request (1020) decides.
                if (!TextUtils.equals(TAG_PAGE_ME, viewHolder.tabTitle.getText())) {
                    type = AppShare.getInstance(mContext).getInt("certype", 0);
                    if(type>2){
                        // Saved so that the 1020 reply can select this tab with
                        // setCurrentSelectedTab once the type comes back 2 or lower.
                        currentPage = viewHolder.tabIndex;
                        showProgress("正在加载");
                        BaseEntity baseEntity = new BaseEntity();
                        baseEntity.setAction(1020);
                        AccountLogic.getInstance(mContext).sendRequest(baseEntity);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setSwipeBackEnable(false);
        UpdateVersionEntity versionEntity = new UpdateVersionEntity();
        versionEntity.setPlatform(3);
        versionEntity.setVersion(SystemInfos.getVersionName(this));
        // The reply arrives as action 3009 and shows the update dialog when the server version
        // differs from the installed one.
        versionEntity.setAction(3009);
        VersionLogic.getInstance(this).sendRequest(versionEntity);
        //只要用户到主界面时访问网络获取认证状态
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setAction(1018);
        // Its reply, action 1018, updates type and MeFragment and moves to the Me tab when the
        // type is above 2.
        AccountLogic.getInstance(mContext).sendRequest(baseEntity);
        // Creates mMsgListener, which onResume hands to the chat manager again and onDestroy
        // removes.
        addMsgListeern();
        // The "conflict" extra marks a start after the account was logged in elsewhere, and the
        // chat session is then logged out.
        boolean isTrue = getIntent().getBooleanExtra("conflict", false);
        if(isTrue){
            AppLog.log("errOther","账号在其他地方登陆");
            MyConnectionListener1.logoutChat(false,null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(mMsgListener);
        isVisible = AppShare.getInstance(mContext).getBoolean("isVisible", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 发布
     */
    public void onClickPublish() {
        type = AppShare.getInstance(mContext).getInt("certype", 0);
        // With a type above 2 the publish menu waits for the 1020 reply, and currentPage 4 tells
        // that reply to open it.
        if(type > 2){
            currentPage = 4;
            showProgress("正在加载");
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setAction(1020);
            AccountLogic.getInstance(mContext).sendRequest(baseEntity);
        }else{
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setAction(1015);
            AccountLogic.getInstance(mContext).sendRequest(baseEntity);
            // isHot is true for any stored value other than 1, and with the default of 1 the
            // hot-show row is hidden; a stored 0, for example, keeps the row visible.
            boolean isHot = AppShare.getInstance(mContext).getInt("showhotpush", 1) != 1 ? true : false;
            menuWindow = new PublicPopwindow(this, this, isHot);
            if (!isHot) {
                menuWindow.mHotshowLinear.setVisibility( View.GONE);
            }
            //显示窗口
            menuWindow.showAtLocation(mMainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3009, this);
        ObserverManager.getInstance().removeObserver(3017, this);
        ObserverManager.getInstance().removeObserver(1018,this);
        ObserverManager.getInstance().removeObserver(1020, this);
        ObserverManager.getInstance().removeObserver(4003, this);
        ObserverManager.getInstance().removeObserver(1016,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_post_icon:
                TimeCount timeCount = new TimeCount(4000, 1000, publish);
                timeCount.start();
                onClickPublish();
                break;
            // These three ids belong to the publish popup, which takes this activity as its click
            // listener, so menuWindow is already set when they fire.
            case R.id.main_hotshowing:
                goHotActivity(REQUEST_CODE1);
                menuWindow.dismiss();
                break;
            case R.id.main_specialpriceroom:
                goCxxActivity(REQUEST_CODE);
                menuWindow.dismiss();
                break;
            case R.id.main_coupons_red:
                goActivity(PublicyhActivity.class, null);
                menuWindow.dismiss();
                break;
        }
        // The dialog buttons are built in code with no id, so they are matched by reference after
        // the id switch.
        if (v == mConfirmBtn) {
            // Confirm downloads; for a forced update it also closes the activity.
            AppDownLoadLogic.getInstance(this).download(3013, mDownloadUrl);
            if (isForce) {
                // mConfirmBtn is only ever placed in a dialog by showCertifyDialog, which creates
                // mCertifyDialog first, so this branch dismisses without a null check.
                mCertifyDialog.dismiss();
                finish();
            } else {
                if (mCertifyDialog != null && mCertifyDialog.isShowing()) {
                    mCertifyDialog.dismiss();
                }
            }
        } else if (v == mCancelBtn || v == mButton) {
            if (mCertifyDialog != null && mCertifyDialog.isShowing()) {
                if (isForce) {
                    mCertifyDialog.dismiss();
                    finish();
                } else {
                    mCertifyDialog.dismiss();
                }
            }
        }else if (v == mCreaButton){
            if (mCertifyDialog != null && mCertifyDialog.isShowing()) {
                mCertifyDialog.dismiss();
            }
            // The 去认证 button of the certification dialog closes it and opens AccAcMainActivity.
            goActivity(AccAcMainActivity.class, null);
        }
    }
    /**
     * The argument is used as the request code; onActivityResult then also expects the finished
     * screen to return that same number as its result code. goCxxActivity works the same way.
     */
    private void goHotActivity(int resultCode) {
        Intent intent = new Intent(MainActivity.this, PublicHotPushActivity.class);
        intent.putExtra("resultHot",0);
        startActivityForResult(intent,resultCode);
    }
    private void goCxxActivity(int resultCode) {
        Intent intent = new Intent(MainActivity.this, PubliccxActivity.class);
        intent.putExtra("resultCcx",0);
        startActivityForResult(intent, resultCode);
    }
    /**
     * 判断认证状态是否通过
     * @return true  说明没有通过
     */
    private boolean goCerCenter() {
        // Types 4 and 5 get a one-button waiting message, and types 3, 6 and 7 get a close button
        // plus a 去认证 button; any other value, such as 8, shows nothing and returns false. The only
        // caller ignores the result.
        switch (type){
            case 4:
                if (mButton == null) {
                    mButton = new TextView(this);
                }
                mButton.setText("确定");
                mButton.setOnClickListener(this);
                showCertifyDialog("您还没有认证成功，请耐心等待", new TextView[]{mButton});
                break;
            case 5:
                if (mButton == null) {
                    mButton = new TextView(this);
                }
                mButton.setText("确定");
                mButton.setOnClickListener(this);
                showCertifyDialog("您还没有关联成功，请耐心等待", new TextView[]{mButton});
                break;
            case 3:
            case 6:
            case 7:
                if (mCreaButton == null) {
                    mCreaButton = new TextView(this);
                }
                if (mCancelBtn == null) {
                    mCancelBtn = new TextView(this);
                }
                mCreaButton.setText("去认证");
                mCreaButton.setOnClickListener(this);
                mCancelBtn.setText("关闭");
                mCancelBtn.setOnClickListener(this);
                showCertifyDialog("您还没有认证哦，请尽快认证，享有更多权限!", new TextView[]{mCancelBtn, mCreaButton});
                break;
            default:
                return  false;
        }
        return  true;
    }
    private void showCertifyDialog(String msg, TextView[] textViews) {
        // One BaseDialog is created once and reused for both the update and the certification
        // prompts; each call shows it and then sets the given message and button row.
        if (mCertifyDialog == null) {
            mCertifyDialog = new BaseDialog(this);
        }
        mCertifyDialog.show();
        mCertifyDialog.hasTitle(false);
        mCertifyDialog.setMsgText(msg);
        mCertifyDialog.setChooseDialog(textViews);
    }
    @Override
    public void onReceiverNotify(int action, Object object, int flag) {
        super.onReceiverNotify(action, object, flag);
        // Only flag 0 is handled here and closes the progress shown before a 1020 request; for any
        // other flag the base handler runs a second time after the call above.
        switch (flag) {
            case 0:
                cancleProgress();

                switch (action) {
                    case 3009:
                        VersionEntity entity = new VersionEntity();
                        entity = (VersionEntity) object;
                        // Any difference counts, older or newer: a server version "1.2" against an
                        // installed "1.2.0" still raises the dialog.
                        if (!entity.getData().getVersion().equals(SystemInfos.getVersionName(this))) {
                            String version = entity.getData().getVersion();
                            String msg = entity.getData().getMsg();
                            mDownloadUrl = entity.getData().getDownloadurl();
                            isForce = entity.getData().isIsforce();
                            if (mConfirmBtn == null) {
                                mConfirmBtn = new TextView(this);
                            }
                            if (mCancelBtn == null) {
                                mCancelBtn = new TextView(this);
                            }
                            mConfirmBtn.setText("确认");
                            mConfirmBtn.setOnClickListener(this);
                            mCancelBtn.setText("取消");
                            mCancelBtn.setOnClickListener(this);
                            showCertifyDialog("逛街购商家版" + version + "\n" + msg, new TextView[]{mCancelBtn, mConfirmBtn });
                        }
                        break;
                    case 1018:
                        StatusEntity entity2 = (StatusEntity) object;
                        type = entity2.getType();
                        message = entity2.getMsg();
                        // When the status type is above 2, the selection moves to tab 4, the
                        // Me tab.
                        if(type>2){
                            mNavigateTabBar.setCurrentSelectedTab(4);
                        }
                        ((MeFragment) mNavigateTabBar.getFragmentInstance(TAG_PAGE_ME)).updateCerView(type);
                        break;
                    case 1020:
                        StatusEntity statusEntity = (StatusEntity) object;
                        type = statusEntity.getType();
                        message = statusEntity.getMsg();
                        // Types 0 to 2 count as certified, as in onClickPublish.
                        if(type<=2){
                            if(currentPage==4){
                                // Here isHot is true only when "isShopper" is 0, and a true value
                                // hides the hot-show row; the default of 1 keeps the row.
                                boolean isHot = AppShare.getInstance(mContext).getInt("isShopper", 1) == 0 ? true : false;
                                menuWindow = new PublicPopwindow(this, this, isHot);
                                if (isHot) {
                                    menuWindow.mHotshowLinear.setVisibility( View.GONE);
                                }
                                //显示窗口
                                menuWindow.showAtLocation(mMainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                // This break leaves the switch early, so the MeFragment update
                                // below runs only on the other paths.
                                break;
                            }else{
                                mNavigateTabBar.setCurrentSelectedTab(currentPage);
                            }
                        }else {
                            goCerCenter();
                        }
                        ((MeFragment) mNavigateTabBar.getFragmentInstance(TAG_PAGE_ME)).updateCerView(type);
                        break;
                    case 4003:
                        // The preference is reset on every 4003 reply, while the share itself
                        // depends on the copy taken in onResume.
                        AppShare.getInstance(mContext).putBoolean("isVisible", false);
                        if(isVisible){
                            shareInfoEntity = (ShareInfoEntity.DataEntity) object;
                            ShareUtils.share(MainActivity.this, shareInfoEntity,umShareListener);
                        }
                        break;
                }
                break;
            default:
                super.onReceiverNotify(action, object, flag);
                break;
        }

    }

    //新消息通知
    public void notifyKJ() {
        // Every call uses notification id 0, so a newer notification replaces the last one instead
        // of stacking; tapping it opens SessionsView, and FLAG_AUTO_CANCEL removes it.
        adddListener();
        Notification.Builder builder = new Notification.Builder(this) ;
        Notification notification = builder.setContentTitle("你有一条新消息！")
                .setContentText("您有一条新消息！")
                .setSmallIcon(R.mipmap.gjg_icon).build();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this,SessionsView.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        manager.notify(0,notification);
    }

    private void adddListener(){
        // Broadcasts action 3017 with no object to its observers; this activity is one of them but
        // has no case for 3017, so for it only the flag-0 cancleProgress call runs.
        ObserverManager.getInstance().notifyObservers(3017,null,0);
    }

    private void addMsgListeern(){
        // Only onMessageReceived acts; the other callbacks are left empty.
        mMsgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                notifyKJ();
                saveInfo(list);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mMsgListener);
    }

    private HashMap<String,String> map;
    private SimpleDateFormat sdf;
    /**
     * A single entity is reused for every message and every DAO call, and its fields are
     * overwritten on each pass of the loop.
     */
    private MessageHxEntity entity = new MessageHxEntity();
    private void saveInfo(List<EMMessage> list){
        // Hands the received messages to the chat client's local store before they are copied into
        // the app's own table.
        EMClient.getInstance().chatManager().importMessages(list);
        for(int i=0;i<list.size();i++){
            map = new HashMap<>();
            map.put("txtwho","txtMr");
            map.put("txtmess",list.get(i).getBody().toString().substring(5,list.get(i).getBody().toString().length()-1));
            map.put("head",list.get(i).getStringAttribute("head","头像"));
            sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //将long类型数转换成时间
            String timers = sdf.format(new Date(list.get(i).getMsgTime()));
            map.put("time",timers);
            entity.setHead(list.get(i).getStringAttribute("head","头像"));
            entity.setUsername(list.get(i).getFrom());
            entity.setName(list.get(i).getStringAttribute("name","昵称"));
            entity.setTime(timers);
            AppLog.log("messages1",list.get(i).getStringAttribute("name","头像")+"---"+list.get(i).getStringAttribute("head","昵称"));
            MessageHxEntity hxEntity = MessageHxDao.getInstance(mContext).getMessage(list.get(i).getFrom());
            // A stored row whose name is null counts as absent and is inserted; an existing row is
            // updated only when its name or head differs from the message attributes.
            if(hxEntity.getName()!=null){
                if(!hxEntity.getName().equals(list.get(i).getStringAttribute("name","昵称")) ||
                        !hxEntity.getHead().equals(list.get(i).getStringAttribute("head","头像"))){
                    MessageHxDao.getInstance(mContext).updateMessage(entity);
                }
            }else {
                MessageHxDao.getInstance(mContext).insertMessage(entity);
            }
            // Also keeps the sender's head and name, joined by a comma, in the app-wide
            // preferences under the sender id, so head h and name n are saved as "h,n".
            AppShare.getInstance(App.getInstance()).putString(list.get(i).getFrom(),list.get(i).getStringAttribute("head","昵称")+","+list.get(i).getStringAttribute("name","头像"));
            AppLog.log("nameHead",list.get(i).getStringAttribute("head","没有昵称")+ list.get(i).getStringAttribute("name","没有头像"));
        }
    }

    @Override
    protected void onDestroy() {
        // mCertifyDialog stays null if no dialog was ever shown; the catch covers that case as
        // well as any failure of dismiss.
        try {
            mCertifyDialog.dismiss();
        }catch (Exception e){
            System.out.println("myDialog取消，失败！");
        }
        super.onDestroy();
        // Removes the same listener instance that initData created and onResume added.
        EMClient.getInstance().chatManager().removeMessageListener(mMsgListener);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share SDK first, and this is how a share started from a 4003
        // reply reports back through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For example, the special-price screen finishing with result 1 and an int "resultCcx"
        // sets cxxResult and code 0 and requests share info of type shareTypeTwo.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            if (null != data) {
                Toast.makeText(mContext, " 发布成功", Toast.LENGTH_LONG).show();
                cxxResult = data.getExtras().getInt("resultCcx");
                code = 0;
                ShareUtils.requestShareInfo(cxxResult, 4003, Constants.ShareKey.shareTypeTwo);
            }
        }else if(requestCode == REQUEST_CODE1 && resultCode == REQUEST_CODE1){
            if (null != data) {
                Toast.makeText(mContext, " 发布成功", Toast.LENGTH_LONG).show();
                hotResult = data.getExtras().getInt("resultHot");
                code = 1;
                ShareUtils.requestShareInfo(hotResult, 4003, Constants.ShareKey.shareTypeThree);
            }
        }
    }

    /**
     * Set in onActivityResult and read when a share succeeds: code 1 reports hotResult with
     * shareTypeThree, and any other value reports cxxResult with shareTypeTwo.
     */
    private int hotResult = 0;
    private int cxxResult = 0;
    int code = 0;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.log("share1","0");
            // A save to WeChat favourites gets its own message and is not reported as a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.log("share1","1");
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                if(code==1){
                    ShareUtils.reportShareSuccess(mContext, hotResult, Constants.ShareKey.shareTypeThree, platform.name());
                }else{
                    ShareUtils.reportShareSuccess(mContext, cxxResult, Constants.ShareKey.shareTypeTwo, platform.name());
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.log("share1","2");
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.log("share1","3");
        }
    };
    /**
     * Starting at 0 makes the first back press always show the toast, because the current time
     * minus 0 is far above 2000.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Presses at t and t+1500 exit, while presses at t and t+2500 show the toast again and
            // restart the window.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                Intent intent = new Intent();
                // Sends the "finishApp" broadcast to any receiver registered for it, then finishes
                // this activity and falls through to the default key handling.
                intent.setAction("finishApp");
                sendBroadcast(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
