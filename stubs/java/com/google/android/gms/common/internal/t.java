package com.google.android.gms.common.internal;

/**
 * Stand-in for the Google Play services precondition helper, which can't be had here.
 */
public final class t {
    /** Throws IllegalArgumentException with the message when the condition is false. */
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
