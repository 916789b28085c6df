/*
 * Prints rather than asserts, so the test fails only if a call throws. The Unity lines are read
 * from ShadowLog after all calls, while GetDefValue is printed as it returns, so its line comes
 * out first.
 */
package com.pelritro.fog;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): launches MainActivity from the manifest's launcher entry, does what the
 * game's Unity script does, and prints what reached the Unity object LeitingSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelritro.fog");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		activity.Login();
		activity.Pay("{\"product\":\"gems_60\",\"price\":6}");
		activity.Connect("facebook");
		System.out.println("GetDefValue: " + activity.GetDefValue());
		activity.Quit();
		// Login, Pay, Connect and Quit each send one Unity message, so four lines print in that
		// order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity: " + item.msg);
		}
	}
}
