/*
 * Stand-in for the push SDK's base push receiver: turns XGPushManager's broadcasts (the stand-in's
 * ACTION) into the on... result calls of the app's subclass, and shows a local notification when
 * its alarm is due. Server messages, clicks and shown notifications never arrive here.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Every result it dispatches carries error code 0. A LOCAL broadcast builds and posts the
 * notification here, with the intent's ID extra as the notification id, so each scheduled message
 * gets its own entry.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "local";

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(XGPushManager.TYPE);
		String value = intent.getStringExtra(XGPushManager.VALUE);
		if (XGPushManager.REGISTER.equals(type)) {
			onRegisterResult(context, 0, new XGPushRegisterResult(value));
		} else if (XGPushManager.UNREGISTER.equals(type)) {
			onUnregisterResult(context, 0);
		} else if (XGPushManager.SET_TAG.equals(type)) {
			onSetTagResult(context, 0, value);
		} else if (XGPushManager.DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, 0, value);
		} else if (XGPushManager.LOCAL.equals(type)) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(context);
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId(CHANNEL);
			}
			builder.setSmallIcon(android.R.drawable.ic_dialog_info).setAutoCancel(true)
					.setContentTitle(intent.getStringExtra(XGPushManager.TITLE)).setContentText(value);
			manager.notify(intent.getIntExtra(XGPushManager.ID, 0), builder.build());
		}
	}
}
