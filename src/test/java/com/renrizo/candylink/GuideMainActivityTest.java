/*
 * Robolectric tests of the launch flow: the four-page guide of GuideMainActivity, its swipes, taps
 * and toggle, the ad download it hands to PullLoadService, the routing of later launches, and the
 * open-screen ad's hand-off to MainActivity. Online parameters are written straight into
 * MobclickAgent's ONLINE_CONFIG preferences by online(), and guide() adds the one that makes the
 * guide appear. Each test builds activities with setup() and reads the activities and services
 * they start from Robolectric shadows. The StartKP preference, keyed by package name, marks that
 * the guide has been passed.
 */
package com.renrizo.candylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.doding.base.model.TjAtom;
import com.doding.base.service.PullLoadService;
import com.doding.base.utils.IoTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GuideMainActivityTest {

	/**
	 * The Robolectric application: its default preferences hold StartKP, and its shadow records
	 * started services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * commit() returns only after the write, so the next activity built reads the value through
	 * MobclickAgent.getConfigParams; MainActivityTest imports this helper statically.
	 */
	static void online(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0)
				.edit().putString(key, value).commit();
	}

	/**
	 * With versionNameList at 2.0, the first test shows a four-page guide; setup() takes the
	 * activity through create, start and resume.
	 */
	private GuideMainActivity guide() {
		online("versionNameList", "2.0");
		return Robolectric.buildActivity(GuideMainActivity.class).setup().get();
	}

	/**
	 * Down at x=200 and up at x=200-dx with zero velocity, so only the distance counts: dx=51 is a
	 * 51-pixel swipe to the left, and a negative dx swipes right.
	 */
	private static void fling(GuideMainActivity activity, float dx) {
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 - dx, 100, 0), 0, 0);
	}

	private static int page(GuideMainActivity activity) {
		return ((ViewFlipper) activity.findViewById(R.id.viewflipper)).getDisplayedChild();
	}

	/**
	 * Each call pops one intent from the shadow's queue, so a second call sees only later starts.
	 */
	private static String started(GuideMainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void guideIsShownOnceWhenTheFlagHolds() {
		GuideMainActivity activity = guide();
		assertEquals(4, ((ViewFlipper) activity.findViewById(R.id.viewflipper)).getChildCount());
		assertNull(started(activity));
		// The first UmEventManager log line must be the guide-ad view event.
		assertTrue(ShadowLog.getLogsForTag("UmEventManager").get(0).msg.startsWith("showGuideAd"));

		// IoTools uses the default preferences with apply(); the next activity reads the same
		// preferences instance.
		IoTools.saveStringInPreferences(app.getPackageName() + "StartKP", "1", app);
		activity = Robolectric.buildActivity(GuideMainActivity.class).setup().get();
		assertNull(activity.findViewById(R.id.viewflipper));
		assertEquals(MainActivity.class.getName(), started(activity));
	}

	@Test
	public void noGuideWhenTheOnlineListsHoldThisApp() {
		// With these two list values the guide stays off.
		online("versionNameList", "1.0");
		online("PushChannelList", "official");
		GuideMainActivity activity = Robolectric.buildActivity(GuideMainActivity.class).setup().get();
		assertNull(activity.findViewById(R.id.viewflipper));
	}

	@Test
	public void flingsPageWithinTheFourPagesAndShowTheToggleOnPageTwo() {
		GuideMainActivity activity = guide();
		View toggle = activity.findViewById(R.id.ImageView_bg);
		// A backward swipe on the first page has no page to return to.
		fling(activity, -130);
		assertEquals(0, page(activity));
		fling(activity, 51);
		fling(activity, 51);
		assertEquals(2, page(activity));
		// The toggle shows exactly 600 ms after page 2 is reached: hidden at 599 ms, visible at
		// 600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
		assertEquals(View.GONE, toggle.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(View.VISIBLE, toggle.getVisibility());
		fling(activity, 51);
		fling(activity, 51);
		assertEquals(3, page(activity));
		assertEquals(View.GONE, toggle.getVisibility());
		// On the last page a 100-pixel backward swipe is ignored and a 121-pixel one goes back,
		// while 51 pixels is enough forward.
		fling(activity, -100);
		assertEquals(3, page(activity));
		fling(activity, -121);
		assertEquals(2, page(activity));
	}

	@Test
	public void tapOnTheToggleFlipsItsBackground() {
		GuideMainActivity activity = guide();
		View toggle = activity.findViewById(R.id.ImageView_bg);
		toggle.performClick();
		// The first click gives in_false, and the second gives in_true again.
		assertEquals(R.drawable.in_false, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		assertEquals(R.drawable.in_true, shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void tapOnTheLastPageDownloadsTheFirstChosenAdAndOpensTheGame() throws Exception {
		// A 3-byte local file whose file: URI is the ad's url, so the download needs no network.
		File apk = File.createTempFile("guide-ad", ".apk");
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		// Neither package is installed, so TjChoiceLogic keeps both; only the first one is
		// expected to be downloaded.
		online("DodingAdList", "[{\"packageName\":\"com.example.ad\",\"url\":\"" + apk.toURI() + "\"},"
				+ "{\"packageName\":\"com.example.other\",\"url\":\"x\"}]");
		GuideMainActivity activity = guide();
		// A tap before the last page neither marks the guide as passed nor opens the game; ""
		// means unset.
		activity.onSingleTapUp(null);
		assertEquals("", IoTools.getStringInPreferences(app.getPackageName() + "StartKP", app));
		for (int i = 0; i < 3; i++) {
			fling(activity, 60);
		}
		activity.onSingleTapUp(null);
		assertEquals("1", IoTools.getStringInPreferences(app.getPackageName() + "StartKP", app));
		assertEquals(MainActivity.class.getName(), started(activity));
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(PullLoadService.class.getName(), download.getComponent().getClassName());
		assertEquals("com.example.ad", ((TjAtom) download.getSerializableExtra("single_ad")).getPackageName());
		assertNull(shadowOf(app).getNextStartedService());

		// Robolectric does not run started services, so the test runs the IntentService itself.
		// The copy then happens on its worker thread, so the test polls up to 100 × 50 ms = 5 s
		// for the 3 bytes.
		Robolectric.buildIntentService(PullLoadService.class, download).create().startCommand(0, 1);
		File saved = new File(app.getFilesDir(), "com.example.ad.apk");
		for (int i = 0; i < 100 && saved.length() < 3; i++) {
			Thread.sleep(50);
		}
		assertEquals(3, saved.length());

		// One click switches the toggle off, as in the toggle test, so the tap opens the game
		// without a download.
		activity.findViewById(R.id.ImageView_bg).performClick();
		activity.onSingleTapUp(null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(MainActivity.class.getName(), started(activity));

		// getAdBin("") fails to parse and gives an empty bin, so there is no ad to download.
		online("DodingAdList", "");
		activity.onSingleTapUp(null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(MainActivity.class.getName(), started(activity));
	}

	@Test
	public void otherLaunchesRouteByTheDrawnOpenScreenName() {
		online("ChannelList", "other");
		String[][] routes = { { "baidu", FullscreenActivity_baidu.class.getName() },
				{ "gdt", FullscreenActivity_gdt.class.getName() }, { "admob", MainActivity.class.getName() } };
		for (String[] route : routes) {
			online("OpenData", "{\"platforms\":[{\"name\":\"" + route[0] + "\",\"percent\":99}]}");
			assertEquals(route[1], started(Robolectric.buildActivity(GuideMainActivity.class).setup().get()));
		}
		online("ChannelList", "official");
		online("OpenData", "{\"platforms\":[{\"name\":\"baidu\",\"percent\":99}]}");
		assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(GuideMainActivity.class).setup().get()));
	}

	@Test
	public void openScreenAdGoesOnToTheGame() {
		FullscreenActivity_gdt activity = Robolectric.buildActivity(FullscreenActivity_gdt.class).setup().get();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// FullscreenActivity_gdt inherits the 3000 ms postDelayed, so the game starts and the ad
		// finishes only after 3 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
