/*
 * Asks the user to rate the app, stopping for good once the "Rated" flag is set in the "Rating"
 * preferences. The flag is set when "Later" has been counted more than once, or when the user
 * comes back after leaving for more than 6 seconds.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iswapfaces.R;

public class Rate extends Activity {
SharedPreferences rating;
long resumeTime=0,pauseTime=0;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState); 
			// finish does not end onCreate, so the count below still rises even when the screen
			// closes at once.
			if(hasRated()){
				finish();
			}
			else{
				setContentView(R.layout.rate); 
			}
			rating=getSharedPreferences("Rating", MODE_PRIVATE);
			int later=rating.getInt("Later", 0);
			// Example: the first open moves Later from 0 to 1; a tap on Later then makes it 2,
			// which sets Rated.
			if(++later>1){
				putRated(true);
			}
			SharedPreferences.Editor myEditor=rating.edit();
			myEditor.putInt("Later", later);
			myEditor.commit();
			}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime=System.currentTimeMillis();
		// A pause longer than 6 seconds, as when the store page is opened, counts as having rated.
		// pauseTime of 0 skips the first resume.
		if(pauseTime!=0 && (resumeTime-pauseTime)>6000){ //6 seconds
			putRated(true);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		pauseTime=System.currentTimeMillis();		
	}

	private boolean hasRated(){
		rating=getSharedPreferences("Rating", MODE_PRIVATE);
		return rating.getBoolean("Rated", false);
	}

	public void onClickLater(View v){
		rating=getSharedPreferences("Rating", MODE_PRIVATE);
		int later=rating.getInt("Later", 0);
		if(++later>1){
			putRated(true);
		}
		SharedPreferences.Editor myEditor=rating.edit();
		myEditor.putInt("Later", later);
		myEditor.commit();
		finish();
	}
	
	public void onClickRate(View v){
		// The market: scheme needs a store app installed; without one the tap does nothing.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void putRated(boolean state){
	rating=getSharedPreferences("Rating", MODE_PRIVATE);
	SharedPreferences.Editor myEditor=rating.edit();
	myEditor.putBoolean("Rated", state);
	myEditor.commit();
		}

}
