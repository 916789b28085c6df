/*
 * Hosts the Unity player and bridges it to the LeitingSDK: onCreate initialises the SDK with a
 * shared callback, and the public entry points then pass their arguments straight through
 * LeitingSDK.getInstance(). Results come back through LeiTingCallback or, for connect and
 * disconnect, through ConnectCallable, and both post strings to the Unity object LeitingSDK. The
 * lifecycle, intent, result and configuration overrides call the superclass and then relay the
 * event to the SDK, while permission results go only to the SDK. Helpers also build device data as
 * JSON, format a MAC address found from a local non-loopback address, and probe vendor notch APIs
 * by reflection or a system feature.
 */
package com.pelritro.fog;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.leiting.sdk.LeitingSDK;
import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * One instance serves every login, account, report, pay and quit call, so whichever of its
	 * four methods the SDK invokes, the result reaches Unity under a fixed method name.
	 */
	private ILeiTingCallback callback = new LeiTingCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the SDK with this activity and the shared callback; every other SDK call in
		// this class goes through getInstance() afterwards.
		LeitingSDK.initSDK(this, callback);
	}

	public void Login() {
		Log.i("登录雷霆SDK登录", "Login");
		LeitingSDK.getInstance().login(callback);
	}

	//qq登录
	public void QQLogin() {
		LeitingSDK.getInstance().qqLogin(callback);
	}

	//微信登录
	public void WXLogin() {
		LeitingSDK.getInstance().wxLogin(callback);
	}


	//ui 账号中心
	public void AccountCenter() {
		LeitingSDK.getInstance().accountCenter(callback);
	}

	//切换账号
	public void SwitchAccount() {
		LeitingSDK.getInstance().switchAccount(callback);
	}

	public void Logout() {
		Log.i("注销SDK", "注销SDK");
		LeitingSDK.getInstance().logout(callback);
	}

	public void Helper(String roleLevel, String roleName, String zone) {
		Log.i("Unity_3d", zone);
		// Calling toString() on a String returns it unchanged; a null argument throws
		// NullPointerException here before the SDK is reached.
		LeitingSDK.getInstance().helper(roleLevel.toString(), roleName.toString(), zone.toString(), callback);
	}

	public void HelperUnLogin() {
		LeitingSDK.getInstance().helperUnLogin(callback);
	}

	public void Pay(String param) {
		Log.i("SDK 充值", param);
		LeitingSDK.getInstance().pay(param, callback);
	}

	public void LoginReport(String param) {
		LeitingSDK.getInstance().loginReport(param, callback);
	}

	public void CreatRole(String param) {
		LeitingSDK.getInstance().createRoleReport(param, callback);
	}

	public void levelUpReport(String param) {
		LeitingSDK.getInstance().levelUpReport(param, callback);
	}

	/**
	 * Returns the fixed text and does not query the SDK.
	 */
	public String GetPhoneBindMessage() {
		return "GetPhoneBindMessage";
	}

	public void ShowHelpPage() {
		LeitingSDK.getInstance().showHelpPage();
	}

	public String GetMac() {
		return getLocalMacAddressFromIp();
	}

	public void Activate() {
		LeitingSDK.getInstance().activate(callback);
	}

	/**
	 * Appends the key unencoded to a fixed deep-link URI and asks the system to open it; returns
	 * false when starting the activity throws, such as ActivityNotFoundException when no installed
	 * app handles the scheme, otherwise true.
	 */
	public boolean joinQQGroup(String key) {
		Log.i("joinQQGroup--key: ", key);
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void Connect(String type) {
		Log.i("海外， 连接接口", type);
		// Uses mCallback rather than the shared callback, so the result arrives as an Integer
		// through ConnectCallable.
		LeitingSDK.getInstance().connect(type, mCallback);
	}

	public void DisConnect(String type) {
		Log.i("海外， 断开连接接口", type);
		LeitingSDK.getInstance().disconnect(type, mCallback);
	}

	public void EventReport(String type, String key, String value) {
		Log.i("海外 事件上报接口 ", key + "----" + value);
		// Passes no callback, so nothing is reported back to Unity.
		LeitingSDK.getInstance().eventReport(type, key, value);
	}

	public String GetDeviceInfo() {
		return LeitingSDK.getInstance().getDeviceInfo();
	}


	/**
	 * Shared by Connect and DisConnect, so both results reach Unity through the same
	 * ConnectCallable message.
	 */
	public Callable<Integer> mCallback = new ConnectCallable();

	/**
	 * Converts the SDK's Integer result to its decimal string, so 1 becomes "1", and sends it to
	 * the ConnectCallable method of the Unity object.
	 */
	private class ConnectCallable implements Callable<Integer> {
		@Override
		public void call(Integer integer) {
			Log.i("海外  connect接口 登录回调", integer.toString());
			UnityPlayer.UnitySendMessage("LeitingSDK", "ConnectCallable", integer.toString());
		}
	}

	public void ChangeScreen() {
		// Passes a null Configuration, unlike onConfigurationChanged below, which forwards the
		// real one.
		LeitingSDK.getInstance().onConfigurationChanged(null);
	}

	/**
	 * Combines SDK properties and device data into one JSON string; JSONException is declared
	 * because JSONObject.put can throw it.
	 */
	public String GetDefValue() throws JSONException {
		//imei
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String game = LeitingSDK.getInstance().getPropertiesValue("game");
		String channelNo = LeitingSDK.getInstance().getPropertiesValue("channelType");

		// getDeviceId can return null; that case is replaced below by a fixed placeholder text so
		// the imei field is always present.
		String imei = tm.getDeviceId();
		String version_sdk = Build.VERSION.RELEASE;
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// Prefixes the brand only when the model does not already contain it, ignoring case: brand
		// "Acme" with model "X1" gives "AcmeX1", while model "ACME X1" is kept as is.
		if (!model.toLowerCase().contains(brand.toLowerCase())) {
			model = brand + model;
		}
		if (imei == null) {
			imei = "模拟器获取不到imei";
		}

		String exitGame = LeitingSDK.getInstance().getPropertiesValue("exitGame");
		String media = LeitingSDK.getInstance().getPropertiesValue("media");

		// JSONObject.put with a null value removes the key, so any property the SDK returns as
		// null is absent from the output rather than written as null.
		JSONObject json = new JSONObject();
		json.put("channelNo", channelNo);
		json.put("leitingGame", game);
		json.put("imei", imei);
		json.put("version_sdk", version_sdk);
		json.put("terminInfo", model);
		json.put("exitGame", exitGame);
		json.put("media", media);
		return json.toString();
	}

	public void Quit() {
		Log.i("退出SDK", "Quit");
		LeitingSDK.getInstance().quit(callback);
	}

	private static final String str = null;

	/**
	 * Formats the hardware address of the interface owning the address chosen by
	 * getLocalInetAddress; any exception, including a null address or interface, is swallowed and
	 * leaves the result null.
	 */
	private static String getLocalMacAddressFromIp() {
		String strMacAddr = null;
		try {
			InetAddress ip = getLocalInetAddress();
			byte[] b = NetworkInterface.getByInetAddress(ip)
					.getHardwareAddress();
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < b.length; i++) {
				if (i != 0) {
					buffer.append(':');
				}
				// Masking with 0xFF turns the signed byte into 0 to 255, so negative bytes print
				// as two digits instead of sign-extended ones: byte -1 gives "ff".
				String str = Integer.toHexString(b[i] & 0xFF);

				// Pads single digits: byte 0x0A gives "a", then "0a", then "0A" after
				// upper-casing, so six bytes yield a form like "0A:1B:2C:3D:4E:5F".
				if (str.length() == 1) {
					str = 0 + str;
				}
				buffer.append(str);
			}
			strMacAddr = buffer.toString().toUpperCase();

		} catch (Exception e) {
		}
		return strMacAddr;
	}

	/**
	 * Scans interfaces in enumeration order and returns the first non-loopback address whose text
	 * has no colon, which rules out IPv6 forms; returns null when none qualifies or listing
	 * interfaces fails.
	 */
	private static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		try {
			// 列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {// 是否还有元素
				NetworkInterface ni = en_netInterface
						.nextElement();// 得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Breaking keeps the match in ip; otherwise ip is reset to null so a rejected
					// last address is not taken as a match by the outer check.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}

				// A non-null ip here can only be a match from the inner loop, so the scan stops at
				// the first qualifying interface.
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();

		}
		return ip;
	}

	/**
	 * Passed as the feature id to the reflected isFeatureSupport call in hasNotchInScreenAtVoio.
	 */
	static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;// 是否有刘海屏
	//是否有圆角屏
	static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

	/**
	 * Loads a vendor utility class by name and reflectively calls its no-argument
	 * hasNotchInScreen; when the class or method is absent, or the call fails, the error is logged
	 * and false is returned.
	 */
	public boolean hasNotchInScreenHaiwei() {


		boolean ret = false;
		try {
			ClassLoader cl = getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// The result is unboxed to boolean; a null result would throw and fall into the
			// generic catch, leaving false.
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} finally {
			return ret;
		}
	}

	/**
	 * Same reflective pattern, calling isFeatureSupport with NOTCH_IN_SCREEN_VOIO; returns false
	 * whenever the class, method or call is unavailable.
	 */
	boolean hasNotchInScreenAtVoio() {
		boolean ret = false;
		try {
			ClassLoader cl = getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} finally {
			return ret;
		}
	}

	/**
	 * OPPO刘海屏判断
	 *
	 * @return boolean
	 */
	boolean hasNotchInOppo() {
		// Asks the package manager for a vendor system feature, so no reflection or exception
		// handling is needed.
		return getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}


	public boolean hasNotch() {
		// Short-circuits: the reflective check runs only when the feature query returns false, and
		// hasNotchInScreenAtVoio is not consulted.
		return hasNotchInOppo() || hasNotchInScreenHaiwei();
	}

	/**
	 * Each lifecycle override below calls the superclass first and then notifies the SDK of the
	 * same event.
	 */
	@Override
	protected void onPause() {
		Log.i("重载：onPause", "onPause");
		super.onPause();
		LeitingSDK.getInstance().onPause();
	}


	@Override
	protected void onResume() {
		Log.i("重载：onResume", "onResume");
		super.onResume();
		LeitingSDK.getInstance().onResume();
	}

	@Override
	protected void onRestart() {
		Log.i("重载：onRestart", "onRestart");
		super.onRestart();
		LeitingSDK.getInstance().onRestart();
	}


	@Override
	protected void onDestroy() {
		Log.i("重载：onDestroy", "onDestroy");
		super.onDestroy();
		LeitingSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("重载：onNewIntent", "onNewIntent");
		super.onNewIntent(intent);
		LeitingSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("重载：onActivityResult", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		LeitingSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onStart() {
		Log.i("重载：onStart", "onStart");
		super.onStart();
		LeitingSDK.getInstance().onStart();
	}


	@Override
	protected void onStop() {
		Log.i("重载：onStop", "onStop");
		super.onStop();
		LeitingSDK.getInstance().onStop();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("重载：onConfigurationChanged", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		LeitingSDK.getInstance().onConfigurationChanged(newConfig);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the SDK receives permission results; the superclass is not called here.
		LeitingSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
