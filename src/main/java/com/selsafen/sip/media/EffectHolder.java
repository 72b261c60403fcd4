/*
 * Static slots for the three audio effects that RtpPlayer creates on its recorder's session. Each
 * slot stays null until that effect is created.
 */
package com.selsafen.sip.media;

import android.annotation.SuppressLint;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

@SuppressLint("NewApi")
public final class EffectHolder {
    public static NoiseSuppressor noiseSuppressor;
    public static AcousticEchoCanceler echoCanceler;
    public static AutomaticGainControl gainControl;
}
