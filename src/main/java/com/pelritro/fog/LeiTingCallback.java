/*
 * Forwards each LeitingSDK callback result string unchanged to the Unity object named LeitingSDK,
 * choosing the Unity method by event: login, logout, pay or quit.
 */
package com.pelritro.fog;

import com.leiting.sdk.callback.ILeiTingCallback;
import com.unity3d.player.UnityPlayer;

public class LeiTingCallback implements ILeiTingCallback {
	@Override
	public void loginCallBack(String s) {
		UnityPlayer.UnitySendMessage("LeitingSDK", "LoginCallBack", s);
	}

	@Override
	public void loginOutCallBack(String s) {
		UnityPlayer.UnitySendMessage("LeitingSDK", "LogoutCallBack", s);
	}

	@Override
	public void payCallBack(String s) {
		UnityPlayer.UnitySendMessage("LeitingSDK", "PayCallBack", s);
	}

	@Override
	public void quitCallBack(String s) {
		UnityPlayer.UnitySendMessage("LeitingSDK", "QuitCallBack", s);
	}
}
