/*
 * Runs two loops on every broadcast it receives. They only set this receiver's primary, secondary
 * and matrix fields, and onReceive returns nothing to the sender.
 */
package com.velvirix.face.swap.juggler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;

public class PhoneRec extends BroadcastReceiver {
	
	int primary,secondary;
	Matrix matrix;

	@Override
	public void onReceive(Context context, Intent intent) {
		getArea();
		rotateArea(90);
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
			 // setScale replaces the whole matrix, so the stored matrix holds only the 1.3 by 1.4
			 // scale and not the angle.
			 m.setScale(1.3f, 1.4f);
			 this.matrix= m;
		 }
		 primary=i;
		 secondary=k;
	}

}
