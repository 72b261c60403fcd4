/*
 * Posted to the UI thread to show 0:00 on the call timer; any error is only printed.
 */
package com.selsafen.ui2;

final class ResetTimerRunnable implements Runnable {

	final MainActivity activity;
	
	ResetTimerRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			this.activity.callTimer.setText("0:00");
		} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
}
