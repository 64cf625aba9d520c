/*
 * Runs the photo picker against a fake media store and checks the intent that opens the editor
 * after gallery and camera results. MediaRows is registered under MediaStore's authority, so the
 * picker's queries and inserts reach it. Row id n names entry n-1 of a static path list, and setUp
 * clears that list before each test. An insert appends a cache-dir path without creating the file,
 * which lets a test write the camera photo there afterwards. assertEditorOpensWith takes the next
 * started intent and checks its target and its path, URI and scale extras.
 */
package com.velvirix.face.swap.juggler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.iswapfaces.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A photo from the gallery or the camera opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickActivityTest {

	/** The phone's media store: one row a file, by its number. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Static so that the provider instance and the test see the same list. Because it outlives
		 * each test, setUp must clear it.
		 */
		static final List<String> files = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// Answers every query with exactly one row and ignores the selection and the order.
			// The DATA column gets the row's path and every other requested column gets 0.
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				// The URI's trailing id is one-based. Id 1 reads files.get(0), and an id past the
				// list size throws.
				row[i] = MediaStore.Images.Media.DATA.equals(projection[i])
						? files.get((int) ContentUris.parseId(uri) - 1) : 0;
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The title becomes a ".jpg" name in the cache dir. Only the path is recorded here.
			files.add(new File(getContext().getCacheDir(),
					values.getAsString(MediaStore.Images.Media.TITLE) + ".jpg").getPath());
			// The new id equals the new list size, so the first insert answers .../1 and the
			// second .../2. This matches the id minus one lookup in query.
			return ContentUris.withAppendedId(uri, files.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ImagePickActivity picker;

	@Before
	public void setUp() {
		MediaRows.files.clear();
		// Registered before the activity is built, so the picker's first media-store call already
		// reaches MediaRows.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		picker = Robolectric.buildActivity(ImagePickActivity.class).setup().get();
	}

	private void assertEditorOpensWith(String path, Uri uri) {
		Intent editor = shadowOf(picker).getNextStartedActivity();
		assertEquals(SwapAreaActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(path, editor.getStringExtra("image-path"));
		assertEquals(uri, editor.getParcelableExtra("image-uri"));
		// The picker always asks the editor to scale the photo.
		assertEquals(true, editor.getBooleanExtra("scale", false));
	}

	@Test
	public void pickedGalleryImageOpensEditorAndCancelOpensNothing() throws Exception {
		// Builds the 400x300 test photo and makes it row 1.
		String path = SwapAreaActivityTest.photo(400, 300, 150).getPath();
		MediaRows.files.add(path);
		Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

		picker.findViewById(R.id.button_pick).performClick();
		Intent pick = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// A cancelled pick starts nothing. The OK result that follows carries the row URI as data.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(picker).getNextStartedActivity());
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
		assertEditorOpensWith(path, row);
	}

	@Test
	public void cameraWritesIntoNewMediaRowThenOpensEditor() throws Exception {
		picker.findViewById(R.id.button_take).performClick();
		// Without the camera feature the take button starts nothing, and no row is inserted yet.
		assertNull(shadowOf(picker).getNextStartedActivity());

		shadowOf(picker.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		picker.findViewById(R.id.button_take).performClick();
		Intent capture = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The first insert of the test gives row 1, the URI handed to the camera.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), row);

		// The camera app saves its photo into the row's file.
		String path = MediaRows.files.get(0);
		Files.copy(SwapAreaActivityTest.photo(400, 300, 150).toPath(), new File(path).toPath());
		shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
		assertEditorOpensWith(path, row);

		// A camera app may also answer with an intent that holds no URI.
		picker.findViewById(R.id.button_take).performClick();
		capture = shadowOf(picker).getNextStartedActivity();
		// The second capture inserted a second row, so its file is entry 1.
		path = MediaRows.files.get(1);
		Files.copy(SwapAreaActivityTest.photo(400, 300, 150).toPath(), new File(path).toPath());
		// With no data in the answer, the editor gets the URI the picker put in EXTRA_OUTPUT,
		// which is row 2.
		shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEditorOpensWith(path, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}
}
