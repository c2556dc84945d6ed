/*
 * Tests MainActivity the way Console drives it: methods are called by name through Console.call
 * and the main looper is drained. Outcomes are then read from toasts, started intents, private
 * fields reached by reflection, and the log lines the stubbed SDKs write. Each test starts a fresh
 * activity after emptying the stub billing store, whose static map would otherwise carry purchases
 * from one test to the next. The billing tests depend on the stub's answers: billing supported,
 * every buy refused, consume only of a held token, and the planted signature not verifying.
 */
package com.dalsalix.fastracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.dalsalix.fastracing.util.Purchase;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * MainActivity shows this toast both when the stub refuses a buy and when a returned purchase
	 * fails verification.
	 */
	private static final String INTERRUPTED = "Purchase interrupted. If money charged, reopen the game.";
	/**
	 * Purchase data whose productId and purchaseToken are the fields Purchase reads and the stub's
	 * consumePurchase matches.
	 */
	private static final String PACK = "{\"productId\":\"fastracing_499\",\"purchaseToken\":\"t1\"}";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		IInAppBillingService.Stub.owned.clear();
		// setup takes the activity through create, start and resume to visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the activity's method by name, as the game does, and lets the main thread run. */
	private Object run(String method, Object... args) throws Exception {
		Object result = Console.call(activity, method, args);
		idle();
		return result;
	}

	private static Field field(String name) throws Exception {
		Field f = MainActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Joins the log entries into "tag: msg" lines, the form the assertions search for.
	 */
	private static String logged() {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			text.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void launchSetsUpThePartsUnderTheLoadingCover() {
		// Drains posted work, such as the stub Unity Ads fetch that leads to onFetchCompleted
		// being sent to the game.
		idle();
		String log = logged();
		assertSame(activity, Platform.getActivity());
		assertTrue(log.contains("Platform: setFull_Admob_ID YOUR_ADMOB_ID"));
		assertTrue(log.contains("Platform: message 6 0 0 null"));
		assertTrue(log.contains("TapjoyConnect: requestTapjoyConnect"));
		assertTrue(log.contains("FlurryAgent: onStartSession"));
		assertTrue(log.contains("UnityPlayer: GameManager.onFetchCompleted()"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void closeEndsFlurryReleasesBillingAndTellsPlatform() throws Exception {
		run("creatBilling");
		// Destroying without calling dispose must still null mHelper and unbind the one connection
		// creatBilling bound.
		controller.pause().stop().destroy();
		String log = logged();
		assertTrue(log.contains("FlurryAgent: onEndSession"));
		assertTrue(log.contains("Platform: onPause") && log.contains("Platform: onDestroy"));
		assertNull(field("mHelper").get(activity));
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void hideFakeLoadingRemovesTheCover() throws Exception {
		run("internalHideFakeLoading");
		assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void showTotalToastsTheText() throws Exception {
		run("internalShowTotal", "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void directToMarketOpensTheGamePageOrSaysItCant() throws Exception {
		run("internalDirectToMarket");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dalsalix.fastracing", market.getDataString());
		// With activity checking on, startActivity throws when nothing resolves the intent, so the
		// second call shows the fallback toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		run("internalDirectToMarket");
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void directToMoreGameOpensMoreGames() throws Exception {
		run("internalDirectToMoreGame");
		assertEquals(MoreGamesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullScreenAdShowsClosesAndTakesAKeyPress() throws Exception {
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// Outside the ad the key is not taken; while the small ad shows it is, and once the looper
		// runs the ad is closed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
		run("internalShowFullScreen");
		assertTrue(logged().contains("Platform: message 9 0 0 false"));
		assertTrue(Platform.isFullScreenSmallShowing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
		idle();
		assertFalse(Platform.isFullScreenSmallShowing());
		run("internalShowFullScreen");
		run("internalDisableFullScreen");
		assertFalse(Platform.isFullScreenSmallShowing());
	}

	@Test
	public void featureViewsShowInTheirBandsAndHide() throws Exception {
		// Cleared so the assertion sees only the lines these three calls produce, in order.
		ShadowLog.clear();
		run("internalShowFeatureView");
		run("internalShowFeatureView1");
		run("internalHideFeatureView");
		// The first show logs its band before the second, and hiding logs "test: dada" ahead of
		// its Platform message.
		assertTrue(logged().endsWith("Platform: message 5 11 10 Rect(400, 0 - 800, 75)\n"
				+ "Platform: message 5 11 12 Rect(400, 405 - 800, 480)\n"
				+ "test: dada\nPlatform: message 6 0 0 null\n"));
	}

	@Test
	public void featureIconViewAndPromoteDialogReachPlatform() throws Exception {
		ShadowLog.clear();
		run("internalShowFeatureIconView");
		run("internalHideFeatureIconView");
		run("internalShowPromoteDialog");
		assertEquals("Platform: message 7 0 0 null\nPlatform: message 8 0 0 null\n"
				+ "Platform: message 4 0 0 null\n", logged());
	}

	@Test
	public void unityAdsVideoShowsWhenReadyAndTheGameHearsItEnd() throws Exception {
		assertEquals(true, run("canShowUnityAds"));
		run("internalShowUnityAds");
		// After show, the stub's single fetched video is used up.
		assertEquals(false, run("canShowUnityAds"));
		// This direct call passes skipped true after show's stub call passed false, so the game
		// hears FALSE then TRUE, the flag as given.
		activity.onVideoCompleted("", true);
		assertTrue(logged().contains("GameManager.onVideoCompleted(FALSE)\nUnityPlayer: GameManager.onVideoCompleted(TRUE)"));
	}

	@Test
	public void flurrySendMapLogsTheEventWithItsParameter() throws Exception {
		run("flurrySendMap", "race", "car", "red");
		assertTrue(logged().contains("FlurryAgent: logEvent race {car=red}"));
	}

	@Test
	public void leftTimeCountsFromCreate() throws Exception {
		// internalGetLeftTime must reflect at least the 100 ms slept since setup; the 10000 bound
		// leaves room for a slow run.
		Thread.sleep(100);
		float left = (Float) run("internalGetLeftTime");
		assertTrue(left >= 100 && left < 10000);
	}

	@Test
	public void creatBillingSetsUpAndConsumesOnlyVerifiedPacks() throws Exception {
		// Planted before creatBilling so its inventory query sees it. The signature does not
		// verify, so nothing is stored or consumed and the store still holds it.
		IInAppBillingService.Stub.owned.put(PACK, "c2lnbmF0dXJl");
		run("creatBilling");
		assertTrue(field("supportBilling").getBoolean(activity));
		assertEquals(Collections.emptyList(), field("purchases").get(activity));
		assertFalse(logged().contains("onConsumeFinished"));
		assertTrue(IInAppBillingService.Stub.owned.containsKey(PACK));
	}

	@Test
	public void callBillingWithoutBillingSaysNotSupport() throws Exception {
		// bindService now returns false, so setup reports billing unavailable and callBilling
		// refuses.
		shadowOf(activity.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		run("creatBilling");
		run("callBilling", "fastracing_199");
		assertEquals("Not support.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedBuyAndUnverifiedResultAreInterrupted() throws Exception {
		run("creatBilling");
		run("callBilling", "fastracing_199");
		assertEquals(INTERRUPTED, ShadowToast.getTextOfLatestToast());
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", PACK).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		// 10001 matches the request code callBilling handed to launchPurchaseFlow, which stored it
		// even though the buy was refused; the planted data then fails verification.
		activity.onActivityResult(10001, Activity.RESULT_OK, result);
		idle();
		// Two toasts: one for the refused buy and one for the unverified result.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(INTERRUPTED, ShadowToast.getTextOfLatestToast());
		assertFalse(logged().contains("onConsumeFinished"));
	}

	@Test
	public void consumeFinishedConsumesTheStoredPurchase() throws Exception {
		run("creatBilling");
		IInAppBillingService.Stub.owned.put(PACK, "c2lnbmF0dXJl");
		// Planted straight into the field, skipping verification, so consumeFinished has a
		// purchase to find.
		field("purchases").set(activity, Collections.singletonList(new Purchase(PACK)));
		// The upper-case SKU still finds the stored fastracing_499 purchase, and consuming its
		// token empties the stub store.
		run("consumeFinished", "FASTRACING_499");
		assertTrue(logged().contains("UnityPlayer: GameManager.onConsumeFinished(fastracing_499)"));
		assertTrue(IInAppBillingService.Stub.owned.isEmpty());
	}

	@Test
	public void disposeReleasesTheBillingHelper() throws Exception {
		run("creatBilling");
		run("dispose");
		assertNull(field("mHelper").get(activity));
		// One unbound connection: dispose unbound what creatBilling bound.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void adFreeIsSavedAndReadOnTheNextLaunch() throws Exception {
		assertFalse(field("isAdFreeBoolean").getBoolean(activity));
		run("iapAddFree");
		// A second activity, launched in the same test, reads back the saved flag.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(field("isAdFreeBoolean").getBoolean(next));
	}
}
