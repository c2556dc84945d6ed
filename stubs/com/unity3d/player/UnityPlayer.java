package com.unity3d.player;

import android.util.Log;

/** Stand-in for Unity's player (the engine is not rebuilt): logs each message the game would hear. */
public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + arg + ")");
	}
}
