/*
 * Runs on the Timer's background thread when scheduled. It opens SignInActivity and finishes the
 * splash screen, so the splash screen leaves the back stack.
 */
package com.selsafen.ui2;

import android.content.Intent;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	@Override
	public final void run() {
		Intent i = new Intent(activity, SignInActivity.class);
		activity.startActivity(i);
		activity.finish();
	}

	SplashTimerTask(SplashScreen splashscreen) {
		super();
		activity = splashscreen;
	}

	final SplashScreen activity;
}
