/*
 * Hangs up the SIP engine's current call session; any failure, including a null session, is
 * printed and dropped.
 */
package com.selsafen.ui2;

import com.selsafen.sip.SipEngine;

final class StopSipRunnable implements Runnable {
    
    final MainActivity activity;
    
    StopSipRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            SipEngine.getInstance().callSession.hangUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
