/*
 * Stand-in for the YiJie (SnowFish) channel SDK's user, which is not served: the signed-in user
 * that SFOnlineHelper.login hands to onLoginSuccess.
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String id;
	private final String token;
	private final String userName;
	private final String channelId;
	private final String channelUserId;
	private final String productCode;

	public SFOnlineUser(String id, String token, String userName, String channelId, String channelUserId, String productCode) {
		this.id = id;
		this.token = token;
		this.userName = userName;
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.productCode = productCode;
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getProductCode() {
		return productCode;
	}
}
