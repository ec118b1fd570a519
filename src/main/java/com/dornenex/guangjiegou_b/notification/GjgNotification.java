/*
 * Wraps the system NotificationManager to post, update and cancel app notifications through one
 * lazily created instance bound to an Application. The static enabled switch gates
 * showNotificationWithIcon and showNotificationWithIntent, and with them showNotification, which
 * delegates; showProgressNotification and the cancel methods ignore it. Both gated methods build a
 * notification, overwrite its icon, flags, defaults, ticker and time directly on the built object,
 * call notify, and then run every registered OnNotification listener. Posting under an id that is
 * already shown replaces that notification.
 */
package com.dornenex.guangjiegou_b.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dornenex.guangjiegou_b.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Android notification
 */

public class GjgNotification {
	/**
	 * Static, so the switch applies to the whole process rather than to one instance.
	 */
	public static boolean enabled = true;
	/**
	 * Every showNotification call posts under this id, so each one replaces the previous.
	 */
	public int baseId = 100;
	public Application application;
	public NotificationManager notificationManager;
	/**
	 * Listeners run after each gated post; null entries are skipped.
	 */
	private List<OnNotification> listeners;

	public static boolean isEnabled() {
		return GjgNotification.enabled;
	}

	public static void setEnabled(boolean enabled) {
		GjgNotification.enabled = enabled;
	}

	public static GjgNotification instance;

	/**
	 * The first caller's Application is kept; arguments passed on later calls are ignored.
	 */
	public static GjgNotification getInstance(Application application) {
		if (instance == null) {
			instance = new GjgNotification(application);
		}
		return instance;
	}

	private GjgNotification(Application application) {
		this.notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		this.application = application;
		this.listeners = new ArrayList<GjgNotification.OnNotification>();
	}

	public void showNotification(int icon, int smallIcon, String tickerText,
			String title, String content, Intent intent) {
		// Vibration and sound are always requested here, and the notification auto-cancels.
		showNotificationWithIntent(baseId, icon, smallIcon, tickerText, title,
				content, intent, true, true);
	}

	/**
	 * Unlike showNotificationWithIntent, the intent is optional and the ongoing flag keeps the
	 * notification up until it is cancelled by id.
	 */
	public void showNotificationWithIcon(int notifyId ,int icon, int smallIcon, String tickerText,
			String title, String content, Intent intent, boolean vibrate,
			boolean sound) {
		if (!enabled) {
			return;
		}
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(
				application);
		nBuilder.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setContentText(content);
		if (intent != null) {
			PendingIntent pendIntent = PendingIntent.getActivity(application,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			nBuilder.setContentIntent(pendIntent);
		}

		Notification notification = nBuilder.build();
		notification.icon = icon;
		// Plain assignment drops any flags the builder set, leaving only the ongoing flag.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		if (vibrate) {
			// Assigned rather than OR-ed, so vibration replaces the builder's defaults, and sound
			// is then added on top of whatever remains.
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		if (sound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		notification.tickerText = tickerText;
		notification.when = System.currentTimeMillis();
		notificationManager.notify(notifyId, notification);

		for (OnNotification listener : listeners) {
			if (listener != null) {
				listener.onNotified();
			}
		}
	}

	

	public void showNotificationWithIntent(int notifyId ,int icon, int smallIcon,
			String tickerText, String title, String content, Intent intent,
			boolean vibrate, boolean sound) {
		if (!enabled) {
			return;
		}
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(
				application);
		// The request code is notifyId, so each id keeps its own PendingIntent and the extras of
		// one id do not overwrite another's.
		PendingIntent pendIntent = PendingIntent.getActivity(application, notifyId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nBuilder.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setContentText(content).setContentIntent(pendIntent);

		Notification notification = nBuilder.build();
		notification.icon =  icon;
		// Auto-cancel removes the notification when it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (vibrate) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		if (sound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		notification.tickerText = tickerText;
		notification.when = System.currentTimeMillis();
		notificationManager.notify(notifyId, notification);

		for (OnNotification listener : listeners) {
			if (listener != null) {
				listener.onNotified();
			}
		}
	}
	
	/**
	 * 带进度的通知
	 * @param max 最大值
	 * @param progress 当前进度
	 */
    public void showProgressNotification(int notId, int smallIcon,int icon,String contentTitle,  String contentText, int max, int progress, Intent intent) {
        // 1.初始化notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance());
		// A null intent leaves the notification with no tap action.
		PendingIntent pendIntent = intent == null ? null : PendingIntent.getActivity(App.getInstance(), 0,
				intent, 0);
        
        // Determinate bar: progress is drawn against max.
        builder.setProgress(max,progress,false);
		builder.setContentTitle(contentTitle) .setContentIntent(pendIntent);
		builder.setSmallIcon(smallIcon);
		Notification notification = builder.build();
		notification.icon = icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// contentText appears only as ticker text, never as the body line.
		notification.tickerText = contentText;
		notification.when = System.currentTimeMillis();
        notificationManager.notify(notId, notification);
    }


	public void cancelNotification(int notifyId) {
		notificationManager.cancel(notifyId);
	}

	public void cancelAllNotifications() {
		notificationManager.cancelAll();
	}

	/**
	 * Duplicates are allowed and each copy is called once per post; removeListener drops only the
	 * first matching entry.
	 */
	public void addListener(OnNotification listener) {
		this.listeners.add(listener);
	}

	public void removeListener(OnNotification listener) {
		this.listeners.remove(listener);
	}

	public interface OnNotification {
		void onNotified();
	}
}
