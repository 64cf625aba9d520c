/*
 * Displays a result screen of label and value TextViews. init, called from onCreate, gives all
 * fourteen views one asset font at size 30 and colours seven of them blue. Every TextView field
 * must reference a view before init runs, since each is dereferenced there. getFileNo returns one
 * of several fixed strings chosen at random.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ShowResultActivity extends Activity {

  

    boolean touchable = true;
 
	TextView etAge,
			etSkinColor,
			etReligion,
			etEyeColor,
			etNationality,
			etName,
			ivagesss,

			ivsex,

			viskincolor,

			religioniv,

			eye_colorbg,

			textView6, tvSex, ivname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {

		/* Load the external font */
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"futured.TTF");
		
		
		/* Set the newly created font to the TextViews */

		ivname.setTypeface(tf);
		etName.setTypeface(tf);
		ivagesss.setTypeface(tf);
		etAge.setTypeface(tf);
		ivsex.setTypeface(tf);
		tvSex.setTypeface(tf);
		viskincolor.setTypeface(tf);
		etSkinColor.setTypeface(tf);
		religioniv.setTypeface(tf);
		etReligion.setTypeface(tf);
		eye_colorbg.setTypeface(tf);
		etEyeColor.setTypeface(tf);
		textView6.setTypeface(tf);
		etNationality.setTypeface(tf);
		// setTextSize(int) takes scaled pixels, so the size grows with the user's font-scale
		// setting.
		ivname.setTextSize(30);
		etName.setTextSize(30);
		ivagesss.setTextSize(30);
		etAge.setTextSize(30);
		ivsex.setTextSize(30);
		tvSex.setTextSize(30);
		viskincolor.setTextSize(30);
		etSkinColor.setTextSize(30);
		religioniv.setTextSize(30);
		etReligion.setTextSize(30);
		eye_colorbg.setTextSize(30);
		etEyeColor.setTextSize(30);
		textView6.setTextSize(30);
		etNationality.setTextSize(30);

		// Color.rgb(0, 118, 183) packs to the opaque ARGB value 0xFF0076B7; the label views keep
		// their default colour.
		etName.setTextColor(Color.rgb(0, 118, 183));
		etAge.setTextColor(Color.rgb(0, 118, 183));

		tvSex.setTextColor(Color.rgb(0, 118, 183));

		
		 

		etSkinColor.setTextColor(Color.rgb(0, 118, 183));
		etReligion.setTextColor(Color.rgb(0, 118, 183));
		etEyeColor.setTextColor(Color.rgb(0, 118, 183));

		etNationality.setTextColor(Color.rgb(0, 118, 183));

		 
		// Both fonts are loaded and their results discarded, so neither is applied to any view.
		Typeface.createFromAsset(getAssets(), "georgiab.ttf");
		Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
		
		
	}
	

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			 

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			
				// Consumes only the down event; all other actions return false.
				return true;

			 

			default:

			}

			return false;
		}
	};

	

	String getFileNo() {
		// Math.random() lies in [0, 1), so the cast gives 0 to 9, e.g. 0.734 × 10 = 7.34 truncates
		// to 7 and selects case 7.
		double random = Math.random() * 10;
		String file = "";
		switch ((int) random) {

		case 0:

			file = "3235-1324-4532";

			break;

		case 1:

			file = "7989-3255-3533";

			break;

		case 2:

			file = "8478-4570-8758";

			break;

		case 3:

			file = "8598-9283-2832";

			break;

		case 4:

			file = "9892-9835-9382";

			break;

		case 5:

			file = "0935-3880-2983";

			break;

		case 6:

			file = "9283-2333-5322";

			break;

		case 7:

			file = "2983-3982-3298";

			break;

		case 8:

			file = "0925-9822-3985";

			break;

		case 9:

			file = "3532-4698-3983";

			break;

		case 10:

			file = "0982-8835-9837";

			break;

		default:

			file = "9857-3587-9283";

		}
		return file;
	}
}
