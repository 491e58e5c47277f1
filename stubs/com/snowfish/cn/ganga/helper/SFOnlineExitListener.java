/*
 * Stand-in for the YiJie (SnowFish) channel SDK's exit listener, which is not served: the
 * callbacks that SFOnlineHelper.exit answers.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean isMiguExit);
}
