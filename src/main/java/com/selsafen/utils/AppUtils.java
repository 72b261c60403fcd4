package com.selsafen.utils;

import android.content.Context;
import android.content.Intent;

import com.selsafen.ui2.IncomingCallActivity;

/**
 * Brings up the app's screens from outside an activity.
 */
public final class AppUtils {

	/**
	 * Shows the incoming call screen.
	 */
	public static void refresh(Context context) {
		// NEW_TASK lets a service or application context start the screen; without it such a start
		// throws.
		context.startActivity(new Intent(context, IncomingCallActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
