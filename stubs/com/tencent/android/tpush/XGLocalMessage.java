/*
 * Stand-in for the push SDK's local notification message: title, content and the time it is due,
 * as a yyyyMMdd date, an hour and a minute. XGPushManager.addLocalNotification schedules it.
 */
package com.tencent.android.tpush;

public class XGLocalMessage {
	String title;
	String content;
	String date;
	String hour;
	String min;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
