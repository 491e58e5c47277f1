/*
 * Stand-in for the YiJie (SnowFish) channel SDK's login listener, which is not served: the
 * callbacks that SFOnlineHelper.login and logout answer, with the custom params passed to them.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
