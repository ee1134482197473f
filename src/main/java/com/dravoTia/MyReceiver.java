/*
 * Opens TestActivity when the user taps a JPush notification, copying the received intent's extras
 * onto the new intent; other JPush actions are ignored.
 */
package com.dravoTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush的廣播: a tapped push notification opens TestActivity with the notification's extras.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent show = new Intent(context, TestActivity.class);
			show.putExtras(intent);
			// A receiver has no task of its own, so the activity has to start in a new one.
			show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(show);
		}
	}
}
