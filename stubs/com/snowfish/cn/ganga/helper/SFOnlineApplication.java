/*
 * Stand-in for the YiJie (SnowFish) channel SDK's application class, which is not served: a plain
 * Application, so that UnityApplication can extend it and the app starts.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
