/*
 * Callbacks for SIP session start, session stop and each SIP event.
 */
package com.selsafen.ui2;

public interface SipEventCallback {

	public abstract void onSessionStopped();

	public abstract void onSipEvent(org.zoolu.b.f.e event);

	public abstract void onSessionStarted();
}
