/*
 * Runs on the UI thread to show a balance reply: it decodes the Base64 text, puts a dollar sign in
 * front, sets it on the main screen's balance view and keeps it in a shared static.
 */
package com.selsafen.ui2;

import android.util.Base64;

final class BalanceDisplayTask implements Runnable {
	final BalanceFetchTask task;
	final String encodedBalance;
	
	BalanceDisplayTask(BalanceFetchTask balanceFetchTask, String balance) {
		this.task = balanceFetchTask;
		this.encodedBalance = balance;
	}
	
	@Override
	public final void run() {
		try {
			String balance = "$" + new String(Base64.decode( encodedBalance,Base64.DEFAULT));
			task.activity.balanceView.setText(balance);
			SettingsPreferenceActivity2.BALANCE = balance;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
