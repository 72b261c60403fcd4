/*
 * Activity that only inflates the activity_aftercall layout when created and holds no state or
 * logic of its own.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.os.Bundle;

import com.besto.app.dialer.R;

public class AfterCall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aftercall);
	}

}
