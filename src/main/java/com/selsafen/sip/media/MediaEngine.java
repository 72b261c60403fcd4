/*
 * Saves and restores device audio settings around a call, and switches the audio mode for a call.
 * saveAudioState must run before restoreAudioState, because only saveAudioState sets audioManager;
 * restoring without a prior save dereferences null.
 */
package com.selsafen.sip.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;

import com.selsafen.ui2.MainActivity;

public final class MediaEngine {
    static ToneGenerator toneGenerator = null;
    public MediaPlayer player = null;

    static int savedMode;
    static int savedRingerMode;
    static boolean savedSpeakerphone;

    static AudioManager audioManager;

    public static void saveAudioState() {
        audioManager = (AudioManager) MainActivity.appContext.getSystemService(Context.AUDIO_SERVICE);
        // Records mode, ringer mode and speakerphone state so they can be put back later.
        savedMode = audioManager.getMode();
        savedRingerMode = audioManager.getRingerMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        new StringBuilder().append(savedMode).append("-").append(savedRingerMode).append("-").append(savedSpeakerphone);
    }

    public static void restoreAudioState() {
        // Whatever was saved, the speakerphone is always restored as off.
        if (savedSpeakerphone) {
            savedSpeakerphone = false;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        // Mode and ringer mode go back to the values saved in the last saveAudioState call.
        audioManager.setMode(savedMode);
        audioManager.setRingerMode(savedRingerMode);
        new StringBuilder().append(savedMode).append("-").append(savedRingerMode).append("-").append(savedSpeakerphone);
    }

    public static void enterCallMode() {
        AudioManager manager = (AudioManager) MainActivity.appContext.getSystemService(Context.AUDIO_SERVICE);
        isSamsungDevice();
        // Switches to MODE_IN_COMMUNICATION, the mode for VoIP calls.
        manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    private static boolean isSamsungDevice() {
        try {
            String brand = Build.MANUFACTURER.toLowerCase();
            // Matches "samsung" anywhere in the lower-cased manufacturer string. Any exception
            // yields false.
            if (brand.indexOf("samsung") != -1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final void stopPlayer() {
        // Does nothing when no player has been assigned.
        if (player != null) {
            player.stop();
        }
    }
}
