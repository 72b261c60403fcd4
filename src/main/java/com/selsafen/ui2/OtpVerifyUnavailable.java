/*
 * UI-thread fallback for any exception during OTP verification. It closes the progress dialog and
 * shows "Service Unavailable" rather than server text.
 */
package com.selsafen.ui2;

import android.widget.Toast;

final class OtpVerifyUnavailable implements Runnable {

    @Override
    public final void run()
    {
        parent.dialog.dismiss();
        Toast.makeText(parent.activity, "Service Unavailable", Toast.LENGTH_LONG).show();
    }

    OtpVerifyUnavailable(OtpVerifyTask parent)
    {
        super();
        this.parent = parent;
    }

    final OtpVerifyTask parent;
}
