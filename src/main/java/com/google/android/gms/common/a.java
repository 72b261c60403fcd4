/*
 * Wraps d with a shared singleton, a constant copied from d, and a static status check.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class a {
    public static final int a = d.a;
    private static final a b = new a();

    a() {
    }

    public static a a() {
        return b;
    }

    public static int a(Context context) {
        int checkAvailability = d.a(context);
        // Reports 18 instead whenever d accepts the status it returned.
        return d.a(context, checkAvailability) ? 18 : checkAvailability;
    }
}
