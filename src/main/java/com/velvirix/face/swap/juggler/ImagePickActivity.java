/*
 * Shows the welcome screen, where one button opens the gallery picker and the other opens the
 * camera, and sends the chosen photo on to SwapAreaActivity. For the camera, captureImage first
 * inserts an empty MediaStore row and passes its URI as the output target; onActivityResult then
 * turns the returned or stored URI into a file path with getPath. The static mImageCaptureUri
 * carries the URI from the capture launch to the result handler, and the two request codes tell
 * the results apart.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.iswapfaces.R;

import java.io.File;
import java.io.IOException;

public class ImagePickActivity extends Activity {

	/**
	 * The request codes are compared in onActivityResult to decide whether the result came from
	 * the camera or from the gallery.
	 */
	private final static int PICK_FROM_CAMERA = 1;
	private final static int PICK_FROM_GALLERY = 2;
	AlertDialog dialog = null;

	/**
	 * Static, so a URI set before the camera opens is still readable in onActivityResult even if
	 * the activity was recreated in the same process.
	 */
	static Uri mImageCaptureUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		Button pick = (Button) findViewById(R.id.button_pick);

		Button take = (Button) findViewById(R.id.button_take);

		pick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPickPhotoAction();
			}
		});

		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageManager pm = getPackageManager();
				try {
					// Opening and at once releasing the camera checks that it can be used. A
					// failure, or a null from a device with no back camera that then fails on
					// release, raises a RuntimeException that is caught below, so no capture
					// starts.
					Camera c = Camera.open();
					c.release();
					if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
						captureImage();
					}
				} catch (RuntimeException e) {
					// Camera could not be opened; nothing to capture.
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void doPickPhotoAction() {

		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		try {
			startActivityForResult(intent, PICK_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void doTakePhotoAction() // Gives uri of captured photo
	{
		// Save the photo taken to a temporary file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The timestamp in the name gives each capture its own file in the root of external
		// storage.
		mImageCaptureUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "tmp_contact_"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", true);

			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void captureImage() {

		String title = String.valueOf(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		// Take photo and store it in Picture Gallery.
		mImageCaptureUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	/**
	 * Reads the DATA column of the first row for the URI, which gives a file path for MediaStore
	 * content URIs. managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		startManagingCursor(cursor);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case PICK_FROM_CAMERA:
			// If the result was cancelled, do nothing.
			if (resultCode == RESULT_CANCELED)
				break;
			try {
				Intent intent = new Intent(this, SwapAreaActivity.class);

				Log.d("SF", "camera uri 1 " + mImageCaptureUri);
				// A URI returned in the result replaces the one stored before capture, and the
				// "uri" extra is the fallback when neither is set.
				if (data != null && data.getData() != null)
					mImageCaptureUri = data.getData();
				if (mImageCaptureUri == null && data != null) {
					mImageCaptureUri = (Uri) data.getParcelableExtra("uri");
				}
				Log.d("SF", "camera uri 3" + mImageCaptureUri);
			
				if (mImageCaptureUri == null)
					intent.putExtra("image-path", getPath(mImageCaptureUri));

				Log.d("SF", "camera uri 4" + mImageCaptureUri);
				// The rotation is only logged; it is not passed on to SwapAreaActivity.
				Log.d("SF", "rotation angle " + rotationForImage(this, mImageCaptureUri));
				
				// SwapAreaActivity starts only when a path is found. A null path leaves the user
				// on this screen with no message.
				String path = getPath(mImageCaptureUri);
				if (path != null) {
					intent.putExtra("image-path", path);
					intent.putExtra("image-uri", mImageCaptureUri);
					intent.putExtra("scale", true);

					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PICK_FROM_GALLERY:

			try {
				if (resultCode == RESULT_CANCELED)
					break;
				Intent intent = new Intent(this, SwapAreaActivity.class);
				// For a gallery pick the result intent carries the chosen image's content URI. A
				// null result intent throws a NullPointerException, which the catch below
				// swallows.
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri == null) {
					mImageCaptureUri = (Uri) data.getParcelableExtra("uri");
				}
				// The path, URI and scale flag are the three extras SwapAreaActivity receives, the
				// same ones the camera branch sends.
				intent.putExtra("image-path", getPath(mImageCaptureUri));
				intent.putExtra("image-uri", mImageCaptureUri);
				intent.putExtra("scale", true);
				startActivity(intent);
			} catch (Exception e) {
				// Failures are ignored.
			}
			break;
		}
	}
	
    /**
     * Content URIs read ORIENTATION from MediaStore and file URIs read the EXIF tag; any other
     * scheme gives 0.
     */
    public float rotationForImage(Context context, Uri uri) {
        // An empty cursor from the content query falls through to the final return of 0.
        if (uri.getScheme().equals("content")) {
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            } finally {
                c.close();
            }
        } else if (uri.getScheme().equals("file")) {
            try {
                ExifInterface exif = new ExifInterface(uri.getPath());
                return exifOrientationToDegrees(
                		exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
                		ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {
                Log.e("Image", "Error checking exif", e);
            }
        }
        return 0f;
    }
    
    /**
     * Example: ORIENTATION_ROTATE_270 gives 270. ORIENTATION_NORMAL, the flip values and unknown
     * values all give 0.
     */
    private float exifOrientationToDegrees(int exifOrientation) {        
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { 
        	return 90; 
    	} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { 
    		return 180; 
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { 
			return 270; 
		}            
        return 0;    
    }

}
