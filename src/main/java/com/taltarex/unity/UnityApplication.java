/*
 * Application class that only runs SFOnlineApplication's own startup.
 */
package com.taltarex.unity;

import com.snowfish.cn.ganga.helper.SFOnlineApplication;

public class UnityApplication extends SFOnlineApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
