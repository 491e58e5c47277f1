/*
 * Drives TalkingDataPlugin's static entry points with JSON or plain strings and compares the calls
 * recorded in EventLog.TalkingData, in order, against expected lists. The tests cover how JSON
 * values are converted into arguments, which account setters StatAccount chooses, and that
 * malformed or empty input records nothing. setUp builds the activity and then clears the log, so
 * each test sees only its own calls.
 */
package com.taltarex.unity.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.taltarex.unity.UnityPlayerActivity;
import com.tendcloud.tenddata.EventLog;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataPluginTest {
	@Before
	public void setUp() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		EventLog.TalkingData.Clear();
	}

	/**
	 * Gathers its arguments into a list so each expected log entry reads as a method name followed
	 * by its arguments.
	 */
	private static List<Object> E(Object... v) {
		return asList(v);
	}

	@Test
	public void entryPointsRecordParsedValues() {
		// One InitSDK call yields two records: one for appId/channelId and one for
		// appIdGA/channelIdGA.
		TalkingDataPlugin.InitSDK("{\"appId\":\"a\",\"channelId\":\"c\",\"appIdGA\":\"g\",\"channelIdGA\":\"h\"}");
		TalkingDataPlugin.OnChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"p\",\"currencyAmount\":6,\"currencyType\":\"CNY\",\"virtualCurrencyAmount\":60,\"paymentType\":\"wx\"}");
		TalkingDataPlugin.OnChargeSuccess("o1");
		TalkingDataPlugin.OnCreateRole("r");
		TalkingDataPlugin.OnEvent("{\"eventId\":\"e1\",\"lv\":3}");
		TalkingDataPlugin.OnEvent("{\"eventId\":\"e2\"}");
		TalkingDataPlugin.OnLogin("u");
		TalkingDataPlugin.OnMissionBegin("m");
		TalkingDataPlugin.OnMissionCompleted("m");
		TalkingDataPlugin.OnMissionFailed("{\"missionId\":\"m\",\"cause\":\"x\"}");
		TalkingDataPlugin.OnPay("{\"userId\":\"u\",\"orderId\":\"o2\",\"amount\":9.99,\"currency\":\"CNY\",\"payType\":\"wx\"}");
		TalkingDataPlugin.OnPurchase("{\"item\":\"i\",\"itemNumber\":2,\"priceInVirtualCurrency\":5}");
		TalkingDataPlugin.OnReceiveDeepLink("mhsyer://x");
		TalkingDataPlugin.OnRegister("u");
		TalkingDataPlugin.OnUse("{\"item\":\"i\",\"itemNumber\":1}");
		// Conversions show in the expected values. currencyAmount 6 and virtualCurrencyAmount 60
		// become doubles, OnPay's amount 9.99 becomes the int 9, and priceInVirtualCurrency 5
		// becomes 5.0. OnEvent passes every key except eventId as a map, and with no extra keys
		// the call carries no map.
		assertEquals(asList(E("TalkingDataAppCpa.init", "a", "c"), E("TalkingDataGA.init", "g", "h"),
				E("TDGAVirtualCurrency.onChargeRequest", "o1", "p", 6.0, "CNY", 60.0, "wx"),
				E("TDGAVirtualCurrency.onChargeSuccess", "o1"), E("TalkingDataAppCpa.onCreateRole", "r"),
				E("TalkingDataGA.onEvent", "e1", Collections.singletonMap("lv", 3)), E("TalkingDataGA.onEvent", "e2"),
				E("TalkingDataAppCpa.onLogin", "u"), E("TDGAMission.onBegin", "m"), E("TDGAMission.onCompleted", "m"),
				E("TDGAMission.onFailed", "m", "x"), E("TalkingDataAppCpa.onPay", "u", "o2", 9, "CNY", "wx"),
				E("TDGAItem.onPurchase", "i", 2, 5.0), E("TalkingDataAppCpa.onReceiveDeepLink", "mhsyer://x"),
				E("TalkingDataAppCpa.onRegister", "u"), E("TDGAItem.onUse", "i", 1)), EventLog.TalkingData.Events());
	}

	@Test
	public void statAccountSetsPresentFieldsInRange() {
		// accountType 1 maps to REGISTERED, while gender 9 is out of range, so no setGender is
		// recorded for p1.
		TalkingDataPlugin.StatAccount("{\"accountId\":\"p1\",\"accountType\":1,\"level\":5,\"gender\":9,\"age\":30}");
		// accountType -1 records no setAccountType, and gender 2 maps to FEMALE; every setter
		// follows setAccount for the same id and appears only for keys present with accepted
		// values.
		TalkingDataPlugin.StatAccount("{\"accountId\":\"p2\",\"accountType\":-1,\"accountName\":\"n\",\"gender\":2,\"age\":20,\"gameServer\":\"s\"}");
		assertEquals(asList(E("TDGAAccount.setAccount", "p1"), E("TDGAAccount.setAccountType", "p1", TDGAAccount.AccountType.REGISTERED),
				E("TDGAAccount.setLevel", "p1", 5), E("TDGAAccount.setAge", "p1", 30),
				E("TDGAAccount.setAccount", "p2"), E("TDGAAccount.setAccountName", "p2", "n"),
				E("TDGAAccount.setGender", "p2", TDGAAccount.Gender.FEMALE), E("TDGAAccount.setAge", "p2", 20),
				E("TDGAAccount.setGameServer", "p2", "s")), EventLog.TalkingData.Events());
	}

	@Test
	public void deviceIdStableAndBadInputRecordsNothing() {
		String id = TalkingDataPlugin.GetDeviceId();
		assertFalse(id.isEmpty());
		// The device id is non-empty and the same on a second call.
		assertEquals(id, TalkingDataPlugin.GetDeviceId());
		// An empty string and a JSON array are both refused by every JSON entry point without
		// recording anything.
		for (String bad : new String[] {"", "[1]"}) {
			TalkingDataPlugin.InitSDK(bad);
			TalkingDataPlugin.OnChargeRequest(bad);
			TalkingDataPlugin.OnEvent(bad);
			TalkingDataPlugin.OnMissionFailed(bad);
			TalkingDataPlugin.OnPay(bad);
			TalkingDataPlugin.OnPurchase(bad);
			TalkingDataPlugin.OnUse(bad);
			TalkingDataPlugin.StatAccount(bad);
		}
		// The plain-string entry points also record nothing for an empty id.
		TalkingDataPlugin.OnChargeSuccess("");
		TalkingDataPlugin.OnMissionBegin("");
		TalkingDataPlugin.OnMissionCompleted("");
		assertTrue(EventLog.TalkingData.Events().isEmpty());
	}
}
