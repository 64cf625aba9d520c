/*
 * Covers the launch chain from splash to welcome screen, the welcome screen's buttons, the rate
 * screen and the PhoneRec receiver. Timed steps are advanced on the main looper's clock. The
 * static helper started is shared with the other test classes. It takes the next started intent
 * from an activity's shadow and returns its class name, or null when nothing was started. prefs
 * reads preference files through the application context, the same store the activities write to.
 */
package com.velvirix.face.swap.juggler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.iswapfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The splash, the welcome screen, the rate prompt and the receiver. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Each call consumes one started intent, so a later call sees the next one or null.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private WelcomeActivity welcome() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void splashOpensWelcomeAfterTwoAndAHalfSeconds() {
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		// Nothing is started at 2.0 s but the welcome screen is by 2.6 s, so the splash hands over
		// between those times.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(started(splash));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(WelcomeActivity.class.getName(), started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void welcomeStoresFirstRunFlagsAndShowAdFromConnectivity() {
		welcome();
		// The first welcome launch records "calledOnce" in "airpush".
		assertTrue(prefs("airpush").getBoolean("calledOnce", false));
		// Online: the next launch shows no ad.
		assertFalse(prefs("adpref").getBoolean("showAd", true));

		// Built without setup so that the network can be taken away before onCreate runs.
		ActivityController<WelcomeActivity> controller =
				Robolectric.buildActivity(WelcomeActivity.class);
		WelcomeActivity offline = controller.get();
		shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		controller.setup();
		// An offline launch stores showAd as true for the next launch.
		assertTrue(prefs("adpref").getBoolean("showAd", false));
		// This launch took the value the online launch stored.
		assertFalse(offline.showAd);
		assertFalse(offline.showHelp);
	}

	@Test
	public void startOpensTutorialFirstThenPhotoPicker() {
		WelcomeActivity activity = welcome();
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals(HelpScreenActivity.class.getName(), started(activity));

		// Once the tutorial's "called" flag is set, start goes straight to the picker.
		prefs("iconadpref").edit().putBoolean("called", true).commit();
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals(ImagePickActivity.class.getName(), started(activity));
	}

	@Test
	public void helpOpensTutorial() {
		WelcomeActivity activity = welcome();
		activity.findViewById(R.id.help_swap_btn).performClick();
		assertEquals(HelpScreenActivity.class.getName(), started(activity));
	}

	@Test
	@Config(instrumentedPackages = "com.velvirix.face.swap.juggler")
	public void rateOpensMarketPage() {
		WelcomeActivity activity = welcome();
		activity.findViewById(R.id.rate_btn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.iswapfaces", intent.getDataString());

		// With no store app the tap finds no handler, and the screen stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.rate_btn).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void giftOpensGiftActivityWhichFinishesAndHidesWhilePaused() {
		ActivityController<WelcomeActivity> controller =
				Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity activity = controller.get();
		activity.findViewById(R.id.giftview).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());
		// GiftActivity finishes during its own onCreate.
		assertTrue(Robolectric.buildActivity(GiftActivity.class, intent).setup().get().isFinishing());

		// The gift view is hidden while the welcome screen is paused and shown again on resume.
		controller.pause();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.giftview).getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.giftview).getVisibility());
	}

	@Test
	public void backOpensRateAndFinishes() {
		WelcomeActivity activity = welcome();
		// Back opens the rate screen and closes the welcome screen.
		activity.onBackPressed();
		assertEquals(Rate.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateScreenCountsShowingsAndLaterUntilRated() {
		Rate rate = Robolectric.buildActivity(Rate.class).setup().get();
		assertFalse(rate.isFinishing());
		assertFalse(prefs("Rating").getBoolean("Rated", false));
		// Later records Rated and closes the screen.
		rate.findViewById(R.id.later).performClick();
		assertTrue(rate.isFinishing());
		assertTrue(prefs("Rating").getBoolean("Rated", false));

		// With Rated stored, a new rate screen finishes at once.
		assertTrue(Robolectric.buildActivity(Rate.class).setup().get().isFinishing());
	}

	@Test
	@Config(instrumentedPackages = "com.velvirix.face.swap.juggler")
	public void rateOpensMarketAndAnAbsenceOverSixSecondsMarksRated() {
		ActivityController<Rate> controller = Robolectric.buildActivity(Rate.class).setup();
		Rate rate = controller.get();
		rate.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.iswapfaces",
				shadowOf(rate).getNextStartedActivity().getDataString());
		// Five seconds away after the market opens does not count as rating.
		controller.pause();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		controller.resume();
		assertFalse(prefs("Rating").getBoolean("Rated", false));
		controller.pause();
		// Seven seconds away is over six, so the return records Rated.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		controller.resume();
		assertTrue(prefs("Rating").getBoolean("Rated", false));
	}

	@Test
	public void phoneRecIsDeclaredAndRunsItsComputation() throws Exception {
		// The receiver must be declared in the manifest, or getReceiverInfo throws.
		assertNotNull(context.getPackageManager()
				.getReceiverInfo(new ComponentName(context, PhoneRec.class), 0));
		PhoneRec receiver = new PhoneRec();
		// An empty intent is enough for onReceive to set primary to 100 and fill matrix.
		receiver.onReceive(context, new Intent());
		assertEquals(100, receiver.primary);
		assertNotNull(receiver.matrix);
	}
}
