package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Google Play services availability check, which can't be had here: this device
 * has no Google Play services.
 */
final class d {
    /** No Google Play services version is installed. */
    static final int a = 0;

    /** Always 1, services missing. */
    static int a(Context context) {
        return 1;
    }

    /** A missing service is never being updated. */
    static boolean a(Context context, int code) {
        return false;
    }
}
