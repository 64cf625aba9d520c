/*
 * Simulates a fingerprint scan with sound, vibration and speech. Holding a touch runs a line
 * animation that restarts at every end, counting passes and playing a sound and vibration per pass
 * as preferences allow. Releasing the touch stops the sweep, hides the scanner and clears the
 * "lockscreenrunning" flag. analysingThumImpression(true) disables touch, posts a spoken welcome
 * with the granted sound three seconds later, and after four seconds sets the flag back,
 * re-enables touch and finishes. The touchable field is shared between the UI and these threads
 * and gates the touch listener.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScanActivity extends Activity implements Animation.AnimationListener {
	// Shared Prefrences and Keys
	SharedPreferences setting_pref;
	/**
	 * Name of the private preferences file holding the "lockscreenrunning" flag, separate from
	 * setting_pref, which holds sounds, vibrate, back_button_enable and key_name.
	 */
	public static final String PREF_SCAN_INFO = "pref";
	// Variables
	int scanCount;
	// SystemServices
	Vibrator vibrator;
	RelativeLayout thumbScanner;
	// Sounds
	MediaPlayer sound_denied, sound_granted, sound_comparing,
	sound_scanning;
	ImageView scanner_line;
	ImageView status_bar;
	Animation lineAnim;
	AnimationDrawable analysing_animation;

	TextToSpeech textToSpeech;

	Handler mHandler = new Handler();
	ImageView scanner;
	/**
	 * While false, the touch listener skips every event and returns false; the granted flow clears
	 * it and resetViewState or the four-second thread set it back.
	 */
	boolean touchable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}

	void initialise() {
		

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key is consumed unless "back_button_enable" is true; the default is false,
			// so back is blocked when the setting was never saved.
			if (!setting_pref.getBoolean("back_button_enable", false))
				return true;
			else
				finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	void analysingThumImpression(boolean granted) {

		if (setting_pref.getBoolean("sounds", true))
			try {
				sound_comparing.start();
			} catch (Exception e) {
			}
		thumbScanner.setVisibility(View.INVISIBLE);

		// A false result only plays the comparing sound and hides the scanner, with no further
		// step.
		if (granted) {
			// ACCESS GRANTED
			Thread threadGrantedImpression = new Thread(new Runnable() {

				@Override
				public void run() {
					touchable = false;
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String name = setting_pref.getString("key_name",
									"XXXX");
							String firstname;
							// Keeps at most 10 characters, e.g. "ABCDEFGHIJKL" becomes
							// "ABCDEFGHIJ"; the greeting below reads key_name again, so it speaks
							// the full stored name.
							if (name.length() > 10) {
								firstname = name.substring(0, 10);

							} else {
								firstname = name;
							}
							if (setting_pref.getBoolean("sounds", true))
								try {
									// The engine initialises asynchronously, so the greeting is
									// spoken from onInit; the granted sound starts at once and may
									// overlap the speech.
									textToSpeech = new TextToSpeech(
											getApplicationContext(),
											new TextToSpeech.OnInitListener() {

												@Override
												public void onInit(int status) {

													textToSpeechConverter("Welcome Back "
															+ setting_pref
																	.getString(
																			"key_name",
																			""));
												}
											});

									sound_granted.start();
								} catch (Exception e) {
								}

						}
					}, 3000);
				}
			});
			threadGrantedImpression.start();

			// Sleeps 4000 ms, one second past the posted greeting, then writes the flag and
			// finishes from this background thread.
			Thread grantedImpressionStart = new Thread() {
				public void run() {
					try {
						Thread.sleep(4000);
						enableScanning(true);
						touchable = true;
						finish();

					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			};
			grantedImpressionStart.start();

		}
	}


	public void resetViewState() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				thumbScanner.setVisibility(View.VISIBLE);
				touchable = true;
			}
		});

	}

	public void textToSpeechConverter(String str) {

		// QUEUE_FLUSH drops any utterance still pending before speaking this one.
		textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);

	}

	public void enableScanning(boolean scan) {
		SharedPreferences pref = getSharedPreferences(
				ScanActivity.PREF_SCAN_INFO, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("lockscreenrunning", scan);
		// commit writes synchronously, so the flag is stored before finish() runs in the granted
		// thread.
		editor.commit();
	}

	protected void onStop() {
		super.onStop();
		try {
			if (sound_denied.isPlaying())
				sound_denied.stop();
			if (sound_granted.isPlaying())
				sound_granted.stop();
			if (sound_comparing.isPlaying())
				sound_comparing.stop();
			if (sound_scanning.isPlaying())
				sound_scanning.stop();
		} catch (Exception e) {
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		sound_denied.release();
		sound_granted.release();
		sound_comparing.release();
		sound_scanning.release();

	}

	public void onAnimationEnd(Animation animation) {
		// Restarting on every end gives a continuous sweep; each pass adds one to scanCount.
		scanner_line.startAnimation(lineAnim);
		scanCount++;

		if (setting_pref.getBoolean("sounds", true))
			try {

				sound_scanning.start();

			} catch (Exception e) {

			}

		if (setting_pref.getBoolean("vibrate", true))
			vibrator.vibrate(20);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	// /// Touch Listener///////////////
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		ImageView iv;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean consumed = false;
			SharedPreferences pref = getSharedPreferences(
					ScanActivity.PREF_SCAN_INFO, MODE_PRIVATE);

			if (touchable)
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					scanner_line.setAnimation(lineAnim);
					scanner_line.setVisibility(View.VISIBLE);
					iv.setVisibility(View.VISIBLE);
					lineAnim.start();
					consumed = true;
					break;

				case MotionEvent.ACTION_UP:
					sound_scanning.stop();
					scanner_line.clearAnimation();
					scanner_line.setVisibility(View.INVISIBLE);
					enableScanning(false);

					thumbScanner.setVisibility(View.INVISIBLE);

					// Integer division halves the pass count, e.g. 5 passes give 2.
					int scansNeeded = scanCount / 2;
					scanCount = 0;
					iv.setVisibility(View.INVISIBLE);

				default:

				}

			// Returning true on ACTION_DOWN makes the view deliver the rest of the gesture,
			// including the ACTION_UP that stops the sweep.
			return consumed;
		}
	};
}
