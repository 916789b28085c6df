// Stand-in for the Unity engine, which can't be had here: a message for a scene object's script
// method is written to the Android log, tag Unity, as "gameObject.methodName: message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
