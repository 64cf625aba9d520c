/*
 * Runs a logging version of the scan demo. Touching down starts lineAnim on ivRay, and every
 * animation end restarts it and counts a pass. Touching up stops the ray and halves the count,
 * starting a countdown Timer only when the result exceeds 2.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class Scanning extends Activity implements Animation.AnimationListener {
	Animation lineAnim;
	ImageView ivThumb;
	ImageView ivRay;
	int scanCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}

	void initialise() {
		
		// The ray stays hidden until the first touch shows it.
		ivRay.setVisibility(View.INVISIBLE);
		
		// Registers this activity so that onAnimationEnd drives the repeating sweep.
		lineAnim.setAnimationListener(this);
	}

	// /// Touch Listener///////////////
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			 

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d("fps", "actino down");
					ivRay.setAnimation(lineAnim);
					ivRay.setVisibility(View.VISIBLE);
					lineAnim.start();

					// Consuming the down event makes the view send the matching ACTION_UP.
					return true;

				case MotionEvent.ACTION_UP:
					 
					
					ivRay.clearAnimation();
					
					int scansNeeded = scanCount / 2;
					scanCount = 0;

					// Needs at least 6 passes, since 6 / 2 = 3 is the smallest result above 2.
					if (scansNeeded > 2) {
						
						// Runs 6000 ms with a tick every 2000 ms, logging the time left at each
						// tick.
						Timer timer = new Timer(6000,2000);
						timer.start();
					} else {
						Log.d("fps", "press for long....");
					 
					}

				default:

				}

			return false;
		}
		
	};

	public void onAnimationEnd(Animation animation) {
		ivRay.startAnimation(lineAnim);

		scanCount++;
		Log.d("fps", "onAnimationEnd ScanCount--->>"+scanCount);

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
	
	 
	
	 class Timer extends CountDownTimer{		 
		 
		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			 
		}

		@Override
		public void onFinish() {
			 
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.d("fps", "android tick time " + millisUntilFinished);
			
		}
		 
	 }
	 

}
