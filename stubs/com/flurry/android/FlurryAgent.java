package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Flurry analytics SDK (its served versions lack these calls): logs what it is told. */
public class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", "logEvent " + eventId + " " + parameters);
	}
}
