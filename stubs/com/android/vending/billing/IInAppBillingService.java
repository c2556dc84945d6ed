package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (a store, not rebuilt): the calls the
 * billing helper makes. It answers unpaid: billing is supported, nothing is owned, every buy is
 * refused as cancelled and consuming what is not owned is refused.
 */
public interface IInAppBillingService
{
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub
	{
		/** Purchase data to its signature: what the store holds. Only a test's own call adds to it. */
		public static final Map<String, String> owned = new LinkedHashMap<String, String>();

		/** The bound binder is null here: the stand-in answers for the store. */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new IInAppBillingService() {
				public int isBillingSupported(int apiVersion, String packageName, String type) {
					return 0;
				}

				public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
						String type, String developerPayload) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 1);
					return answer;
				}

				public Bundle getPurchases(int apiVersion, String packageName, String type,
						String continuationToken) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 0);
					answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.keySet()));
					answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(owned.values()));
					return answer;
				}

				public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
					for (String data : owned.keySet()) {
						try {
							if (new JSONObject(data).getString("purchaseToken").equals(purchaseToken)) {
								owned.remove(data);
								return 0;
							}
						} catch (JSONException e) {
							// data the store can't read owns nothing
						}
					}
					return 8;
				}
			};
		}
	}
}
