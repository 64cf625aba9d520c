package com.velvirix.face.swap.juggler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iswapfaces.R;

@SuppressLint("NewApi")
public class HelpScreenActivity extends Activity {

	private CustomHorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		// Marks the tutorial as shown by storing "called" = true in the "iconadpref" preferences;
		// commit() writes synchronously before the layout is built.
		SharedPreferences statusPref = getSharedPreferences("iconadpref", Context.MODE_PRIVATE);
		SharedPreferences.Editor statusEditor = statusPref.edit();
		statusEditor.putBoolean("called", true);
		statusEditor.commit();
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Create the top-level horizontal scroll view.
		
		horizontalScrollView = new CustomHorizontalScrollView(this, 3, width);
		// The SDK level is read by reflection, and over-scroll mode is set only on level 9 and
		// above.
		if (getVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);
		// Reaching the last page opens the picker and finishes this activity, so Back does not
		// return to the tutorial.
		horizontalScrollView.setEndAction(new CustomHorizontalScrollView.OnEndAction() {
			
			@Override
			public void onLastPage() {
				startActivity(new Intent(HelpScreenActivity.this, ImagePickActivity.class));
				finish();
			}
		});
		linearLayout=(LinearLayout)findViewById(R.id.layer);

		// Add the scroll view to the top level layout.
		linearLayout.addView(horizontalScrollView);

		// Create the LinearLayout that will contain the Views that will be scrolled.
		LinearLayout scrollLayout = new LinearLayout(this);

		// Use FILL_PARENT because we want this child LinearLayout to take up the entire screen.
		ViewGroup.LayoutParams scrollLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		

		scrollLayout.setLayoutParams(scrollLayoutParams);

		/*
		 * Create the Views that will be added to scrollLayout.
		 */
		// Create ImageViews with the tutorial images and add them to the linearLayout.
		ImageView scrollThumb;
		
		// Each page is exactly one screen width wide, so three pages span 3 * width; this matches
		// the page count passed to the scroll view.
		ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);
		
		// Pages 1 and 2 show the tutorial images, stretched with FIT_XY to fill the page.
		for (int i = 1; i <= 3; i++) {
			scrollThumb = new ImageView(this);
			scrollThumb.setLayoutParams(imageLayoutParams);
			if (i == 1) {
				scrollThumb.setImageResource(R.drawable.tutorial1);
				scrollThumb.setScaleType(ImageView.ScaleType.FIT_XY);
				scrollLayout.addView(scrollThumb);
			} else if (i == 2) {
				scrollThumb.setImageResource(R.drawable.tutorial2);
				scrollThumb.setScaleType(ImageView.ScaleType.FIT_XY);
				scrollLayout.addView(scrollThumb);
			}
			else if (i == 3) {
				// Empty last page; scrolling onto it ends the tutorial.
				scrollLayout.addView(scrollThumb);
			}
		}

		horizontalScrollView.addView(scrollLayout);

	}
	
	/**
	 * Returns SDK_INT when present, otherwise parses the older string field SDK, and falls back to
	 * 0 if both lookups fail.
	 */
	public int getVersion() {
	    int sdkVersion;
	    try {
	        sdkVersion = Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
	    } catch (Exception e) {
	        try {
	            sdkVersion = Integer.parseInt((String) Class.forName("android.os.Build$VERSION").getField("SDK").get(null));                   
	        } catch (Exception e1) {        
	            sdkVersion = 0;
	        }
	    }            

	    return sdkVersion;
	}
}
