package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads 1.x SDK (an ad service, not rebuilt): init "fetches" one video,
 * which show "plays" through at once, calling the listener as the SDK would.
 */
public class UnityAds
{
	private static IUnityAdsListener listener;
	private static boolean ready;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		ready = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			listener.onFetchCompleted();
		});
	}

	public static void changeActivity(Activity activity) {
		// the stand-in shows nothing on screen, so it needs no activity
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static boolean canShow() {
		return ready;
	}

	public static void show() {
		ready = false;
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted("", false);
		listener.onHide();
	}
}
