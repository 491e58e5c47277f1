/*
 * Translates parameters from the game into calls on the TalkingData ad-tracking SDK
 * (TalkingDataAppCpa) and game-analytics SDK (TalkingDataGA and the TDGA classes). Structured
 * requests arrive as JSON objects parsed with org.json, while single-value requests pass the
 * string straight through. Most methods return early on a null or empty string. Every JSON parse
 * is wrapped so that malformed input is logged rather than thrown back to the caller. All calls
 * run on the caller's thread; nothing is posted to the UI thread here.
 */
package com.taltarex.unity.plugin;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TalkingDataPlugin {

    public static String GetDeviceId() {
        // The activity instance itself is passed to the SDK, not the application context.
        return TalkingDataAppCpa.getDeviceId(YLActivity.GetInstance());
    }

    /**
     * 初始化TalkingDataSDK
     *
     * @param param 初始化参数，例：
     *              {
     *              "appId": "", -> AppId
     *              "channelId": "", -> ChannelId
     *              "appIdGA": "", -> AppId
     *              "channelIdGA": "" -> ChannelId
     *              }
     */
    public static void InitSDK(String param) {
        // Null or empty input returns without initialising either SDK.
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String appId = jo.optString("appId", null);
            String channelId = jo.optString("channelId", null);
            String appIdGA = jo.optString("appIdGA", null);
            String channelIdGA = jo.optString("channelIdGA", null);
            // A missing key reads as null, so each SDK is initialised only when both of its id
            // fields are present.
            if (appId != null && channelId != null) {
                TalkingDataAppCpa.init(YLActivity.GetInstance(), appId, channelId);
            }
            if (appIdGA != null && channelIdGA != null) {
                TalkingDataGA.init(YLActivity.GetInstance(), appIdGA, channelIdGA);
            }
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.InitSDK " + e.getMessage());
        }
    }

    /**
     * 支付请求
     *
     * @param param 请求参数，例：
     *              {
     *              "orderId": "", -> 订单号
     *              "iapId": "", -> 产品Id
     *              "currencyAmount": 0, -> 真实货币数量
     *              "currencyType": "", -> 货币类型
     *              "virtualCurrencyAmount": 0, -> 虚拟货币数量
     *              "paymentType": "" -> 支付类型
     *              }
     */
    public static void OnChargeRequest(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String orderId = jo.optString("orderId");
            String iapId = jo.optString("iapId");
            // optDouble yields NaN when an amount key is missing or non-numeric.
            double currencyAmount = jo.optDouble("currencyAmount");
            String currencyType = jo.optString("currencyType");
            double virtualCurrencyAmount = jo.optDouble("virtualCurrencyAmount");
            String paymentType = jo.optString("paymentType");
            TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.OnChargeRequest " + e.getMessage());
        }
    }

    /**
     * 支付成功
     *
     * @param param 订单号
     */
    public static void OnChargeSuccess(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        TDGAVirtualCurrency.onChargeSuccess(param);
    }

    /**
     * 创建角色
     *
     * @param param 角色名
     */
    public static void OnCreateRole(String param) {
        // There is no empty check here, so the role name is passed on as given, null included.
        TalkingDataAppCpa.onCreateRole(param);
    }

    /**
     * 事件统计
     *
     * @param param 事件参数，例：
     *              {
     *              "eventId": "", -> 事件ID
     *              参数名: 参数值
     *              }
     */
    public static void OnEvent(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            // A missing eventId becomes an empty string rather than an error.
            String eventId = jo.optString("eventId");
            // Created lazily, so if it is still null after the loop, the object held only eventId.
            Map<String, Object> data = null;
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Every key except eventId becomes an event attribute, and its value keeps the
                // type org.json parsed it as, such as String, Integer, Double or a nested
                // JSONObject.
                if (!key.equals("eventId")) {
                    if (data == null) {
                        data = new HashMap<>();
                    }
                    data.put(key, jo.opt(key));
                }
            }
            // For example, {"eventId":"e1"} calls onEvent("e1"), while {"eventId":"e1","lv":3}
            // calls onEvent("e1", {lv=3}).
            if (data == null) {
                TalkingDataGA.onEvent(eventId);
            } else {
                TalkingDataGA.onEvent(eventId, data);
            }
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.OnEvent " + e.getMessage());
        }
    }

    /**
     * 登入
     *
     * @param param 用户ID
     */
    public static void OnLogin(String param) {
        TalkingDataAppCpa.onLogin(param);
    }

    /**
     * 任务开始
     *
     * @param param 任务ID
     */
    public static void OnMissionBegin(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        TDGAMission.onBegin(param);
    }

    /**
     * 任务完成
     *
     * @param param 任务ID
     */
    public static void OnMissionCompleted(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        TDGAMission.onCompleted(param);
    }

    /**
     * 任务失败
     *
     * @param param 失败参数，例：
     *              {
     *              "missionId": "", -> 任务ID
     *              "cause": "" -> 失败原因
     *              }
     */
    public static void OnMissionFailed(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String missionId = jo.optString("missionId");
            String cause = jo.optString("cause");
            // Missing fields are sent as empty strings.
            TDGAMission.onFailed(missionId, cause);
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.OnMissionFailed " + e.getMessage());
        }
    }

    /**
     * 充值
     *
     * @param param 充值参数，例：
     *              {
     *              "userId": "", -> 用户ID
     *              "orderId": "", -> 订单号
     *              "amount": 0, -> 金额
     *              "currency": "", -> 货币类型
     *              "payType": "" -> 支付类型
     *              }
     */
    public static void OnPay(String param) {
        // Unlike most methods here, there is no null or empty check first, so such input fails
        // while parsing and is only logged.
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String userId = jo.optString("userId");
            String orderId = jo.optString("orderId");
            // optInt truncates fractions, so an amount of 9.99 is reported as 9.
            int amount = jo.optInt("amount");
            String currency = jo.optString("currency");
            String payType = jo.optString("payType");
            TalkingDataAppCpa.onPay(userId, orderId, amount, currency, payType);
        } catch (Exception e) {
            Logger.Error("TalkingDataSDKPlugin.OnPay " + e.getMessage());
        }
    }

    /**
     * 购买
     *
     * @param param 购买参数，例：
     *              {
     *              "item": "", -> 物品Id
     *              "itemNumber": 0, -> 物品数量
     *              "priceInVirtualCurrency": 0 -> 虚拟货币数量
     *              }
     */
    public static void OnPurchase(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String item = jo.optString("item");
            // When their keys are missing, itemNumber defaults to 0 and the price to NaN.
            int itemNumber = jo.optInt("itemNumber");
            double priceInVirtualCurrency = jo.optDouble("priceInVirtualCurrency");
            TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.OnPurchase " + e.getMessage());
        }
    }

    /**
     * 深度URL
     *
     * @param param 深度链接
     */
    public static void OnReceiveDeepLink(String param) {
        // There is no check here, so the link string is handed over unchanged.
        TalkingDataAppCpa.onReceiveDeepLink(param);
    }

    /**
     * 注册
     *
     * @param param 用户ID
     */
    public static void OnRegister(String param) {
        TalkingDataAppCpa.onRegister(param);
    }

    /**
     * 使用
     *
     * @param param 使用参数，例：
     *              {
     *              "item": "", -> 物品Id
     *              "itemNumber": 0 -> 物品数量
     *              }
     */
    public static void OnUse(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            String item = jo.optString("item");
            int itemNumber = jo.optInt("itemNumber");
            TDGAItem.onUse(item, itemNumber);
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.OnUse " + e.getMessage());
        }
    }

    /**
     * 账户统计
     *
     * @param param 账户参数，例：
     *              {
     *              "accountId": "", -> 用户ID
     *              "accountType": 0, -> 用户类型，AccountType枚举下标
     *              "accountName": "", -> 用户名
     *              "level": 0, -> 等级
     *              "gender": 0, -> 性别，Gender枚举下标
     *              "age": 0, -> 年龄
     *              "gameServer": "" -> 服务器
     *              }
     */
    public static void StatAccount(String param) {
        if (param == null || "".equals(param)) {
            return;
        }
        try {
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            // The account is registered by its id first, and a missing accountId becomes an empty
            // string; the setters below all change this returned object.
            TDGAAccount account = TDGAAccount.setAccount(jo.optString("accountId"));
            // Each optional field is applied only when its key is present, so an omitted key
            // leaves that property untouched.
            if (jo.has("accountType")) {
                int at = jo.optInt("accountType");
                TDGAAccount.AccountType[] ats = TDGAAccount.AccountType.values();
                for (int i = 0; i < ats.length; i++) {
                    // The type is chosen by matching ordinals, so 1 selects the second AccountType
                    // constant; a value with no matching ordinal matches nothing and the type
                    // stays unset.
                    if (at == ats[i].ordinal()) {
                        account.setAccountType(ats[i]);
                        break;
                    }
                }
            }
            if (jo.has("accountName")) {
                account.setAccountName(jo.optString("accountName"));
            }
            if (jo.has("level")) {
                account.setLevel(jo.optInt("level"));
            }
            if (jo.has("gender")) {
                int g = jo.optInt("gender");
                TDGAAccount.Gender[] gs = TDGAAccount.Gender.values();
                // Gender uses a bounds-checked direct index instead of the loop above, with the
                // same effect: for example, -1 or a value past the last constant is ignored.
                if (g >= 0 && g < gs.length) {
                    account.setGender(gs[g]);
                }
            }
            if (jo.has("age")) {
                account.setAge(jo.optInt("age"));
            }
            if (jo.has("gameServer")) {
                account.setGameServer(jo.optString("gameServer"));
            }
        } catch (Exception e) {
            Logger.Error("TalkingDataPlugin.StatAccount " + e.getMessage());
        }

    }

}
