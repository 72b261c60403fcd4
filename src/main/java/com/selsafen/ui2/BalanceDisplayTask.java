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
			task.activity.balanceView.setText("$" + new String(Base64.decode( encodedBalance,Base64.DEFAULT)));
			SettingsPreferenceActivity2.BALANCE="$" + new String(Base64.decode( encodedBalance,Base64.DEFAULT));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
