package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for Doodle Mobile's game center (an ad service, not rebuilt): logs the calls and every
 * message its handler gets; message 9 shows the small full-screen ad and 16 closes it.
 */
public class Platform
{
	private static Activity activity;
	private static Handler handler;
	private static boolean fullScreenSmallShowing;

	public static void setFull_Admob_ID(String id) {
		log("setFull_Admob_ID " + id);
	}

	public static void setGoogleAnalyticsID(String id) {
		log("setGoogleAnalyticsID " + id);
	}

	public static void onCreate(Activity gameActivity, boolean showAds) {
		activity = gameActivity;
		fullScreenSmallShowing = false;
		handler = new Handler(gameActivity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				log("message " + msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj);
				if (msg.what == 9) {
					fullScreenSmallShowing = true;
				} else if (msg.what == 16) {
					fullScreenSmallShowing = false;
				}
			}
		};
		log("onCreate");
	}

	public static void onStart() {
		log("onStart");
	}

	public static void onResume() {
		log("onResume");
	}

	public static void onPause() {
		log("onPause");
	}

	public static void onStop() {
		log("onStop");
	}

	public static void onDestroy() {
		log("onDestroy");
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Context context) {
		return handler;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmallShowing;
	}

	private static void log(String text) {
		Log.i("Platform", text);
	}
}
