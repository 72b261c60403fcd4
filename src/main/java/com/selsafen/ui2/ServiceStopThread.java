/*
 * Last stage of sign-out, started by SignOutThread. It takes the SIP engine out of the foreground,
 * waits two seconds, shuts the engine down, stops the background service, closes the progress
 * dialog and both open screens, and then kills the app process.
 */
package com.selsafen.ui2;

import com.selsafen.sip.SipEngine;

final class ServiceStopThread extends Thread {

	@Override
	public final void run() {
		try {
			com.selsafen.sip.SipEngine.getInstance().stopForeground(true);
		} catch (Exception ignored) {
		}
		// An exception at any step from here on skips the remaining steps, including the process
		// kill.
		try {
			Thread.sleep(2000);
			SipEngine.getInstance().shutdown();
			signOutThread.settingsActivity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
			signOutThread.progressDialog.dismiss();
			Settingslist.instance.finish();
			MainActivity.instance.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	ServiceStopThread(SignOutThread signoutthread) {
		super();
		this.signOutThread = signoutthread;
	}

	final SignOutThread signOutThread;
}
