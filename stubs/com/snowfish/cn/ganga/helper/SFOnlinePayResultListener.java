/*
 * Stand-in for the YiJie (SnowFish) channel SDK's pay result listener, which is not served: the
 * callbacks that SFOnlineHelper.pay and charge answer with an order number.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onOderNo(String oderNo);

	void onSuccess(String oderNo);

	void onFailed(String oderNo);
}
