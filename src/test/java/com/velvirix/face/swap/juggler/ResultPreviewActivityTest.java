/*
 * Makes a real swap in the editor, keeps it, and starts the preview with the exact intent the
 * editor launched, so each test begins from the editor's output. The tests then check the framed
 * bitmap on screen, saving under mounted and unmounted external storage, sharing, and the again
 * button. saved is the file the preview names through its LOCAL_PATH and file_name fields.
 */
package com.velvirix.face.swap.juggler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.iswapfaces.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** The kept swap is previewed, saved, shared or left for another photo. */
@RunWith(RobolectricTestRunner.class)
public class ResultPreviewActivityTest {

	private ResultPreviewActivity preview;
	private File saved;

	@Before
	public void keepASwap() throws Exception {
		// A fresh 400x300 photo with both markers at their defaults, swapped and then kept.
		SwapAreaActivity editor = SwapAreaActivityTest.editor(SwapAreaActivityTest.photo(400, 300, 150));
		editor.findViewById(R.id.swap_btn).performClick();
		editor.findViewById(R.id.saveimage_btn).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		preview = Robolectric.buildActivity(ResultPreviewActivity.class, intent).setup().get();
		// The path is built before any save so that tests can check whether the file appears.
		saved = new File(preview.LOCAL_PATH, preview.file_name);
	}

	@Test
	public void previewFitsResultToFrameWithThreePercentBorder() {
		ImageView image = (ImageView) preview.findViewById(R.id.image);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The 400x300 result fitted to the 300 px wide frame is 300x225, with 9 px each side.
		assertEquals(318, shown.getWidth());
		// 300 by 400 times 225 plus two borders of 9 px, three percent of 300, gives 318 by 243.
		assertEquals(243, shown.getHeight());
		// (4, 4) lies inside the 9 px border, which the test expects at alpha 200.
		assertEquals(200, Color.alpha(shown.getPixel(4, 4)));
		// Frame point (75, 112) maps back by the 0.75 scale to about (100, 150), the left marker's
		// centre, where the swap put the blue face.
		assertEquals(Color.BLUE, shown.getPixel(9 + 75, 9 + 112));
	}

	@Test
	public void saveWritesPngToFaceSwapFolderOnlyWithSdCard() throws Exception {
		// Unmounted storage gives the SD card toast and writes no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		preview.findViewById(R.id.save).performClick();
		assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		preview.findViewById(R.id.save).performClick();
		assertEquals("Image Saved to SD Card in Face Swap Folder", ShadowToast.getTextOfLatestToast());
		assertEquals("Face_Swap", saved.getParentFile().getName());
		Bitmap png = BitmapFactory.decodeStream(
				new ByteArrayInputStream(Files.readAllBytes(saved.toPath())));
		// The saved PNG keeps the full 400 px photo width, not the preview size. (100, 150) is the
		// left marker centre, now blue.
		assertEquals(400, png.getWidth());
		assertEquals(Color.BLUE, png.getPixel(100, 150));
	}

	@Test
	public void shareSavesThenOffersThePng() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		preview.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Sharing saves first, so the stream is the file URI of the same PNG and the file exists
		// afterwards.
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(saved.exists());
	}

	@Test
	public void againOpensPickerAndFinishes() {
		preview.findViewById(R.id.again).performClick();
		// The again button opens the picker and closes the preview.
		assertEquals(ImagePickActivity.class.getName(), WelcomeActivityTest.started(preview));
		assertTrue(preview.isFinishing());
	}
}
