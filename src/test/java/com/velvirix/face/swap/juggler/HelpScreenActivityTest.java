/*
 * Drives the tutorial with synthetic swipes on the first child of the layer view, then checks
 * where the pages settle and what the tutorial opens. A swipe past two page widths is expected to
 * start the photo picker and finish the tutorial. A swipe of two thirds of a page is expected to
 * settle on the middle page and start nothing. The first test also checks the "called" flag in
 * "iconadpref", which the welcome screen's start button reads to choose between tutorial and
 * picker.
 */
package com.velvirix.face.swap.juggler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iswapfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The tutorial pages in its scroll view and opens the picker from its last page. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {

	/**
	 * Sends a down at (300, 200), ten moves that each add a tenth of the distance, and an up at
	 * the last point, 50 ms apart. For example, a width of 480 gives a distance of -980, so x
	 * steps 202, 104 and so on down to -680. A negative distance drags left, which scrolls the
	 * content forward.
	 */
	private static void swipe(View view, float distance) {
		long down = SystemClock.uptimeMillis();
		float x = 300, y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			x = 300 + distance * step / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50,
					MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up event ends the gesture, so the test expects the pages to settle on a page here
		// and not mid-drag.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, y, 0));
	}

	private HelpScreenActivity tutorial() {
		return Robolectric.buildActivity(HelpScreenActivity.class).setup().get();
	}

	private View pages(HelpScreenActivity activity) {
		// The test treats child 0 of the layer view as the scrolling page strip.
		return ((ViewGroup) activity.findViewById(R.id.layer)).getChildAt(0);
	}

	@Test
	public void swipeOntoLastPageOpensPickerAndFinishes() {
		// A current target refuses world-writeable preferences.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion =
				Build.VERSION_CODES.VANILLA_ICE_CREAM;
		HelpScreenActivity activity = tutorial();
		assertTrue(activity.getSharedPreferences("iconadpref", Context.MODE_PRIVATE)
				.getBoolean("called", false));
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Twenty pixels more than two full widths, so the drag ends beyond the start of the third
		// page and the test expects the last page.
		swipe(pages(activity), -2 * width - 20);
		assertEquals(ImagePickActivity.class.getName(), WelcomeActivityTest.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void swipeOntoMiddlePageSettlesThereAndOpensNothing() {
		HelpScreenActivity activity = tutorial();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		View pages = pages(activity);
		// Two thirds of a width is past the halfway point, so the nearest page is the second,
		// whose scroll offset is exactly one width. For example, width 480 drags 320 px, and 320 /
		// 480 rounds to 1.
		swipe(pages, -width * 2 / 3);
		// Lets the smooth scroll run to its end before scrollX is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(width, pages.getScrollX());
		// Settling on a page that is not the last starts nothing and leaves the tutorial open.
		assertNull(WelcomeActivityTest.started(activity));
		assertFalse(activity.isFinishing());
	}
}
