/*
 * Replacement for the TalkingData game-analytics item tracking (not served here): each call
 * records its event in EventLog.TalkingData.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		EventLog.TalkingData.Record("TDGAItem.onPurchase", item, itemNumber, priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		EventLog.TalkingData.Record("TDGAItem.onUse", item, itemNumber);
	}
}
