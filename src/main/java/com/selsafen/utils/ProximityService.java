package com.selsafen.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * Turns the screen off while the phone is held to the ear, from the start of a call until it is
 * stopped.
 */
public final class ProximityService extends Service {

	PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "dialer:proximity");
		// Acquired without a timeout, so the screen-off lock holds until the service is destroyed.
		wakeLock.acquire();
	}

	@Override
	public void onDestroy() {
		// onCreate and onDestroy run once per instance, so each acquire gets exactly one release.
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
