/*
 * Robolectric tests of MainActivity, the game screen built on Cocos2dxActivity, and of the static
 * LongAdSDK bridge the game calls into. The online parameter ChannelList=other turns ads on: it
 * adds the bottom banner and lets the bridge show MyAdView's interstitial dialog. Bridge calls
 * reach the screen through the main looper, so results are checked after idle(). RankedActivity
 * records the two rank calls, and online() comes from GuideMainActivityTest.
 */
package com.renrizo.candylink;

import static com.renrizo.candylink.GuideMainActivityTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.umeng.message.PushAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Records what the LongAdSDK bridge hands on to the game screen. */
	public static class RankedActivity extends MainActivity {
		/**
		 * -1 means SetRankValue never arrived.
		 */
		int rankValue = -1;
		boolean rankShown;

		@Override
		public void onRank() {
			rankShown = true;
		}

		@Override
		public void SetRankValue(int nTime) {
			rankValue = nTime;
		}
	}

	/**
	 * Runs the tasks already due on the main looper without moving its clock; delayed tasks stay
	 * queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One child is the game's view; MyAdView's banner added by addContentView makes two.
	 */
	private static int contentViews(MainActivity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
	}

	@Test
	public void startShowsTheBannerOnlyWithTheFlagAndCopiesThePushToken() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, contentViews(activity));
		idle();
		String token = PushAgent.getInstance(activity).getRegistrationId();
		// Once the looper has run, the push token exists and is on the clipboard, with the clip
		// marked sensitive through EXTRA_IS_SENSITIVE.
		assertFalse(token.isEmpty());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(token, clipboard.getText().toString());
		assertTrue(clipboard.getPrimaryClip().getDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
		// A single back press must not finish the screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		online("ChannelList", "other");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, contentViews(activity));
	}

	@Test
	public void bridgeShowsTheInterstitialOnlyWithTheFlag() {
		Robolectric.buildActivity(MainActivity.class).setup();
		LongAdSDK.onShowGameAd0();
		idle();
		// Without the flag no dialog appears; with it, ShowChaPing's AlertDialog is showing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		online("ChannelList", "other");
		LongAdSDK.onShowGameAd0();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void firstExitShowsTheToastUntilTwoSecondsPass() {
		Robolectric.buildActivity(MainActivity.class).setup();
		LongAdSDK.onExit();
		idle();
		assertEquals("再按一次返回键，退出游戏！", ShadowToast.getTextOfLatestToast());
		// After two seconds the first press no longer counts, so the next onExit shows the toast
		// again instead of exiting; reset() clears the old toast so the check sees a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowToast.reset();
		LongAdSDK.onExit();
		idle();
		assertEquals("再按一次返回键，退出游戏！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void rateOpensTheMarketPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LongAdSDK.onRate();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.renrizo.candylink", intent.getDataString());
	}

	@Test
	public void rankCallsReachTheGameScreen() {
		RankedActivity activity = Robolectric.buildActivity(RankedActivity.class).setup().get();
		LongAdSDK.SetRankValue(42);
		LongAdSDK.onRank();
		// Before idle() the value has not arrived; after it, 42 is set and the rank screen call
		// has run.
		assertEquals(-1, activity.rankValue);
		idle();
		assertEquals(42, activity.rankValue);
		assertTrue(activity.rankShown);
	}

	@Test
	public void gameSideCallsWorkAsWrittenAndUnhandledCodesAreDropped() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(activity, MainActivity.GetActivity());
		assertEquals("com.renrizo.candylink", activity.GetPackageName());
		assertTrue(MainActivity.GetSDPath().length() > 0);
		// Unset preferences read as -1; GetIntPref(3) reads ShuiGuobreakXing3, and
		// GetTiaoZhanPref(3) reads ShuiGuobreakXingLevTime3 in the default preferences.
		assertEquals(-1, MainActivity.GetIntPref(3));
		assertEquals(-1, MainActivity.GetSoundPref());
		assertEquals(-1, MainActivity.GetTiaoZhanPref(3));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ShuiGuobreakXing3", 7)
				.putInt("ShuiGuobreakSound", 0).putInt("ShuiGuobreakXingLevTime3", 90).commit();
		assertEquals(7, MainActivity.GetIntPref(3));
		assertEquals(0, MainActivity.GetSoundPref());
		assertEquals(90, MainActivity.GetTiaoZhanPref(3));
		assertEquals(0, MainActivity.SetUmengWin(1005, 1));
		MainActivity.onBeginGame();
		MainActivity.SetUmengTuiGuang2();

		// Even with ads on, none of these bridge calls shows a dialog, starts an activity or
		// raises a toast.
		online("ChannelList", "other");
		LongAdSDK.onGamePause();
		LongAdSDK.onGameAgain();
		LongAdSDK.onFullScreen();
		LongAdSDK.playVideo();
		LongAdSDK.onShowNativeAd(1, 1, 1);
		LongAdSDK.onHideNativeAd();
		LongAdSDK.onShowGameAd1();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}
}
