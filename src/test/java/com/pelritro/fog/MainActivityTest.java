/*
 * Launches MainActivity with Robolectric and checks what its Unity-facing methods leave in the
 * Android log. The LeitingSDK stub writes one line per SDK call under the tag LeitingSDK, and the
 * UnityPlayer stub writes each Unity message under the tag Unity, so every test calls the activity
 * and then matches those lines. Robolectric clears ShadowLog between tests, so each test starts
 * with only what launch() logged. This is why the LeitingSDK log always begins with the initSDK
 * line.
 */
package com.pelritro.fog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so that tests can drive lifecycle steps and configuration changes on the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** Launches the activity the way Android does: from the manifest's launcher entry. */
	@Before
	public void launch() {
		// Resolved from the MAIN/LAUNCHER entry of the merged manifest; with no such entry this is
		// null and the next line throws a NullPointerException.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelritro.fog");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, post-create and resume, so onStart and onResume are logged
		// before any test body runs.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing was logged under the tag.
	 */
	private static String last(String tag) {
		List<String> messages = log(tag);
		return messages.get(messages.size() - 1);
	}

	@Test
	public void launchInitsTheSdkWithTheCallbackAndItsSettings() {
		// The SDK line is Arrays.deepToString of the activity and callback; their default toString
		// gives class@hash, which \w+ matches.
		assertTrue(log("LeitingSDK").get(0).matches("initSDK \\[com.pelritro.fog.MainActivity@\\w+, com.pelritro.fog.LeiTingCallback@\\w+\\]"));
		// The stub loads its settings from the leiting.properties asset and throws during setup if
		// that asset is missing, so reaching this line proves the asset was found.
		assertEquals("fog", com.leiting.sdk.LeitingSDK.getInstance().getPropertiesValue("game"));
	}

	@Test
	public void signInResultsReachUnity() {
		activity.Login();
		activity.QQLogin();
		activity.WXLogin();
		activity.SwitchAccount();
		List<String> unity = log("Unity");
		assertEquals(4, unity.size());
		String[] ways = {"login", "qqLogin", "wxLogin", "switchAccount"};
		for (int i = 0; i < ways.length; i++) {
			// For i = 1 the line must start with LeitingSDK.LoginCallBack:
			// {"call":"qqLogin","status":"fail". The four messages must arrive in call order.
			assertTrue(unity.get(i).startsWith("LeitingSDK.LoginCallBack: {\"call\":\"" + ways[i] + "\",\"status\":\"fail\""));
		}
	}

	@Test
	public void signOutQuitAndPayResultsReachUnity() {
		activity.Logout();
		assertTrue(last("Unity").startsWith("LeitingSDK.LogoutCallBack: {\"call\":\"logout\""));
		activity.Pay("{\"item\":\"gems\"}");
		// The stub quotes the pay argument as one JSON string, so the inner quotes come back
		// escaped. An exact match means the callback passes the SDK's text through unchanged.
		assertEquals("LeitingSDK.PayCallBack: {\"call\":\"pay\",\"status\":\"unpaid\",\"param\":\"{\\\"item\\\":\\\"gems\\\"}\"}", last("Unity"));
		activity.Quit();
		assertTrue(last("Unity").startsWith("LeitingSDK.QuitCallBack: {\"call\":\"quit\""));
	}

	@Test
	public void pagesAndReportsReachTheSdkWithTheirArguments() {
		activity.AccountCenter();
		activity.Helper("12", "Ann", "z3");
		activity.HelperUnLogin();
		activity.ShowHelpPage();
		activity.Activate();
		activity.LoginReport("p1");
		activity.CreatRole("p2");
		activity.levelUpReport("p3");
		activity.EventReport("t", "k", "v");
		String sdk = String.join("\n", log("LeitingSDK"));
		// Each entry is a prefix of the logged line. A trailing "[" or ", " leaves room for the
		// callback's toString that follows the arguments.
		for (String call : new String[] {"accountCenter [", "helper [12, Ann, z3, ", "helperUnLogin [", "showHelpPage []",
				"activate [", "loginReport [p1, ", "createRoleReport [p2, ", "levelUpReport [p3, ", "eventReport [t, k, v]"}) {
			assertTrue(call, sdk.contains(call));
		}
	}

	@Test
	public void helperWithANullArgumentThrowsBeforeTheSdk() {
		try {
			activity.Helper("12", null, "z3");
			fail();
		} catch (NullPointerException expected) {
			// The stub would log a null without failing, so the NullPointerException must come
			// from the activity before it calls helper.
			assertFalse(String.join("\n", log("LeitingSDK")).contains("helper ["));
		}
	}

	@Test
	public void connectResultsReachUnityAsText() {
		activity.Connect("facebook");
		activity.DisConnect("facebook");
		assertEquals(2, log("Unity").size());
		// Both calls answer -1 through the Callable, so two Unity lines are expected, each
		// carrying the number as plain text.
		assertEquals("LeitingSDK.ConnectCallable: -1", last("Unity"));
		assertTrue(String.join("\n", log("LeitingSDK")).contains("disconnect [facebook, "));
	}

	@Test
	public void defValueCarriesTheSettingsAndTheDevice() throws Exception {
		ShadowBuild.setBrand("Acme");
		ShadowBuild.setModel("X1");
		JSONObject json = new JSONObject(activity.GetDefValue());
		assertEquals("110001", json.getString("channelNo"));
		assertEquals("fog", json.getString("leitingGame"));
		assertEquals("1", json.getString("exitGame"));
		assertEquals("sample", json.getString("media"));
		// Robolectric's default TelephonyManager has no device id, so the activity must fall back
		// to this fixed text.
		assertEquals("模拟器获取不到imei", json.getString("imei"));
		assertEquals(android.os.Build.VERSION.RELEASE, json.getString("version_sdk"));
		// The brand and model are joined when the model does not already contain the brand; the
		// next test covers the other case.
		assertEquals("AcmeX1", json.getString("terminInfo"));
	}

	@Test
	public void defValueKeepsAModelThatHoldsTheBrandAndReportsASetDeviceId() throws Exception {
		ShadowBuild.setBrand("Acme");
		ShadowBuild.setModel("acme X1");
		// Makes getDeviceId return this value instead of the default null.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("861234");
		JSONObject json = new JSONObject(activity.GetDefValue());
		assertEquals("acme X1", json.getString("terminInfo"));
		assertEquals("861234", json.getString("imei"));
	}

	@Test(expected = SecurityException.class)
	public void defValueThrowsWithoutThePhoneStatePermission() throws Exception {
		// With the permission off, Robolectric's getDeviceId throws SecurityException, and
		// GetDefValue must let it through.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		activity.GetDefValue();
	}

	@Test
	public void deviceInfoAndPhoneBindMessage() {
		ShadowBuild.setModel("X1");
		assertTrue(activity.GetDeviceInfo().contains("\"model\":\"X1\""));
		assertEquals("GetPhoneBindMessage", activity.GetPhoneBindMessage());
	}

	@Test
	public void macIsUppercaseHexPairsOrNull() {
		String mac = activity.GetMac();
		// Null is allowed because the host may expose no hardware address. Otherwise the result
		// looks like 0A:1B:2C:3D:4E:5F.
		assertTrue(mac, mac == null || mac.matches("[0-9A-F]{2}(:[0-9A-F]{2})*"));
	}

	@Test
	public void joinQQGroupStartsTheGroupPageOnlyWhereAnAppHandlesIt() {
		// Makes startActivity throw when no activity resolves the intent, so the false result must
		// come without an exception escaping.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(activity.joinQQGroup("abc"));
		Intent intent = new Intent(null, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dabc"));
		// Resolution matches this exact data URI, so the activity must build it with the key
		// URL-encoded as k%3Dabc.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, ShadowResolveInfo.newResolveInfo("QQ", "qq", "qq.Group"));
		assertTrue(activity.joinQQGroup("abc"));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dabc"));
	}

	@Test
	public void notchFollowsTheOppoFeature() {
		assertFalse(activity.hasNotch());
		shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertTrue(activity.hasNotch());
	}

	@Test
	public void screenChangesReachTheSdkWithoutARestart() {
		activity.ChangeScreen();
		// ChangeScreen forwards null, not the current configuration.
		assertEquals("onConfigurationChanged [null]", last("LeitingSDK"));
		Configuration rotated = new Configuration(activity.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(rotated);
		// Robolectric recreates the activity unless the manifest declares it handles this change,
		// so the same instance proves no restart happened.
		assertSame(activity, controller.get());
		// Configuration.toString writes " land " for landscape orientation.
		assertTrue(last("LeitingSDK").matches("onConfigurationChanged \\[\\{.* land .*\\}\\]"));
	}

	@Test
	public void lifecycleEventsReachTheSdk() {
		controller.pause().stop().restart().resume().newIntent(new Intent("next"));
		activity.onActivityResult(1, 2, null);
		activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
		controller.pause().stop().destroy();
		List<String> sdk = log("LeitingSDK");
		// subList drops the initSDK line. deepToString prints the String[] and int[] arguments as
		// [p] and [0], and onRestart comes before the second onStart.
		assertEquals("[onStart [], onResume [], onPause [], onStop [], onRestart [], onStart [], onResume [], "
				+ "onNewIntent [Intent { act=next }], onActivityResult [1, 2, null], "
				+ "onRequestPermissionsResult [3, [p], [0]], onPause [], onStop [], onDestroy []]",
				sdk.subList(1, sdk.size()).toString());
	}
}
