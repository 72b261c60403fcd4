/*
 * Shows a logo screen with the action bar hidden and runs SplashTimerTask once after 2 seconds.
 * Destroying the screen cancels the timer, so the task does not fire after the screen is gone.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.besto.app.dialer.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to come before setContentView, or the platform throws.
		getWindow().requestFeature( Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_startlogo);
		TimerTask task = new SplashTimerTask(this);
		// Schedule the timer for 2 seconds (2000ms).
		timer = new Timer();
		// A TimerTask runs on the Timer's own background thread, not the UI thread.
		timer.schedule( task , 2000);
		String platform = Build.MANUFACTURER;
		
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	// Back is ignored while the splash screen is showing.
	@Override
	public void onBackPressed(){
		
		
		
	}
}
