/*
 * Application class that sets up the app's shared services at start-up and tracks open activities
 * so groups of them can be closed together. onCreate stores the static instance first, then
 * configures URLs, registered actions, image loading, share platform keys, the download
 * notification and Alibaba push, and finally the Hyphenate IM client, in the main process only.
 * Activities pushed onto activityStack are finished from the top by exitApp or exitRegisterFlow.
 * An IM connection conflict logs the user out, closes every tracked activity and opens the login
 * dialog activity.
 */
package com.dornenex.guangjiegou_b.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dornenex.guangjiegou_b.common.Actions;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.notification.AppDownloadNotification;
import com.dornenex.guangjiegou_b.ui.activity.AccAcBelongMarketActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcManagerContentActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcRequestLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcStoreTypeActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWaitLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWriteInfoActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginDialogActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccRegisterActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccRegisterFullInfoActivity;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class App extends Application {
	private static final String TAG = App.class.getSimpleName();

	/**
	 * Set in onCreate and null before it, so getInstance and initComponents only work after the
	 * application has been created.
	 */
	private static App instance;
	private static ExecutorService executor;
	private static int threadPoolSize = 5;

	// Create a Stack to hold the activities
	private Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * MultiDex.install runs here, after super supplies the base context, so that classes in
	 * secondary dex files can load before onCreate uses them.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//启用MultiDex
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppLog.info(TAG, "guangjiegou  start...");

		// Must come before initComponents and initImClient, which read instance directly or
		// through getInstance; otherwise ImageLoaderConfiguration would get a null context.
		instance = this;

		// Initialize all components
		App.initComponents();
		initPush(this);

		//注册环信sdk
		initImClient();
	}

	private void initImClient(){
		EMOptions options = new EMOptions();
		// 默认添加好友时，是不需要验证的，改成需要验证
		options.setAcceptInvitationAlways(false);

		//初始化
		int pid = android.os.Process.myPid();
		// onCreate runs once in every process of the app, so only the process named exactly after
		// the package, ignoring case, initialises the IM SDK; a null name also returns early.
		String processAppName = getProcessName(pid);
		// 只在以包名为进程名的主进程中初始化环信SDK，避免在其他进程中重复初始化

		if (processAppName == null ||!processAppName.equalsIgnoreCase("com.dornenex.guangjiegou_b")) {
			Log.e(TAG, "enter the service process!");

			// 不是主进程，直接返回
			return;
		}

		EMClient.getInstance().init(App.getInstance(), options);

		//关闭debug模式
		EMClient.getInstance().setDebugMode(false);

		EMClient.getInstance().addConnectionListener(new MyConnectionListener());
	}

	/**
	 * Walks the running processes and takes the one with this pid; getApplicationInfo throws for
	 * names that are not installed packages, and the empty catch lets the loop go on. Returns null
	 * if no match is kept.
	 */
	private String getProcessName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					// 进程名不是已安装的应用包名时会抛出异常，跳过该进程
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			AppLog.info("onConnected", "连接成功");
		}

		@Override
		public void onDisconnected(final int error) {
			if (error == EMError.USER_REMOVED) {
				// 帐号已经被移除，不做处理
			} else if (error == EMError.CONNECTION_CONFLICT) {
				// 帐号在其他设备登录
				AppLog.info("connectFailed", "被踢");

				// Acts only if a session existed: it logs out, finishes all tracked activities,
				// then starts the dialog activity with the "loginDialog" flag.
				if (EMClient.getInstance().isLoggedInBefore()) {
					//退出当前账号
					EMClient.getInstance().logout(false, null);

					//关闭所有的Activity
					exitApp();

					//启动退出登录弹框Activity
					Intent intent = new Intent(App.getInstance(), AccLoginDialogActivity.class);
					// Needed because the activity is started from the application context rather
					// than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("loginDialog", true);//开启弹框Activity标志
					App.getInstance().startActivity(intent);
				}
			} else {
				if (NetUtils.hasNetwork(App.getInstance())) {
					AppLog.info("connectFailed", "连接不到聊天服务器");
				} else {
					AppLog.info("connectFailed", "当前网络不可用，请检查网络设置");
				}
			}

		}
	}


	/** 获取相应的上下文 */
	public static App getInstance() {
		return instance;
	}

	public static void initComponents() {
		//注册接口
		Constants.UrlConstants.switchServer(false);
		Actions.loadRegisteredActions();

		//初始化图片加载库
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(instance);
		ImageLoader.getInstance().init(config);

		// 微信 appid appsecret
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

		// QQ appid appkey
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		AppDownloadNotification.getInstance();

	}

	/**
	 * 获取线程池，固定大小的线程池
	 */
	public static ExecutorService getThreadPool() {
		// Created lazily on the first call with threadPoolSize (5) threads; every later call
		// returns that same pool.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize);
		}

		return executor;
	}

	/**
	 * 把Activity 对象从Stack中移除
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 把activity对象添加到Stack中
	 */
	public void addActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.push(activity);
		}
	}

	/**
	 * 退出注册流程：依次关闭栈顶属于注册流程的Activity
	 */
	public void exitRegisterFlow() {
		AppLog.info(TAG, "App exit reg flow!");
		int count = 0;
		int size = activityStack.size();
		// Makes as many passes as the stack held at the start, each looking at the current top.
		// Example: [Main, Login, Register] with size 3: Register and Login are finished and
		// popped, then Main is the top but is not part of the flow, so it stays and count ends at
		// 2.
		for (int i=0; i<size;i++) {
			Activity activity = activityStack.peek();
			if(activity != null){
				if (isRegisterFlowActivity(activity)) {
					activity.finish();
					removeActivity(activity);
					count++;
				}
			}
		}
		AppLog.info(TAG, "App exit reg flow activity number is:"+ count);
	}

	/**
	 * 关闭栈中所有的Activity
	 */
	public void exitApp() {
		AppLog.info(TAG, "App exit");
		int count = 0;
		// Finishes from the top down, and removing each activity is what lets the stack empty and
		// the loop end.
		while (!activityStack.empty()) {
			Activity activity = activityStack.peek();
			if (activity != null) {
				activity.finish();
				removeActivity(activity);
				count++;
			}
		}
		AppLog.info(TAG, "App exit activity number is:"+ count);
	}

	/** 是否是注册流程Activity */
	private boolean isRegisterFlowActivity(Activity act) {
		// instanceof also matches subclasses; the login screen counts as part of the flow.
		return act instanceof AccRegisterFullInfoActivity
				|| act instanceof AccAcMainActivity
				|| act instanceof AccAcBelongMarketActivity
				|| act instanceof AccAcRequestLinkActivity
				|| act instanceof AccAcStoreTypeActivity
				|| act instanceof AccAcManagerContentActivity
				|| act instanceof AccRegisterActivity
				|| act instanceof AccAcWriteInfoActivity
				|| act instanceof AccAcWaitLinkActivity
				|| act instanceof AccLoginActivity;
	}

	//阿里云推送
	private void initPush(Context applicationContext) {
		//阿里云推送同步初始化
		PushServiceFactory.init(applicationContext);

		// 初始化云推送的通道
		PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "init cloudchannel success");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.d(TAG,
						"init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}

}
