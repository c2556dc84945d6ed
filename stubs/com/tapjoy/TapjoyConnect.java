package com.tapjoy;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Tapjoy SDK (an ad service, not rebuilt): logs the connect request. */
public class TapjoyConnect
{
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("TapjoyConnect", "requestTapjoyConnect " + appId);
	}
}
