/*
 * Stand-in for the YiJie (SnowFish) channel SDK's init listener, which is not served: the
 * callback that SFOnlineHelper.onCreate answers.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String status, String message);
}
