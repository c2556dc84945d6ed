/*
 * Hosts the Unity game and bridges it to billing, ads, analytics and a cross-promotion platform.
 * Most entry points do no work themselves: each posts a what code to one Handler, and the switch
 * in MyHandler runs the matching underscore method on that handler's thread. Billing starts
 * through creatBilling. Setup enables purchases, then owned purchases of the known SKUs are
 * queried and consumed, and each successful consume reports its SKU to the GameManager object in
 * Unity. Lifecycle calls are forwarded to Platform, Flurry and Unity Ads, and onDestroy releases
 * the billing helper.
 */
package com.dalsalix.fastracing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.flurry.android.FlurryAgent;
import com.dalsalix.fastracing.util.IabHelper;
import com.dalsalix.fastracing.util.IabResult;
import com.dalsalix.fastracing.util.Inventory;
import com.dalsalix.fastracing.util.Purchase;
import com.tapjoy.TapjoyConnect;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity implements IUnityAdsListener
{
	/**
	 * Set once in onCreate, in wall-clock milliseconds; internalGetLeftTime measures from it.
	 */
	private long startTime;
	/**
	 * Overlay from the loading layout; stays visible over the Unity view until a
	 * HANDLER_FAKE_LOADING_HIDE message hides it.
	 */
	private RelativeLayout fakeLoading;
	private View mainLayout;
	
	private static final String UnityAdsId = "YOUR_UNITY_ADS_ID";
	
	private static final String Admob_ID = "YOUR_ADMOB_ID";
	private String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private String GAME_CENTER_APP_ID = "YOUR_GAME_CENTER_APP_ID";
	
	@Override
	public void onResume() {
		super.onResume();
		Platform.onResume();
		// Points Unity Ads at this instance again on every resume and re-registers it as listener,
		// repeating what onCreate did at start.
		UnityAds.changeActivity(this);
		UnityAds.setListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Platform.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Billing is torn down directly here, not through IAP_DISPOSE, so it happens before the
		// activity is destroyed rather than on a later message.
		Log.i("Test", "onDestroy");
		_dispose();
		super.onDestroy();
		Platform.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.i("onKeyDown","onKeyDown2");
		// While Platform's small full-screen view is showing, any key, not only Back, closes it
		// and is consumed, so it never reaches Unity.
		if (Platform.isFullScreenSmallShowing()) {
			_internalDisableFullScreen();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Platform.onStart();
		// The Flurry session opened here is closed in onStop, so the two calls stay paired with
		// the visible lifetime.
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		Log.e("Test", "onStart");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
		Log.e("Test", "onStop!");
	}
	
	/************* IAP ****************/
	private static final String GoogleAnalytics_ID = "YOUR_GOOGLE_ANALYTICS_ID";
	/**
	 * Unity object that receives onConsumeFinished; the ad callbacks below name the same object
	 * directly.
	 */
	private String GameObjectName = "GameManager";
	
	/**************************************************************************************************************/
	private static final String[] GOODS_ID ={
		"fastracing_199",
		"fastracing_499",
		"fastracing_999",
		"fastracing_1999",
		"fastracing_4999",
		"fastracing_9999",
	};
	
	private static final float[] GOODS_PRICE ={
		1.99f,
		4.99f, 
		9.99f,
		19.99f,
		49.99f,
		99.99f,
	};
	
	/**
	 * Both sp and editor are set in onCreate and are null before it, which is why _iapAddFree
	 * checks editor.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	private String addPackName = "IAP_PACK_NAME";
	private String addFreeName = "IAP_ADD_FREE";
	private String IAP_ADD_FREE_DEFAULT = "false";
	
	/**
	 * Cached copy of the stored ad-free flag; true only when the stored string equals "true".
	 */
	private boolean isAdFreeBoolean = false;
	
	private static final float[] iapCoins ={
		10000f,
		25000f,
		60000f,
		125000f,
		350000f,
		800000f,
	};
	
	/**
	 * Becomes true only after IabHelper setup succeeds; inventory queries are skipped and
	 * purchases refused while it is false.
	 */
	private boolean supportBilling = false;
	
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Request code given to launchPurchaseFlow for the purchase screen's result.
	 */
	private static final int REQUESTCODE = 10001;
	
	/**
	 * Owned purchases from the last successful inventory query; null until then, so
	 * getPurchasedProductForSku finds nothing before that.
	 */
	private List<Purchase> purchases;
	
	private IabHelper mHelper;
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	
	/**
	 * Runs on the handler thread via creatBilling. Resetting supportBilling first blocks purchases
	 * while setup is pending or after it fails. If the constructor throws, mHelper keeps its
	 * previous value, null on first call, so setup is skipped but the listeners below are still
	 * assigned.
	 */
	public void _creatBilling() {
		supportBilling = false;
		try {
			mHelper = new IabHelper(this,
					base64EncodedPublicKey);
		} catch (Exception e) {
			
		}
		if (mHelper != null) {
			mHelper.enableDebugLogging(false);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess())
					{
						supportBilling = true;
						// Querying only after successful setup lets paid but unconsumed purchases
						// be picked up and consumed, which is what the "reopen the game" toasts
						// rely on.
						checkBilling();
					}
					else
					{
						supportBilling = false;
					}
				}
			});
		}
		
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {
				if (result.isFailure()) {
					Toast.makeText(
							MainActivity.this,
							"Purchase interrupted. If money charged, reopen the game.",
							Toast.LENGTH_LONG).show();
				} else {
					// Unity is told only from the consume listener, so a purchase whose consume
					// fails stays owned and is consumed again by the inventory step on the next
					// setup.
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		};

		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	        @Override
	        public void onConsumeFinished(Purchase purchase, IabResult result) {
	            if (result.isSuccess()) {
	            	String sku = purchase.getSku();
	            	if (sku != null) {
						// The argument is the SKU text, e.g. "fastracing_499", so Unity can tell
						// which item was consumed.
						UnityPlayer.UnitySendMessage(GameObjectName, "onConsumeFinished", sku);
	            	}
	            } else {
					Toast.makeText(MainActivity.this, 
							"Error Purchasing. If money charged, reopen the game.",
							Toast.LENGTH_LONG).show();
	            }
	        }
	    };
	    
	    mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        public void onQueryInventoryFinished(IabResult result,
	                Inventory inventory) {
	            if (!result.isFailure()) {
	                // Keeps every purchase for later lookups by consumeFinished, then consumes
	                // each owned SKU from GOODS_ID; purchases of other SKUs are kept but not
	                // consumed here.
	                purchases = inventory.getAllPurchases();
	                for(int i = 0 ; i < GOODS_ID.length ; i ++)
	                if (inventory.hasPurchase(GOODS_ID[i])) {
	                    mHelper.consumeAsync(inventory.getPurchase(GOODS_ID[i]), mConsumeFinishedListener);
	                }
	            }
	        }
	    };
	}
	
	/**
	 * Defers setup to the handler, so the helper is created and started on the handler's thread
	 * rather than the caller's.
	 */
	public void creatBilling() {
		myHandler.sendEmptyMessage(IAP_CREATE_BILLING);
	}
	private void checkBilling() {
		if (supportBilling) {
			try {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (Exception e) {
				Log.e("speed", "checkBilling error:" + e.toString());
			}
		}
	}
	/**
	 * Releases the helper and drops all three listeners; called directly from onDestroy and
	 * through IAP_DISPOSE.
	 */
	private void _dispose() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		mGotInventoryListener = null;
		mPurchaseFinishedListener = null;
		mConsumeFinishedListener = null;
	}
	private void dispose() {
		Log.i("Test", "dispose");
		myHandler.sendEmptyMessage(IAP_DISPOSE);
	}
	/**
	 * Does nothing once billing is disposed or when the cached inventory holds no purchase
	 * matching id.
	 */
	void _consumeFinished(String id) {
		final Purchase purchase = getPurchasedProductForSku(id);
		if (mHelper == null)
			return;
		if (purchase != null) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}
	public void consumeFinished(String id) {
		myHandler.sendMessage(myHandler.obtainMessage(IAP_CONSUME_FINISHED, id));
	}
	/**
	 * commit writes synchronously before returning; nothing happens before onCreate has set
	 * editor.
	 */
	private void _iapAddFree() {
		if (editor != null) {
			editor.putString(addFreeName, "true");
			editor.commit();
			isAdFreeBoolean = true;
		}
	}
	private void iapAddFree() {
		myHandler.sendEmptyMessage(IAP_ADD_FREE);
	}
	/**
	 * Returns the first purchase whose SKU matches ignoring case, e.g. "FastRacing_199" matches
	 * "fastracing_199"; null when nothing matches or no inventory is loaded.
	 */
	private Purchase getPurchasedProductForSku(String sku){
		Purchase purchase = null;
		if (purchases == null) {
			return purchase;
		}
		for(Purchase iap : purchases){
			if(iap.getSku().equalsIgnoreCase(sku)){
				purchase = iap;
				break;
			}
		}
		return purchase;
	}
	/**
	 * If setup has not succeeded the user sees "Not support."; an exception from launching the
	 * flow yields a short toast and a log line instead of escaping.
	 */
	private void _callBilling(String id) {
		Log.i("speed",id);
		if (supportBilling) {
			try {
				mHelper.launchPurchaseFlow(this,
						id, 
						REQUESTCODE, mPurchaseFinishedListener, null);
			} catch (Exception e) {
				Toast.makeText(
						this,
						"Purchase interrupted. If money charged, reopen the game.",
						Toast.LENGTH_SHORT).show();
				Log.e("speed", "launchPurchaseFlow error: " + e.toString());
			}
		}
		else
		{
			Toast.makeText(this, "Not support.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * id must be non-null, since the handler calls toString on the message object.
	 */
	public void callBilling(String id) {
		myHandler.sendMessage(myHandler.obtainMessage(IAP_BUY_COINS, id));
	}
	/**
	 * Logs one Flurry event carrying a single parameter name and value.
	 */
	private void flurrySendMap(String eventId, String paraName, String paraValue) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(paraName, paraValue);
		FlurryAgent.logEvent(eventId, m);
	}
	/**************************************************************************************************************/
	
	private final int HANDLER_RATING = 0;
	/**
	 * These are compile-time constants, which lets MyHandler's switch use them as case labels;
	 * each value must stay distinct or the switch will not compile.
	 */
	private final int HANDLER_MOREGAME = 15;
	private final int HANDLER_PROMOTE_DIALOG_SHOW = 5;


	private final int HANDLER_FEATURE_VIEW_SHOW = 6;
	private final int HANDLER_FEATURE_VIEW_HIDE = 7;
	
	private final int HANDLER_FEATURE_SCREEN_DISABLE = 9;
	private final int HANDLER_FEATURE_SCREEN_SHOW = 10;
	private final int HANDLER_FAKE_LOADING_HIDE = 11;
	private final int HANDLER_FEATURE_VIEW_ICON_SHOW = 12;
	private final int HANDLER_FEATURE_VIEW_ICON_HIDE = 13;
	
	private final int HANDLER_FACEBOOK_SHARE = 14;
	
	private final int IAP_BUY_COINS = 16;
	private final int IAP_DISPOSE = 17;
	private final int IAP_CREATE_BILLING = 18;
	private final int IAP_CONSUME_FINISHED = 19;
	private final int IAP_ADD_FREE = 20;
	private final int HANDLER_TOAST = 21;
	
	private final int HANDLER_FEATURE_VIEW_SHOW1 = 22;
	
	private final int HANDLER_UNITY_ADS_SHOW = 23;

	
	/**
	 * Dispatch point for every deferred call in this class. Built by a field initializer with no
	 * looper argument, so its messages run on the looper of the thread that creates the activity.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case HANDLER_FEATURE_SCREEN_DISABLE:
				_internalDisableFullScreen();
				break;
			case HANDLER_FEATURE_SCREEN_SHOW:
				_internalShowFullScreen();
				break;
			case HANDLER_FAKE_LOADING_HIDE:
				_internalHideFakeLoading();
				break;
			case HANDLER_RATING:
				_internalDirectToMarket();
				break;
			case HANDLER_PROMOTE_DIALOG_SHOW:
				_internalShowDialog();
				break;
			case HANDLER_MOREGAME:
				_internalDirectToMoreGame();
				break;
			case HANDLER_FEATURE_VIEW_SHOW:
				_internalShowFeatureView();
				break;
			case HANDLER_FEATURE_VIEW_HIDE:
				_internalHideFeatureView();
				break;
			case HANDLER_FEATURE_VIEW_ICON_SHOW:
				_internalShowFeatureIconView();
				break;
			case HANDLER_FEATURE_VIEW_ICON_HIDE:
				_internalHideFeatureIconView();
				break;
			case IAP_BUY_COINS:
				// msg.obj is the SKU string passed to callBilling.
				_callBilling(msg.obj.toString());
				break;
			case IAP_DISPOSE:
				_dispose();
				break;
			case IAP_CREATE_BILLING:
				_creatBilling();
				break;
			case IAP_CONSUME_FINISHED:
				_consumeFinished(msg.obj.toString());
				break;
			case IAP_ADD_FREE:
				_iapAddFree();
				break;
			case HANDLER_TOAST:
				_internalShowTotal();
				break;
			case HANDLER_FEATURE_VIEW_SHOW1:
				_internalShowFeatureView1();
				break;
			case HANDLER_UNITY_ADS_SHOW:
				_internalShowUnityAds();
				break;
			}
		}
	}
	
	private MyHandler myHandler = new MyHandler();
	
	/**
	 * Written just before HANDLER_TOAST is posted and read when it runs, so the toast shows
	 * whatever text is current at that later moment.
	 */
	private String toastText;
	
	private void internalShowTotal(String str) {
		toastText = str;
		myHandler.sendEmptyMessage(HANDLER_TOAST);
	}
	
	private void internalDirectToMarket()
	{
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}
	
	private void internalShowFeatureIconView()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_ICON_SHOW);
	}
	private void internalHideFeatureIconView()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_ICON_HIDE);
	}
	
	private void internalShowPromoteDialog()
	{
		myHandler.sendEmptyMessage(HANDLER_PROMOTE_DIALOG_SHOW);
	}
	
	private void internalShowFullScreen()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_SCREEN_SHOW);
	}
	private void internalDisableFullScreen()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_SCREEN_DISABLE);
	}
	
	private void internalDirectToMoreGame()
	{
		myHandler.sendEmptyMessage(HANDLER_MOREGAME);
	}
	
	private void internalHideFakeLoading()
	{
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}
	
	private void internalShowFeatureView()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
	}
	
	private void internalShowFeatureView1()
	{
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW1);
	}
	
	private void internalHideFeatureView()
	{
		Log.i("test","dada");
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}
	
	private void internalShowUnityAds()
	{
		myHandler.sendEmptyMessage(HANDLER_UNITY_ADS_SHOW);
	}
	
	/**
	 * Elapsed milliseconds since onCreate, counting up, e.g. 1500.0 one and a half seconds after
	 * start.
	 */
	private float internalGetLeftTime()
	{
		return System.currentTimeMillis() - startTime;
	}
	
	private void _internalShowTotal() {
		Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
	}
	
	private void _internalDirectToMarket() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens this app's own store page by package name; if no app handles the market scheme,
		// startActivity throws and a toast is shown instead.
		i.setData(Uri.parse("market://details?id=" + this.getPackageName()));
		try {
			startActivity(i);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}
	private void _internalShowDialog() {
		// Requests to Platform are forwarded only once it has an activity; otherwise they are
		// dropped.
		if (Platform.getActivity() != null)
		{
			Platform.getHandler(this).sendEmptyMessage(4);
		}
	}
	private void _internalShowFeatureIconView()
	{
		if (Platform.getActivity() != null)
		{
			Platform.getHandler(this).sendEmptyMessage(7);
		}
	}
	private void _internalHideFeatureIconView()
	{	
		if (Platform.getActivity() != null)
		{
			Platform.getHandler(this).sendEmptyMessage(8);
		}
	}
	private void _internalDirectToMoreGame()
	{
		startActivity(new Intent(MainActivity.this, MoreGamesActivity.class));
	}
	
	// The numeric "what" codes below are message types understood by the Platform handler
	private void _internalShowFullScreen() {
		Log.e("Test", "_internalShowFullScreen");
		if (Platform.getActivity() != null)
		{
			Log.e("Test", "_internalShowFullScreen");
			Message showMessage = Platform.getHandler(this).obtainMessage(9, Boolean.valueOf(false));
			Platform.getHandler(this).sendMessage(showMessage);
		}
	}
	
	private void _internalDisableFullScreen()
	{
		if (Platform.getActivity() != null)
		{
			Platform.getHandler(this).sendEmptyMessage(16);
		}
	}
	
	private void _internalHideFakeLoading()
	{
		// GONE hides the overlay and frees its layout space while keeping it in the view
		// hierarchy.
		fakeLoading.setVisibility(View.GONE);
	}
	
	private void _internalShowFeatureView()
	{
		Log.e("Test", "_internalShowFeatureView");
		Message showMessage = Message.obtain(Platform.getHandler(this), 5, 11, 10, new Rect(400, 0, 800, 75));
		Platform.getHandler(this).sendMessage(showMessage);
	}
	private void _internalHideFeatureView()
	{
		if (Platform.getActivity() != null)
		{
			Platform.getHandler(this).sendEmptyMessage(6);
		}
	}
	private void _internalShowFeatureView1() {
		// Same request as _internalShowFeatureView, but with arg2 12 and a rectangle spanning y
		// 405 to 480 instead of y 0 to 75.
		Message showMessage = Message.obtain(Platform.getHandler(this), 5, 11, 12, new Rect(400, 405, 800, 480));
		Platform.getHandler(this).sendMessage(showMessage);
	}
	
	
	private void _internalShowUnityAds() {
		// Shows only when Unity Ads reports an ad is ready; otherwise the request is dropped
		// without notice.
		if (UnityAds.canShow()) {
			UnityAds.show();
		}
	}
	
	private boolean canShowUnityAds() {
		return UnityAds.canShow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 需要广告的游戏 */
		Platform.setFull_Admob_ID(Admob_ID);
		Platform.setGoogleAnalyticsID(GoogleAnalytics_ID);

		// Runs after the ID setters above, so Platform starts with both IDs already set.
		Platform.onCreate(this, true);
		
		// Private preferences file holding the ad-free flag; a missing key reads as "false", so
		// the flag starts off.
		sp = this.getSharedPreferences(addPackName,
				android.content.Context.MODE_PRIVATE);
		editor = sp.edit();
		// 广告去除
		isAdFreeBoolean = sp.getString(addFreeName, IAP_ADD_FREE_DEFAULT)
				.equals("true");
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout = this.getLayoutInflater().inflate(R.layout.loading, null);
		// addContentView stacks the loading layout above the Unity content instead of replacing
		// it, so fakeLoading covers the game until hidden.
		addContentView(mainLayout, params);
		fakeLoading = this.findViewById(R.id.fake_loading);
		
		startTime = System.currentTimeMillis();
		
		// Called directly rather than posted, so the Platform feature view is hidden during
		// onCreate itself.
		_internalHideFeatureView();
		
		TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		Log.e("Test", "onCreate");
		
		// Registers this activity as the Unity Ads listener for the fetch and video callbacks
		// below.
		UnityAds.init(this, UnityAdsId, this);
		UnityAds.setListener(this);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		if (skipped) {
			// Reports the skipped flag to Unity as text: "TRUE" when skipped, "FALSE" when not.
			UnityPlayer.UnitySendMessage("GameManager", "onVideoCompleted", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("GameManager", "onVideoCompleted", "FALSE");
		}
	}

	@Override
	public void onVideoStarted() {
		
	}

	@Override
	public void onFetchCompleted() {
		// Tells Unity a fetch completed, with an empty argument.
		UnityPlayer.UnitySendMessage("GameManager", "onFetchCompleted", "");
	}

	@Override
	public void onFetchFailed() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(mHelper != null){
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
