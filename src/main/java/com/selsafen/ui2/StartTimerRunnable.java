/*
 * Run on the UI thread, it sets the call timer's base to the current elapsed time, so the
 * chronometer starts counting from 0:00.
 */
package com.selsafen.ui2;

import android.os.SystemClock;

final class StartTimerRunnable implements Runnable {

	final MainActivity activity;
	
	StartTimerRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
            this.activity.callTimer.setBase(SystemClock.elapsedRealtime());
            this.activity.callTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
