// Stand-in for the publisher's sign-in, payment and customer-service SDK, which can't be had here:
// nobody signs in and nobody pays. Every call writes one Android log line, tag LeitingSDK, with its
// name and arguments; calls with a callback answer on it with a short JSON result.
package com.leiting.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

public class LeitingSDK {
	/** The code connect and disconnect answer with: there is no service to reach here. */
	private static final int NO_SERVICE = -1;

	private static LeitingSDK instance;
	private final Properties properties = new Properties();

	public static void initSDK(Activity activity, ILeiTingCallback callback) {
		log("initSDK", activity, callback);
		instance = new LeitingSDK();
		try (InputStream in = activity.getAssets().open("leiting.properties")) {
			instance.properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("no SDK settings in the assets", e);
		}
	}

	public static LeitingSDK getInstance() {
		return instance;
	}

	public String getPropertiesValue(String key) {
		return properties.getProperty(key);
	}

	private static void log(String name, Object... args) {
		Log.i("LeitingSDK", name + " " + Arrays.deepToString(args));
	}

	private static String result(String call, String status, String key, String value) {
		return "{\"call\":" + JSONObject.quote(call) + ",\"status\":" + JSONObject.quote(status)
				+ "," + JSONObject.quote(key) + ":" + JSONObject.quote(value) + "}";
	}

	private static void login(String way, ILeiTingCallback callback) {
		log(way, callback);
		callback.loginCallBack(result(way, "fail", "message", "no account signed in: no sign-in service here"));
	}

	public void login(ILeiTingCallback callback) {
		login("login", callback);
	}

	public void qqLogin(ILeiTingCallback callback) {
		login("qqLogin", callback);
	}

	public void wxLogin(ILeiTingCallback callback) {
		login("wxLogin", callback);
	}

	public void switchAccount(ILeiTingCallback callback) {
		login("switchAccount", callback);
	}

	public void logout(ILeiTingCallback callback) {
		log("logout", callback);
		callback.loginOutCallBack(result("logout", "success", "message", "no account signed in"));
	}

	public void pay(String param, ILeiTingCallback callback) {
		log("pay", param, callback);
		callback.payCallBack(result("pay", "unpaid", "param", param));
	}

	public void quit(ILeiTingCallback callback) {
		log("quit", callback);
		callback.quitCallBack(result("quit", "success", "message", "quit"));
	}

	public void connect(String type, Callable<Integer> callable) {
		log("connect", type, callable);
		callable.call(NO_SERVICE);
	}

	public void disconnect(String type, Callable<Integer> callable) {
		log("disconnect", type, callable);
		callable.call(NO_SERVICE);
	}

	public String getDeviceInfo() {
		log("getDeviceInfo");
		return "{\"brand\":" + JSONObject.quote(Build.BRAND) + ",\"model\":" + JSONObject.quote(Build.MODEL)
				+ ",\"release\":" + JSONObject.quote(Build.VERSION.RELEASE) + "}";
	}

	public void accountCenter(ILeiTingCallback callback) {
		log("accountCenter", callback);
	}

	public void helper(String roleLevel, String roleName, String zone, ILeiTingCallback callback) {
		log("helper", roleLevel, roleName, zone, callback);
	}

	public void helperUnLogin(ILeiTingCallback callback) {
		log("helperUnLogin", callback);
	}

	public void showHelpPage() {
		log("showHelpPage");
	}

	public void activate(ILeiTingCallback callback) {
		log("activate", callback);
	}

	public void loginReport(String param, ILeiTingCallback callback) {
		log("loginReport", param, callback);
	}

	public void createRoleReport(String param, ILeiTingCallback callback) {
		log("createRoleReport", param, callback);
	}

	public void levelUpReport(String param, ILeiTingCallback callback) {
		log("levelUpReport", param, callback);
	}

	public void eventReport(String type, String key, String value) {
		log("eventReport", type, key, value);
	}

	public void onStart() {
		log("onStart");
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onStop() {
		log("onStop");
	}

	public void onRestart() {
		log("onRestart");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent", intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult", requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		log("onConfigurationChanged", newConfig);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		log("onRequestPermissionsResult", requestCode, permissions, grantResults);
	}
}
