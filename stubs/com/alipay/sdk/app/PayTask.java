/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that cannot run here: payV2 answers
 * unpaid, with the result Alipay documents for a payment the user cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("memo", "payment cancelled by the user");
		result.put("result", "");
		return result;
	}
}
