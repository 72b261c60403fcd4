/*
 * Starts login on StartActivity, reading opcodeValue when run rather than when constructed.
 */
package com.selsafen.ui2;

final class StartupRunnable implements Runnable {

	@Override
	public final void run() {
		parent.startLogin(StartActivity.opcodeValue);
	}

	StartupRunnable(StartActivity startactivity) {
		super();
		this.parent = startactivity;
	}

	final StartActivity parent;
}
