/*
 * Replacement for the TalkingData game-analytics charge tracking (not served here): each call
 * records its event in EventLog.TalkingData.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		EventLog.TalkingData.Record("TDGAVirtualCurrency.onChargeRequest", orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		EventLog.TalkingData.Record("TDGAVirtualCurrency.onChargeSuccess", orderId);
	}
}
