package com.selsafen.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Prepares the device for a call.
 */
public final class CallUtils {

	/**
	 * Starts the proximity service, which MainActivity stops when the call ends.
	 */
	public static void prepareCall(Context context) {
		// Starting it again reuses the running service, so only one wake lock is taken.
		context.startService(new Intent(context, ProximityService.class));
	}
}
