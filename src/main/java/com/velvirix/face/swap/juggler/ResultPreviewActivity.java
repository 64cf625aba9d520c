/*
 * Shows the swapped-face result inside a coloured frame and lets the user save it as a PNG, share
 * it or start again from the picker. The image comes from the static SwapAreaActivity.resultImage.
 * Saving writes to the Face_Swap folder on external storage, then asks the media scanner to add
 * the file to the gallery. A StartApp interstitial loads on creation and is shown as soon as it
 * arrives.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iswapfaces.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultPreviewActivity extends Activity {

	Bitmap faceBitmap;
	Button start;
	/**
	 * Ends with a slash, because saveBitmapToFile joins the folder and the file name by plain
	 * concatenation.
	 */
	final String LOCAL_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Face_Swap/";
	boolean saved;
	String file_name;
	RelativeLayout rl;
	public static float screenWidth, screenHeight;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.saveimage);
		startAppAd = new StartAppAd(this);	
        startAppAd.loadAd(new AdEventListener()
        {
                @Override
                public void onReceiveAd(Ad arg0) {
                	startAppAd.showAd();
		        }
		        @Override
		        public void onFailedToReceiveAd(Ad arg0) {
		        }
         });
		// The name is fixed once per screen, so repeated saves and shares write to the same file.
		file_name = System.currentTimeMillis() + ".png";
		Bitmap mBitmap = SwapAreaActivity.resultImage;
		Bitmap framebg = BitmapFactory.decodeResource(getResources(),
				R.drawable.screen6_image_holder);
		float scalefactor;
		// Portrait images are fitted to the frame's height and others to its width. Example: a
		// 400x800 image with a 600-pixel-high frame gets a factor of 0.75 and becomes 300x600.
		if (mBitmap.getWidth() < mBitmap.getHeight())
			scalefactor = framebg.getHeight() / (mBitmap.getHeight() * 1.0f);
		else
			scalefactor = framebg.getWidth() / (mBitmap.getWidth() * 1.0f);
		mBitmap = Bitmap.createScaledBitmap(mBitmap,
				(int) (mBitmap.getWidth() * scalefactor),
				(int) (mBitmap.getHeight() * scalefactor), true);
		// The border is 3% of the scaled width on every side. Example: a width of 300 gives 9, so
		// the framed bitmap is 318x618.
		int thick = (int) (mBitmap.getWidth() * 0.03f);
		Bitmap result = Bitmap.createBitmap(mBitmap.getWidth() + thick * 2,
				mBitmap.getHeight() + thick * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawARGB(200, 123, 166, 188);
		canvas.drawBitmap(mBitmap, thick, thick, null);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageBitmap(result);
		image.setAdjustViewBounds(true);

	}
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			share();
			break;

		case R.id.again:
			startActivity(new Intent(this, ImagePickActivity.class));
			finish();
			break;

		default:
			try {
				// Any view other than share and again saves the file. What is saved is the
				// unframed resultImage, not the framed preview.
				saved = saveBitmapToFile(LOCAL_PATH, file_name,
						SwapAreaActivity.resultImage);
				if (saved) {
					addPictureToMediaStore();
					Toast.makeText(this,
							"Image Saved to SD Card in Face Swap Folder",
							Toast.LENGTH_LONG).show();
					Log.e("preview",
							"file://" + Environment.getExternalStorageDirectory());
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
				e.printStackTrace();
			}
			break;
		}
	}

	void share() {
		// share saves first if needed and stops with a toast when the save fails, so the chooser
		// is never offered a missing file.
		if (!saved) {
			boolean saved = saveBitmapToFile(LOCAL_PATH, file_name,
					SwapAreaActivity.resultImage);
			if (!saved) {
				Toast.makeText(this,
						"Could not save to temporary location...\nPlease insert SD card",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		addPictureToMediaStore();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(LOCAL_PATH, file_name)));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "swapped faces");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(shareIntent, "Choose"));
	}
	private StartAppAd startAppAd;

	/**
	 * Returns the result of compress, or false on any exception or when external storage is not
	 * mounted; the unmounted case also shows a toast.
	 */
	boolean saveBitmapToFile(String path, String filename, Bitmap bitmap) {
		boolean ret = false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path + filename);
				ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = false;
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}

		} else {
			Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG)
					.show();
		}
		return ret;
	}
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	private void addPictureToMediaStore() {
		// The scan starts only once the connection is ready, and the client disconnects itself
		// when the scan completes, so the caller does not keep a reference to it.
		class MyMediaScannerConnectionClient implements
				MediaScannerConnection.MediaScannerConnectionClient {
			private MediaScannerConnection con;

			MyMediaScannerConnectionClient() {
				con = new MediaScannerConnection(getApplicationContext(), this);
				con.connect();
				Log.i("check", "Connection to MediaStore created...");
			}

			@Override
			public void onMediaScannerConnected() {
				con.scanFile(LOCAL_PATH + file_name, "image/png");
				Log.i("check", "mImageSavePath scanning started..." + LOCAL_PATH
						+ file_name);
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				con.disconnect();
			}
		}
		new MyMediaScannerConnectionClient();
	}
}
