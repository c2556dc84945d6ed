package com.dalsalix.fastracing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the purchase data the billing service signs. */
public class Purchase
{
	private final String mSku;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
