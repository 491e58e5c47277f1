/*
 * Thin pass-throughs from the game to the Reyun tracking (ReYunTrack) and game-analytics
 * (ReYunGame) SDKs. Only the two init methods check that the native library is loaded; they switch
 * to the UI thread and hand over the application context. Every other method calls the SDK
 * directly on the caller's thread, with no checks.
 */
package com.taltarex.unity.plugin;

import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.ReYunTrack;
import com.taltarex.unity.YLActivity;

public class ReyunSDKPlugin {

    /**
     * 热云游戏分析结束退出SDK方法的调用
     */
    public static void ExitSdk() {

        // Both SDKs are shut down, the tracking SDK first and then game analytics.
        ReYunTrack.exitSdk();
        ReYunGame.exitSdk();

    }

    /**
     * 热云游戏分析SDK初始化方法的调用
     */
    public static void GameInitWithKeyAndChannelId(final String AppKey, final String ChannelID) {

        // Initialisation is skipped entirely while the native library is not loaded, and nothing
        // is retried later.
        if (!AndroidPlugin.IsLibraryLoaded()) {
            return;
        }

        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ReYunGame.initWithKeyAndChannelId(YLActivity.GetInstance().getApplicationContext(), AppKey, ChannelID);

            }
        });

    }

    /**
     * 热云游戏分析SDK登陆事件
     * accountID
     * accountType 登录类型
     * accountName 登录账号名称
     * serverID
     */
    public static void GameSetLoginWithAccountID(String accountID, int accountType, String accountName, String serverID) {

        // Gender is always reported as UNKNOWN and the sixth argument is always the fixed string
        // "-1"; only the four parameters come from the caller.
        ReYunGame.setLoginWithAccountID(accountID, accountType, accountName, serverID, ReYunGame.Gender.UNKNOWN, "-1");

    }

    /**
     * 热云游戏分析SDK注册事件
     * accountID
     * accountName 注册账号名称
     * accountType 注册类型
     * serverID
     */
    public static void GameSetRegisterWithAccountID(String accountID, String accountName, String accountType, String serverID) {

        // The argument order differs from the login call: here accountType is a String and goes
        // after the fixed gender and "-1" values, not third.
        ReYunGame.setRegisterWithAccountID(accountID, accountName, ReYunGame.Gender.UNKNOWN, "-1", accountType, serverID);

    }

    /**
     * 热云数据分析获取deviceID方法的调用
     */
    public static String GetDeviceId() {

        return ReYunTrack.getDeviceId();

    }

    /**
     * 热云数据分析SDK初始化方法的调用
     */
    public static void InitWithKeyAndChannelId(final String AppKey, final String ChannelID) {

        if (!AndroidPlugin.IsLibraryLoaded()) {
            return;
        }

        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Uses the same guard and UI-thread switch as GameInitWithKeyAndChannelId, but for
                // the tracking SDK.
                ReYunTrack.initWithKeyAndChannelId(YLActivity.GetInstance().getApplicationContext(), AppKey, ChannelID);

            }
        });

    }

    /**
     * 热云数据分析SDK自定义事件方法
     * Event 事件名称
     */
    public static void SetEvent(String Event) {

        ReYunTrack.setEvent(Event);

    }

    /**
     * 热云数据分析SDK登陆账号方法
     * account 登陆账号名
     */
    public static void SetLoginSuccessBusiness(String account) {

        ReYunTrack.setLoginSuccessBusiness(account);

    }

    /**
     * 热云数据分析SDK付款事件完成方法的调用
     */
    public static void SetPayment(String orderId, String paymentType, String currencyType, float currencyAmount) {

        // currencyAmount is passed on as a float with no conversion, exactly as SetPaymentStart
        // does below.
        ReYunTrack.setPayment(orderId, paymentType, currencyType, currencyAmount);

    }

    /**
     * 热云数据分析SDK开始付款事件方法的调用
     */
    public static void SetPaymentStart(String orderId, String paymentType, String currencyType, float currencyAmount) {

        ReYunTrack.setPaymentStart(orderId, paymentType, currencyType, currencyAmount);

    }

    /**
     * 热云数据分析SDK注册方法的调用，上报用户注册账号
     */
    public static void SetRegisterWithAccountID(String AccountID) {

        ReYunTrack.setRegisterWithAccountID(AccountID);

    }

}
