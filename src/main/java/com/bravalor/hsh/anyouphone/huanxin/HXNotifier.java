/*
 * Posts a notification for an incoming chat message, with the app label as title and the sender id
 * plus the text as body. init must be called first, because onNewMsg reads the context it stores.
 */
package com.bravalor.hsh.anyouphone.huanxin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bravalor.hsh.anyouphone.R;
import com.easemob.chat.EMMessage;

/**
 * 新消息通知
 */
public class HXNotifier {

	private static final String CHANNEL = "chat";
	// 新消息共用一条通知，后来的替换先前的
	private static final int NOTIFY_ID = 1;

	private Context context;

	public HXNotifier init(Context context) {
		this.context = context;
		return this;
	}

	public void onNewMsg(EMMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		// API 26 and later need a channel. Creating it again with the same id on each call is
		// allowed and keeps the existing channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle(appName)
				.setContentText(message.getFrom() + ": " + message.getText());
		manager.notify(NOTIFY_ID, builder.build());
	}
}
