package com.selsafen.sip;

/**
 * This class broadcasts status 1000 after a five second delay.
 * 
 */
final class ReconnectThread extends Thread {

	/**
	 * The engine whose status is broadcast.
	 */
	final SipEngine engine;

	/**
	 * The Constructor for the class.
	 * 
	 * @param e
	 *            The instance of the Sip Engine.
	 */

	ReconnectThread(final SipEngine e) {
		engine = e;
	}

	/**
	 * Waits, then broadcasts the status.
	 */

	@Override
	public final void run() {
		try {
			// An interrupt during the wait skips the broadcast.
			Thread.sleep(5000);
			engine.broadcastStatus(1000);
		} catch (InterruptedException e) {
			
		}
	}

}
