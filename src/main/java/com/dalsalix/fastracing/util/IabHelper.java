/*
 * Wraps the billing service's remote calls for in-app items. startSetup binds the service and
 * reports through its listener whether in-app billing is supported. mService stays null until
 * onServiceConnected runs, and again after a disconnect or dispose; the query, purchase and
 * consume methods dereference it, so they need a completed setup. Purchase data becomes a Purchase
 * only through verified, which checks its signature against the constructor's key.
 * launchPurchaseFlow stores a request code and listener that handleActivityResult later matches
 * against the activity result, and dispose unbinds and clears this state.
 */
package com.dalsalix.fastracing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing helper: talks to the Play Store's billing service (version 3) and accepts only
 * purchases whose signature verifies against the app's public key. Results reach the listeners
 * on the main thread, after the call that asked for them has returned.
 */
public class IabHelper
{
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper's own failure code: used for a thrown remote call, a missing result intent, or an
	 * OK response whose purchase did not verify.
	 */
	public static final int IABHELPER_ERROR = -1000;
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Posts the setup-unavailable, query and consume results to the main thread, so those
	 * listeners run after the calling method returns.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Set by launchPurchaseFlow and read by handleActivityResult to recognize and report the
	 * flow's result; a new launch overwrites both.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// Asks about API version 3 for type inapp; any exception becomes
					// IABHELPER_ERROR, so the listener still hears.
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					response = IABHELPER_ERROR;
				}
				listener.onIabSetupFinished(new IabResult(response, "Setting up in-app billing"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so dispose does not unbind a connection that was never bound.
			mServiceConn = null;
			final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable");
			// Posted rather than called, so the listener runs after startSetup returns, as it does
			// on the connected path.
			mHandler.post(() -> listener.onIabSetupFinished(result));
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws Exception {
		final Inventory inventory = new Inventory();
		// Reads from the first page, with a null continuation token; the call runs on the caller's
		// thread and only the listener is posted.
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt(RESPONSE_CODE);
		// On any other response the inventory stays empty but is still delivered, with that code
		// in the result.
		if (response == BILLING_RESPONSE_RESULT_OK) {
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The lists pair by index, data i with signature i; a purchase that fails verification
			// is left out of the inventory.
			for (int i = 0; i < data.size(); i++) {
				Purchase purchase = verified(data.get(i), signatures.get(i));
				if (purchase != null) {
					inventory.addPurchase(purchase);
				}
			}
		}
		final IabResult result = new IabResult(response, "Querying inventory");
		mHandler.post(() -> listener.onQueryInventoryFinished(result, inventory));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws Exception {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buy.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			// Reported directly, before launchPurchaseFlow returns, unlike the posted results of
			// the other calls.
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
			return;
		}
		PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
		// The activity gets this request code back in onActivityResult, and handleActivityResult
		// matches it against mRequestCode.
		act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
	}

	/** Returns false when the result is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		// A missing RESPONSE_CODE extra counts as OK; a missing intent counts as IABHELPER_ERROR.
		int response = data == null ? IABHELPER_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
		}
		if (purchase != null) {
			mPurchaseListener.onIabPurchaseFinished(new IabResult(response, "Purchase successful"), purchase);
		} else {
			// An OK code without a verified purchase becomes IABHELPER_ERROR, so isFailure holds;
			// other codes pass through. Example: RESULT_OK, code 0 and a bad signature give -1000,
			// while RESULT_CANCELED with code 1 gives 1.
			mPurchaseListener.onIabPurchaseFinished(new IabResult(
					response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Purchase failed"), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		int response;
		try {
			// Consumes by the purchase token on the caller's thread; any exception becomes
			// IABHELPER_ERROR.
			response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
		} catch (Exception e) {
			response = IABHELPER_ERROR;
		}
		final IabResult result = new IabResult(response, "Consuming " + purchase.getSku());
		mHandler.post(() -> listener.onConsumeFinished(purchase, result));
	}

	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** The purchase, when its data's SHA1withRSA signature verifies against the public key; else null. */
	private Purchase verified(String purchaseData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The public key is decoded from Base64 and parsed as X.509 on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the exact UTF-8 bytes of the purchase JSON, so the string must
			// reach here unchanged.
			sig.update(purchaseData.getBytes("UTF-8"));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				// Purchase's constructor may throw JSONException; the catch below turns that into
				// null as well.
				return new Purchase(purchaseData);
			}
		} catch (Exception e) {
			// a key, signature or purchase that can't be read verifies nothing
		}
		// Reached on a failed verify and on every exception above.
		if (mDebugLog) {
			Log.d("IabHelper", "Purchase signature does not verify: " + purchaseData);
		}
		return null;
	}
}
