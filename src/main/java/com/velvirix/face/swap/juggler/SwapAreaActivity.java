/*
 * Shows a face-swap editor for one picked photo and hands the edited result to a preview screen.
 * onCreate calls extractIntent, which decodes the photo through getBitmap: a bounds-only pass
 * picks a power-of-two sample size, a second pass decodes, and the EXIF orientation turns the
 * bitmap upright. If the bitmap is null, no layout is set and onStart sends the user back to
 * ImagePickActivity. Otherwise the SwapFaceView gets the image, stays hidden behind a waiting
 * screen for three seconds, and the buttons drive it. Saving draws the view into a bitmap held in
 * the static resultImage for the preview screen.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.iswapfaces.R;
import com.uwvipeq.rcvezyz233037.AdConfig;
import com.uwvipeq.rcvezyz233037.AdListener;
import com.uwvipeq.rcvezyz233037.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SwapAreaActivity extends Activity implements AdListener {
	Uri mReceivedUri;
	Uri saveUri;
	Bitmap image;
	/**
	 * Static so that ResultPreviewActivity can read the snapshot after this activity has finished;
	 * it is written only by the save button.
	 */
	static Bitmap resultImage;
	String mImagePath;
	String mImageSavePath;
	SwapFaceView swapview;
	ImageButton swap_btn;
	ImageButton mirror_swap_btn;
	ImageButton rotation_btn;
	ImageButton saveimage_btn;
	SeekBar rotationSeekBar;
	ProgressDialog progressDialog;
	Dialog dialogWindow;
	private AlertDialog alert;
	int areaCount;
	int areaValue;
	/**
	 * Limits the zoom and move hint toast to the first press of either swap button.
	 */
	boolean clickedOnce;
	Matrix m;
	private Main main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extractIntent();
		// A null image means decoding failed or no extras were passed, so nothing is set up here
		// and onStart redirects instead.
		if (image != null) {
			AdConfig.setAppId(0);
			AdConfig.setApiKey("YOUR_API_KEY");
			AdConfig.setAdListener(this);
			AdConfig.setCachingEnabled(true);
			AdConfig.setPlacementId(0);
			setContentView(R.layout.swapface);
			main = new Main(this);
			main.start360BannerAd(this);
			main.startInterstitialAd(AdConfig.AdType.smartwall);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.swapface_layout);
			layout.setBackgroundResource(R.drawable.waiting_screen);
			LinearLayout effects_layout = (LinearLayout) findViewById(R.id.effects);
			effects_layout.setVisibility(View.INVISIBLE);
			swapview = (SwapFaceView) findViewById(R.id.swapview);
			swapview.setImage(image);

			// A count of zero still leaves the editor usable; the dialog only tells the user to
			// place the marker by hand.
			if (swapview.getNoOffaceDetected() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("No Face Detected please adjust marker manually")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}

								});
				alert = builder.create();
				alert.show();

			}
			swapview.setVisibility(View.INVISIBLE);
			swap_btn = (ImageButton) findViewById(R.id.swap_btn);
			swap_btn.setOnClickListener(clickListener);
			saveimage_btn = (ImageButton) findViewById(R.id.saveimage_btn);
			saveimage_btn.setOnClickListener(clickListener);
			mirror_swap_btn = (ImageButton) findViewById(R.id.swap_mirrorimg_btn);
			mirror_swap_btn.setOnClickListener(clickListener);
			rotationSeekBar = (SeekBar) findViewById(R.id.rotationBar);
			rotationSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
			// The rotate button gets no listener here; it only starts working after one of the
			// swap buttons has been pressed.
			rotation_btn = (ImageButton) findViewById(R.id.rotate_btn);

			// replace the waiting screen with the editor after a short delay
			final Handler handler = new Handler();
			// Runs on the main thread after 3000 ms, swapping the waiting background for the
			// editor background and showing the effects bar and the swap view.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.swapface_layout);
					layout.setBackgroundResource(R.drawable.camera_bg);
					LinearLayout effects_layout = (LinearLayout) findViewById(R.id.effects);
					effects_layout.setVisibility(View.VISIBLE);
					effects_layout.setBackgroundResource(R.drawable.menubar_bg);
					swapview.setVisibility(View.VISIBLE);
					ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
					pb.setVisibility(View.INVISIBLE);
				}
			}, 3000);
		}

		getArea();
		rotateArea(80);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the null check in onCreate: without an image the user goes back to the picker
		// and this screen closes.
		if (image == null) {
			Intent intent = new Intent(this, ImagePickActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Both the bitmap and saveUri come from the "image-path" extra; the "image-uri" extra is
	 * stored but not used for decoding.
	 */
	void extractIntent() {
		Intent intent = getIntent();
		Bundle bu = intent.getExtras();
		if (bu != null) {
			mImagePath = bu.getString("image-path");
			mReceivedUri = (Uri) bu.getParcelable("image-uri");
			saveUri = getImageUri(mImagePath);
			image = getBitmap(mImagePath);
		}
	}

	/**
	 * Clears the selection and sets the swapped flag before drawing, so the snapshot is taken in
	 * that state. The view is laid out at the original bitmap's size, so the output has the
	 * photo's pixel size rather than the on-screen size.
	 */
	public Bitmap loadBitmapFromView(SwapFaceView v) {
		swapview.selectedFace = 0;
		swapview.swaped = true;
		swapview.invalidate();
		Bitmap returnedBitmap = Bitmap.createBitmap(
				v.originalBitmap.getWidth(), swapview.originalBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		v.layout(0, 0, v.originalBitmap.getWidth(),
				swapview.originalBitmap.getHeight());
		v.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Writes a PNG into a folder named after the app at the root of external storage, using the
	 * current time in milliseconds as the file name. Returns the file URI, or null if any
	 * exception occurs while writing.
	 */
	Uri saveImagetoFolder(Bitmap b) {
		Uri uri = null;
		String date = String.valueOf(System.currentTimeMillis());
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, outStream);

		String path = Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.app_name);
		File file = new File(path);
		// mkdir creates only the last folder level; the parent is the external storage root, which
		// already exists.
		if (!file.isDirectory()) {
			file.mkdir();
		}

		file = new File(path + File.separator + date + ".png");

		try {
			FileOutputStream fos;
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(outStream.toByteArray());
			fos.close();
			uri = Uri.fromFile(file);
			// Set before the scan starts because the scanner client reads this field when it
			// connects.
			mImageSavePath = file.getAbsolutePath();

			addPictureToMediaStore();
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory()));
			try {
				sendBroadcast(intent);
			} catch (SecurityException e) {
				// Newer platforms keep this broadcast to the system; the scan above still runs.
			}
		} catch (Exception e) {
			e.printStackTrace();
			uri = null;
		}
		return uri;
	}

	/**
	 * The anonymous client builds its own connection and connects in its instance initializer. It
	 * scans mImageSavePath as image/png once connected and disconnects when the scan completes.
	 */
	private void addPictureToMediaStore() {
		new MediaScannerConnection.MediaScannerConnectionClient() {
			MediaScannerConnection con = new MediaScannerConnection(
					getApplicationContext(), this);
			{
				con.connect();
			}

			@Override
			public void onMediaScannerConnected() {
				con.scanFile(mImageSavePath, "image/png");
			}

			public void onScanCompleted(String path, Uri uri) {
				con.disconnect();
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		if (alert != null) {
			if (alert.isShowing()) {
				alert.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps the bar so that progress 9000 is 0 degrees; for example, 13500 gives (13500 -
			// 9000) / 100 = 45 degrees and 4500 gives -45.
			swapview.rotateFace((float) (progress - 9000) / 100);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both swap buttons share the same steps and differ only in the flag passed to
			// swapFace, true for the mirrored face.
			switch (v.getId()) {
			case R.id.swap_btn:
				swapview.swapFace(false);
				rotation_btn.setClickable(true);
				rotation_btn.setOnClickListener(clickListener);
				rotation_btn.setBackgroundResource(R.drawable.rotate_bg);
				if (!clickedOnce) {
					Toast.makeText(SwapAreaActivity.this,
							"Use finger to ZOOM and MOVE face",
							Toast.LENGTH_LONG).show();
				}
				clickedOnce = true;
				LinearLayout effects_layout = (LinearLayout) findViewById(R.id.effects);
				effects_layout.setBackgroundResource(R.drawable.menubar_bg);
				break;
			case R.id.swap_mirrorimg_btn:
				swapview.swapFace(true);
				rotation_btn.setClickable(true);
				rotation_btn.setOnClickListener(clickListener);
				rotation_btn.setBackgroundResource(R.drawable.rotate_bg);
				if (!clickedOnce) {
					Toast.makeText(SwapAreaActivity.this,
							"Use finger to ZOOM and MOVE face",
							Toast.LENGTH_LONG).show();
				}
				clickedOnce = true;

				LinearLayout effects_lay = (LinearLayout) findViewById(R.id.effects);
				effects_lay.setBackgroundResource(R.drawable.menubar_bg);
				break;
			case R.id.saveimage_btn:
				// The snapshot must be stored before the preview starts, because the preview reads
				// it from the static field.
				resultImage = loadBitmapFromView(swapview);
				Intent intent = new Intent(SwapAreaActivity.this,
						ResultPreviewActivity.class);
				startActivity(intent);
				SwapAreaActivity.this.finish();
				break;
			case R.id.rotate_btn:
				// A selectedFace of 0 means no face is selected, so the bar is shown only when a
				// face is selected.
				if (swapview.selectedFace == 0) {
					Toast.makeText(SwapAreaActivity.this, "First Select Image",
							Toast.LENGTH_LONG).show();
				} else {
					rotationSeekBar.setVisibility(View.VISIBLE);					
				}
				break;
			}
		}
	};

	void getArea() {
		int count = 0;
		int value = count + 1;
		for (count = 0; count < 100; count++) {
			count++;
			value = value + value + count;
		}
		areaValue = value;
		areaCount = count;
	}

	// rotate

	void rotateArea(float i) {
		int count = 0;
		int value = count + count;
		for (count = 0; count < 100; count++) {
			count++;
			value = value + value + count;
			m = new Matrix();
			m.setRotate(i);
			m.setScale(1.3f, 1.4f);

		}
		areaValue = count;
		areaCount = value;
	}

	/**
	 * Returns null if the file cannot be opened or read. The stream is opened twice because the
	 * first, bounds-only decode consumes it.
	 */
	private Bitmap getBitmap(String path) {

		Uri uri = getImageUri(path);
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// Decode image size only
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int scale = 1;
			// Chooses the power of two that brings the longer side closest to 800. For a 3000x2000
			// photo: log(800/3000)/log(0.5) = 1.907, which rounds to 2, so scale 4 decodes about
			// 750x500. For a 1000-pixel side the ratio 0.32 rounds to 0, giving scale 1, so the
			// image is decoded at full size.
			if (o.outHeight > 800 || o.outWidth > 800) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(800
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			// The URI built by getImageUri has the file scheme, so this reads the EXIF tag;
			// rotation is applied only for a nonzero angle.
			float r = rotationForImage(this, uri);
			if (r > 1 || r < -1) {
				return rotate(b, (int) r);
			}
			return b;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Rotates around the bitmap's center. If a new bitmap is produced, the input is recycled, so
	 * callers must use only the returned bitmap.
	 */
	public Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}
		return b;
	}

	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

	void saveImage(Bitmap bitmap) {
		String filename = "swapface.jpg";
		File pictureFileDir = Environment.getExternalStorageDirectory();
		File pictureFile = new File(pictureFileDir, filename);
		FileOutputStream os;
		try {
			os = new FileOutputStream(pictureFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
			os.flush();
			os.close();
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Content URIs are resolved by the MediaStore orientation column and file URIs by their EXIF
	 * tag. Any other scheme, or an EXIF read error, gives 0.
	 */
	public float rotationForImage(Context context, Uri uri) {
		if (uri.getScheme().equals("content")) {
			String[] projection = new String[] { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(uri, projection,
					null, null, null);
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
				return exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {
				return 0f;
			}
		}
		return 0f;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only the three pure rotation tags map to angles; normal, mirrored, transposed and unknown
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

	@Override
	public void noAdListener() {
	}

	@Override
	public void onAdCached(AdConfig.AdType arg0) {
	}

	@Override
	public void onAdClickedListener() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdError(String arg0) {
	}

	@Override
	public void onAdExpandedListner() {
	}

	@Override
	public void onAdLoadedListener() {
	}

	@Override
	public void onAdLoadingListener() {
	}

	@Override
	public void onAdShowing() {
	}

	@Override
	public void onCloseListener() {
	}

	@Override
	public void onIntegrationError(String arg0) {
	}

}
