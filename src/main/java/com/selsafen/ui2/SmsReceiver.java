/*
 * Passes an incoming SMS to StartActivity.handleOtpSms for the OTP screen. Only the first PDU is
 * decoded, so a message split into several parts arrives as its first part alone.
 */
package com.selsafen.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		StartActivity.handleOtpSms(
				activity,
				SmsMessage
						.createFromPdu((byte[]) ((Object[]) intent
								.getExtras().get("pdus"))[0]));
	}

	SmsReceiver(StartActivity startactivity) {
		super();
		this.activity = startactivity;
	}

	final StartActivity activity;
}
