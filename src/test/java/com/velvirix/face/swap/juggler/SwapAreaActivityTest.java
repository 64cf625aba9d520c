/*
 * Builds photos with flat coloured blocks in known places, opens the editor on them, and checks
 * pixel colours of the kept result after swaps, mirrors, marker drags, pinches and rotation. The
 * blocks are not real faces, so detection reports none and the markers keep their fallback spots.
 * For 400x300 these are centres (100, 150) and (300, 150) with radius 300 / 6 = 50. touch fits the
 * photo into the view the same way SwapFaceView does, so the tests can give points in photo
 * pixels. save presses the save button and returns the static resultImage.
 */
package com.velvirix.face.swap.juggler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.iswapfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The editor loads the photo, the markers stand where no face was found, and the faces are
 * swapped, mirrored, moved, rotated and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SwapAreaActivityTest {

	/**
	 * A 400x300 photo: on the left marker a face that is red left of its centre and green right of
	 * it, and a blue face at (300, blueY). The markers stand at (100, 150) and (300, 150), 50 px.
	 */
	static File photo(int width, int height, int blueY) throws Exception {
		// The photo has a white ground, red at x 50..100 and green at 100..150 over y 100..200,
		// and a 100 px blue square centred on (300, blueY).
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawRect(50, 100, 100, 200, paint);
		paint.setColor(Color.GREEN);
		canvas.drawRect(100, 100, 150, 200, paint);
		paint.setColor(Color.BLUE);
		canvas.drawRect(250, blueY - 50, 350, blueY + 50, paint);
		// The name carries width and blueY, so photos with different layouts get different files.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
				"photo" + width + "x" + blueY + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Starts the editor as ImagePickActivity does and waits for the waiting screen to end. */
	static SwapAreaActivity editor(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapAreaActivity.class)
				.putExtra("image-path", photo.getAbsolutePath()).putExtra("scale", true);
		SwapAreaActivity activity = Robolectric.buildActivity(SwapAreaActivity.class, intent)
				.setup().get();
		// Three seconds covers the waiting screen, which the first test shows ending between 2.9
		// and 3.1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/** Sends a touch at points of the photo, mapped to the view as the view fits the photo. */
	private static void touch(SwapFaceView view, int action, float... photoPoints) {
		// scale and the centring offsets match the view's fit. For example, a 480x800 view and a
		// 400x300 photo give scale 1.2 and a y margin of (800 - 360) / 2 = 220, so photo point
		// (100, 150) goes to view (120, 400).
		float w = view.originalBitmap.getWidth(), h = view.originalBitmap.getHeight();
		float scale = Math.min(view.getWidth() / w, view.getHeight() / h);
		int count = photoPoints.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0, 1 and so on in argument order, so the second point pair is the
			// second finger.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = (view.getWidth() - w * scale) / 2 + photoPoints[2 * i] * scale;
			coords[i].y = (view.getHeight() - h * scale) / 2 + photoPoints[2 * i + 1] * scale;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0));
	}

	private static void drag(SwapFaceView view, float fromX, float fromY, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		// SwapFaceView adds each move's change from the last point, so the two half steps sum to
		// the full drag from (fromX, fromY) to (toX, toY).
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	static Bitmap save(SwapAreaActivity activity) {
		activity.findViewById(R.id.saveimage_btn).performClick();
		// Keeping the swap opens the preview and closes the editor.
		assertEquals(ResultPreviewActivity.class.getName(), WelcomeActivityTest.started(activity));
		assertTrue(activity.isFinishing());
		return SwapAreaActivity.resultImage;
	}

	private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
		// Comparing hex strings makes a failure print both ARGB values.
		assertEquals("pixel " + x + "," + y, Integer.toHexString(expected),
				Integer.toHexString(bitmap.getPixel(x, y)));
	}

	@Test
	public void largePhotoIsScaledThenEditorFollowsWaitingScreenWithNoFaceDialog() throws Exception {
		// This intent has no scale extra, yet the 1600x1200 photo is expected to load at 800x600.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapAreaActivity.class)
				.putExtra("image-path", photo(1600, 1200, 150).getAbsolutePath());
		SwapAreaActivity activity = Robolectric.buildActivity(SwapAreaActivity.class, intent)
				.setup().get();
		assertEquals(800, activity.swapview.originalBitmap.getWidth());
		assertEquals(600, activity.swapview.originalBitmap.getHeight());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Face Detected please adjust marker manually",
				shadowOf(dialog).getMessage().toString());
		assertEquals(View.INVISIBLE, activity.swapview.getVisibility());
		// The editor view stays hidden at 2.9 s and is shown by 3.1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.INVISIBLE, activity.swapview.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, activity.swapview.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.effects).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void photoIsTurnedByItsExifOrientation() throws Exception {
		File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
		try (FileInputStream in = new FileInputStream(photo(400, 300, 150));
				FileOutputStream out = new FileOutputStream(jpeg)) {
			// Re-encodes as JPEG so that an EXIF orientation tag can be written to the file.
			BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION,
				String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap loaded = editor(jpeg).swapview.originalBitmap;
		// A 90 degree orientation swaps the sides, so 400x300 loads as 300x400.
		assertEquals(300, loaded.getWidth());
		assertEquals(400, loaded.getHeight());
	}

	@Test
	public void swapAndSaveExchangesTheFacesAtThePhotoSize() throws Exception {
		SwapAreaActivity activity = editor(photo(400, 300, 150));
		activity.findViewById(R.id.swap_btn).performClick();
		assertEquals("Use finger to ZOOM and MOVE face", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.rotate_bg, shadowOf(activity.findViewById(R.id.rotate_btn)
				.getBackground()).getCreatedFromResId());
		Bitmap result = save(activity);
		assertEquals(400, result.getWidth());
		assertEquals(300, result.getHeight());
		// The blue face cut at the right marker now fills the left marker's circle of radius 50.
		// The two radii are equal, so nothing is scaled, and points 20 px either side of (100,
		// 150) are blue.
		assertColor(Color.BLUE, result, 80, 150);
		assertColor(Color.BLUE, result, 120, 150);
		// The left face now sits on (300, 150), red 20 px left of its centre and green 20 px
		// right.
		assertColor(Color.RED, result, 280, 150);
		assertColor(Color.GREEN, result, 320, 150);
	}

	@Test
	public void mirrorSwapFlipsEachFace() throws Exception {
		SwapAreaActivity activity = editor(photo(400, 300, 150));
		activity.findViewById(R.id.swap_mirrorimg_btn).performClick();
		assertEquals(R.drawable.rotate_bg, shadowOf(activity.findViewById(R.id.rotate_btn)
				.getBackground()).getCreatedFromResId());
		Bitmap result = save(activity);
		// Mirroring leaves the even blue square blue, but the left face arrives flipped: green on
		// the left and red on the right.
		assertColor(Color.BLUE, result, 100, 150);
		assertColor(Color.GREEN, result, 280, 150);
		assertColor(Color.RED, result, 320, 150);
	}

	@Test
	public void markerDraggedOntoFaceBeforeSwapCutsThatFace() throws Exception {
		// With blueY 80 the blue face sits at (300, 80), above the default marker. Before a swap a
		// drag moves the marker itself, here by (0, -70) onto the face.
		SwapAreaActivity activity = editor(photo(400, 300, 80));
		drag(activity.swapview, 300, 150, 300, 80);
		activity.findViewById(R.id.swap_btn).performClick();
		Bitmap result = save(activity);
		assertColor(Color.BLUE, result, 100, 150);
		// The left face lands on the moved marker, so red is 20 px left of (300, 80).
		assertColor(Color.RED, result, 280, 80);
	}

	@Test
	public void rotateNeedsASelectedFaceThenTurnsIt() throws Exception {
		SwapAreaActivity activity = editor(photo(400, 300, 150));
		activity.findViewById(R.id.swap_btn).performClick();
		View rotate = activity.findViewById(R.id.rotate_btn);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.rotationBar);
		// After a swap no face is selected, so rotate only shows a toast and the bar stays hidden.
		rotate.performClick();
		assertEquals("First Select Image", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// (300, 150) is inside the right marker, index 1, so selectedFace becomes 2.
		touch(activity.swapview, MotionEvent.ACTION_DOWN, 300, 150);
		touch(activity.swapview, MotionEvent.ACTION_UP, 300, 150);
		assertEquals(2, activity.swapview.selectedFace);
		rotate.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.setProgress(18000);
		Bitmap result = save(activity);
		// Turned 90 degrees clockwise: the red left half is now on top.
		assertColor(Color.RED, result, 300, 130);
		assertColor(Color.GREEN, result, 300, 170);
	}

	@Test
	public void dragMovesAndPinchZoomsSwappedFaceAndTouchBesideSelectsNone() throws Exception {
		SwapAreaActivity activity = editor(photo(400, 300, 150));
		activity.findViewById(R.id.swap_btn).performClick();
		SwapFaceView view = activity.swapview;
		// After a swap a drag changes the offset only, so the right face's offsetX becomes 40.
		drag(view, 300, 150, 340, 150);
		touch(view, MotionEvent.ACTION_DOWN, 340, 150);
		// A pointer-down for the finger at index 1, with the index packed into the action bits.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// The fingers start 20 px apart in photo pixels. The view measures the gap in view pixels,
		// but both are scaled alike, so the ratio holds.
		touch(view, secondDown, 340, 150, 340, 170);
		// The gap grows to 40 px, so zoom = 1 * 40 / 20 = 2. The first finger stays put, and with
		// two fingers down a move only zooms.
		touch(view, MotionEvent.ACTION_MOVE, 340, 150, 340, 190);
		touch(view, MotionEvent.ACTION_UP, 340, 150);
		// (200, 20) is outside both markers, so faceAt gives -1 and selectedFace becomes 0.
		touch(view, MotionEvent.ACTION_DOWN, 200, 20);
		touch(view, MotionEvent.ACTION_UP, 200, 20);
		assertEquals(0, view.selectedFace);
		Bitmap result = save(activity);
		// Moved to (340, 150) and zoomed twice: 40 px there are 20 px of the face.
		assertColor(Color.RED, result, 300, 150);
		assertColor(Color.GREEN, result, 380, 150);
		// (330, 230) is 10 px left of and 80 px below the face centre, which at zoom 2 is 5 px
		// left and 40 px below. That is inside the round cut and on the red half.
		assertColor(Color.RED, result, 330, 230);
	}

	@Test
	public void pathWithNoImageSendsUserBackToPicker() {
		// A path with no image behind it sends the user back to the picker and closes the editor.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapAreaActivity.class)
				.putExtra("image-path", "/nonexistent/photo.png");
		SwapAreaActivity activity = Robolectric.buildActivity(SwapAreaActivity.class, intent)
				.setup().get();
		assertEquals(ImagePickActivity.class.getName(), WelcomeActivityTest.started(activity));
		assertTrue(activity.isFinishing());
	}
}
