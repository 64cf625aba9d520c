/*
 * Splash screen that shows the loading layout, then opens WelcomeActivity and finishes itself when
 * a 2.5 second countdown ends. onDestroy cancels the timer, so leaving the screen early does not
 * start the welcome screen. No method in this class calls the three helper methods; they only
 * write the primary, secondary and matrix fields.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.iswapfaces.R;

public class LoadingScreen extends Activity {
	
	int primary,secondary;
	Matrix matrix;
	MyCount splashtimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		try {
			// 2500 ms in total, with a tick every 500 ms; onTick does nothing, so only onFinish
			// has an effect.
			splashtimer = new MyCount(2500, 500);
			splashtimer.start();
		} catch (Exception ein) {
			ein.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashtimer.cancel();
	}
	
	void setPointer(){
		int i;
		 // i also grows inside the body, so it steps 0, 2, 4 and the loop exits with i at 100.
		 for(i =0; i < 100; i++) {
			 i++;
			 int k=i+1;
			 int sum=k+k+i;
		 }
		 primary=i;
	}
	void getArea(){
		int i=0;
		int k=i+1;
		 for(i =0; i < 100; i++) {
			 i++;
			 k=k+k+i;
		 }
		 primary=k;
		 secondary=i;
	}
	
	void rotateArea(float angle){
		int i=0;
		int k=i+i;
		 for(i =0; i < 100; i++) {
			 i++;
			 k=k+k+i;
			 Matrix m= new Matrix();
			 m.setRotate(angle);
			 m.setScale(1.3f, 1.4f);
			 this.matrix= m;
		 }
		 primary=i;
		 secondary=k;
	}

	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent info = new Intent(LoadingScreen.this, WelcomeActivity.class);
			startActivity(info);
			LoadingScreen.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
