/*
 * Mirrors app-download progress events from ObserverManager in a single status-bar notification
 * with id 112. The singleton registers itself for event 3013 in its constructor, so events reach
 * it only after getInstance has first been called. onReceiverNotify unpacks status, max, progress
 * and file path from the Bundle and passes them to handleDownloadStatus, which shows a progress,
 * install or failure notification. When the download finishes with a file path, it also launches
 * the package installer on that file and then ends the app's own process. The notification manager
 * and builder are created on first use and reused for every later update.
 */
package com.dornenex.guangjiegou_b.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.listener.UiObserver;

import java.io.File;

public class AppDownloadNotification implements UiObserver {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static AppDownloadNotification instance;

    public static AppDownloadNotification getInstance() {
        if (instance == null) {
            synchronized (AppDownloadNotification.class) {
                instance = new AppDownloadNotification();
            }
        }
        return instance;
    }

    private AppDownloadNotification() {
        // 3013: 应用下载进度事件
        ObserverManager.getInstance().addObserver(3013, this);
    }

    @Override
    public void onReceiverNotify(int what, Object value, int status) {
        // Only status 0 is acted on; any other status for the event is dropped.
        switch (status) {
            case 0:
                if (3013 == what) {
                    Bundle bundle = (Bundle) value;
                    int downStatus = bundle.getInt("status");
                    int max = bundle.getInt("max");
                    int progress = bundle.getInt("progress");
                    // The path is read under this exact key; an absent key yields null, which
                    // handleDownloadStatus treats as a download still in progress.
                    String filePath = bundle.getString("filePaht");
                    handleDownloadStatus(downStatus, max, progress, filePath);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Status 0 with an empty path is a progress tick, status 0 with a path means the file is
     * ready, and status 3 means the download failed.
     */
    private void handleDownloadStatus(int status, int max,  int progress, String filePath) {

        // 0: 下载中或已完成, 3: 下载失败
        switch (status) {
            case 0:
                // No path yet, so only the bar is updated, for example max 2048 and progress 512.
                if (TextUtils.isEmpty(filePath)) {
                    showDownloadNotification(112, "正在下载", "下载更新", max, progress, null);
                } else {
                    // 安装最新版本
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The APK MIME type routes the file to the system package installer.
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The same intent becomes the tap action, so the notification can reopen the
                    // installer later.
                    showDownloadNotification(112, "点击安装", "下载完成", max, progress, intent);

                    App.getInstance().startActivity(intent);
                    // The installer is started before the process is killed; in the other order
                    // the start call would never run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case 3:
                // The failure notice goes through GjgNotification under the same id 112, so it
                // replaces the progress notification rather than adding a second one.
                GjgNotification.getInstance(App.getInstance()).showProgressNotification(112, android.R.drawable.stat_sys_download, android.R.drawable.stat_sys_download, "下载失败", "下载失败", max, progress, null);
                break;
            default:
                break;
        }
    }

    /**
     * 显示下载通知
     * 
     * @param contentTitle 通知标题
     * @param contentText 通知内容
     * @param max 最大值
     * @param progress 当前进度
     */
    private void showDownloadNotification(int notId,String contentTitle, String contentText, int max, int progress, Intent intent) {
        // 1.初始化notification
        if (notificationManager == null) {
            // Runs only on the first call; later calls reuse this builder, so a content intent set
            // once stays attached to every later update.
            notificationManager = (NotificationManager) App.getInstance().getSystemService(App.getInstance().NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(App.getInstance());
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            notificationBuilder.setDefaults(Notification.FLAG_AUTO_CANCEL);
        }
        if (intent != null) {
            // Request code 0 and no flags are passed to getActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
        }
        notificationBuilder.setProgress(max, progress, false);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setTicker(contentText);

        // The product is computed as a long before dividing, and max 0 shows 0%; for example
        // progress 512 of max 2048 gives 51200 / 2048 = 25%.
        String progressMsg = String.valueOf(max == 0 ? 0 : (long) progress * 100 / max) + "%";
        notificationBuilder.setContentInfo(progressMsg);
        Notification notification = notificationBuilder.build();
        notification.when = System.currentTimeMillis();
        // Posting again under the same id replaces the shown notification in place.
        notificationManager.notify(notId, notification);
    }
}
