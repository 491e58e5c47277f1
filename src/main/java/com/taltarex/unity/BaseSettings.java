package com.taltarex.unity;

public class BaseSettings {
	/*
	 * CY sdk flag
	 */
	private static boolean CYSDK = false;

	/*
	 * SSJJ sdk flag
	 */
	private static boolean SSJJSDK = false;

	/*
	 * Quick sdk flag
	 */
	private static boolean QUICKSDK = false;

	/*
	 * YSDK sdk flag
	 */
	private static boolean YSDK = false;

	/*
	 * Tianyu sdk flag
	 */
	private static boolean TianyuSDK = false;

	/*
	 * TYLog sdk flag
	 */
	private static boolean TYLogSDK = false;

	/*
	 * YaYa sdk flag
	 */
	private static boolean YayaSDK = false;

	/*
	 * Reyun sdk flag
	 */
	private static boolean ReyunSDK = false;

	/*
	 * Chushou sdk flag
	 */
	private static boolean ChushouSDK = false;
	
	/*
	 * DKM sdk flag
	 */
	private static boolean DKMSDK = false;
	
	/*
	 * R2 sdk flag
	 */
	private static boolean R2SDK = false;

	/*
	 * Qihoo360 sdk flag
	 */
	private static boolean QihooSDK = false;

	/*
	 * TalkingData sdk flag
	 */
	private static boolean TalkingDataSDK = false;

	/*
	 * Baidu lbs sdk flag
	 */
	private static boolean BAIDULBSSDK = false;

	/*
	 * HR sdk flag
	 */
	private static boolean HRSDK = false;

	/*
	 * Hr stat sdk flag
	 */
	private static boolean HRSTAT = false;

	/*
	 * Wx sdk flag
	 */
	private static boolean WXSDK = false;

	/*
	 * Agora sdk flag
	 */
	private static boolean AGORASDK = false;

	/*
	 * Yijie sdk flag
	 */
	private static boolean YIJIESDK = false;

	/*
	 * Alipay sdk flag
	 */
	private static boolean ALIPAYSDK = false;

	/*
	 * JYW sdk flag
	 */
	private static boolean JYWSDK = false;

	/*
	 * SG sdk flag
	 */
	private static boolean SGSDK = false;
	
	/*
	 * IX sdk flag
	 */
	private static boolean IXSDK = false;
}
