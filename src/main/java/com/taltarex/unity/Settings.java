package com.taltarex.unity;

public class Settings extends BaseSettings {
	/*
	 * Yijie sdk flag
	 */
	private static boolean YIJIESDK = true;

	/*
	 * Wx sdk flag
	 */
	private static boolean WXSDK = true;

	/*
	 * TalkingData sdk flag
	 */
	private static boolean TalkingDataSDK = true;

	/*
	 * Baidu LBS Cloud
	 */
	private static boolean BAIDULBSSDK = true;

	/*
	 * Reyun sdk flag
	 */
	private static boolean ReyunSDK = true;
	
	/*
	 * Alipay sdk flag
	 */
	private static boolean ALIPAYSDK = true;
}
