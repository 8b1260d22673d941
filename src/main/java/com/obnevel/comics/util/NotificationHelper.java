/*
 * Posts a notification that opens the app's launcher activity when tapped, first creating the
 * channel that newer Android versions require.
 */
package com.obnevel.comics.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationHelper {

	static final String CHANNEL_ID = "comics";
	private static final NotificationHelper INSTANCE = new NotificationHelper();

	public static NotificationHelper getInstance() {
		return INSTANCE;
	}

	/** Shows (or replaces) notification id; a tap opens the app's launcher screen. */
	public void showNotification(Context context, int id, int iconRes, String title, String text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a channel is required; creating it again with the same id keeps the
			// user's settings for it.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification from the shade when it is tapped.
		builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(text).setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			// The id doubles as the request code, so each notification id gets its own
			// PendingIntent; FLAG_IMMUTABLE is required from API 31.
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(id, builder.build());
	}
}
