/*
 * Runs one call's audio path around a native codec session. Loading the class loads the native
 * library. The constructor prepares the native side, opens a session for the negotiated codec, and
 * sets up recorder and speaker at the codec's sample rate with optional effects, then starts both.
 * RtpSender reads and encodes from the recorder, and ReceiverThread instances feed packets into
 * playPacket, which decodes them to the speaker. The native session is closed only once the sender
 * and receiver flags and closeRequested are all set.
 */
package com.selsafen.sip.media;

import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selsafen.sip.codec.Codec;
import com.selsafen.sip.codec.CodecMap;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.SettingsPreferenceActivity2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public class RtpPlayer {

    /**
     * RtpSender sets this after a probe read; it chooses one read call per packet or two half-size
     * reads.
     */
    public static boolean singleRead = true;
    /**
     * Volatile because the sender thread polls it; while it is false the sender sleeps 500 ms per
     * loop and sends nothing.
     */
    public static volatile boolean transmitting = true;
    public static String echoPrefKey = "echo";
    public static String noisePrefKey = "noise";
    public static String gainPrefKey = "gaint";
    public static String settingsPrefKey = "settings";
    /**
     * Static, so each new player overwrites these values for all players.
     */
    static boolean echoEnabled = false;
    static boolean noiseEnabled = false;
    static boolean gainEnabled = false;
    public static String micBoostPrefKey = "mic_vol_boost";
    static String optimizationPrefKey = "optimization";
    public static String blank = "";
    private static HashMap dtmfCodes = new DtmfMap();
    int bufferSize = 0;
    int minRecordBufferSize = 0;
    public AudioRecord recorder = null;
    public AudioTrack speaker;
    /**
     * Samples per frame. The sender reads 11 frames, 1760 samples, per packet.
     */
    int frameSize = 160;
    private CodecMap codecMap = null;
    private Codec codec = null;
    final int channels = 1;
    final int frameDuration = 12;
    public boolean settingsEnabled = false;
    SharedPreferences preferences = null;
    /**
     * The sender loop runs while this is true; volatile so another thread can stop it.
     */
    public volatile boolean running = true;
    /**
     * Stays -1 until open returns a handle.
     */
    public int sessionHandle = -1;
    public boolean senderFinished;
    public boolean receiverFinished;
    public int mode;
    public boolean closeRequested;

    String text = "0";
    InetAddress remoteAddress = null;
    int remotePort;
    // placeholder key table for the native codec library
    short[] keyTable = new short[48];
    /**
     * Counts sends on the current socket. RtpSender resets it to 0 and replaces the socket when it
     * reaches 50.
     */
    int packetCount = 0;

    static {
        // Runs once at class initialization, before any native method here can be called.
        System.loadLibrary("jnizayan");
    }

    public RtpPlayer(int localRtpPort, String remoteHost, int remoteRtpPort, CodecMap codec) {

        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        settingsEnabled = preferences.getBoolean(RtpPlayer.settingsPrefKey, false);
        // prepare runs before open, so the native side is set up before a session exists.
        prepare(MainActivity.instance, keyTable);
        packetCount = 1;
        try {
            remoteAddress = InetAddress.getByName(remoteHost);
            remotePort = remoteRtpPort;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        this.codec = codec.codec;
        codecMap = codec;
        // The payload number is ORed into the low bits of 0x10c00. For payload 18 (0x12) the id is
        // 0x10c12.
        sessionHandle = open(0x10c00 | codec.codec.payloadNumber(), localRtpPort, 0, remoteHost);
        running = true;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        echoEnabled = preferences.getBoolean(echoPrefKey, true);
        noiseEnabled = preferences.getBoolean(noisePrefKey, true);
        gainEnabled = preferences.getBoolean(gainPrefKey, true);

        // With settings disabled, all three effects are forced on, whatever the individual
        // preferences say.
        if (!settingsEnabled) {
            echoEnabled = true;
            noiseEnabled = true;
            gainEnabled = true;
        }


        // Sized for 44100 Hz mono 16-bit and used as the recorder's buffer size.
        minRecordBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        bufferSize = codecMap.codec.sampleRate() / frameSize;

        bufferSize = (int) (bufferSize * 1.5);

        // VOICE_COMMUNICATION is the capture source the platform tunes for calls, and the effects
        // below attach to its session id.
        recorder = new AudioRecord(AudioSource.VOICE_COMMUNICATION, codec.codec.sampleRate(), AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minRecordBufferSize);

        int minPlayerBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        speaker = new AudioTrack(AudioManager.STREAM_VOICE_CALL, codec.codec.sampleRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minPlayerBufferSize, AudioTrack.MODE_STREAM);
        // These effect classes need API 16. Each effect is created only if its flag is set and the
        // platform reports it available, and create may return null, hence the null checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (RtpPlayer.echoEnabled && AcousticEchoCanceler.isAvailable()) {
				// The effects are kept in EffectHolder, where stopping the call releases them.
				EffectHolder.echoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
				if (EffectHolder.echoCanceler != null && !EffectHolder.echoCanceler.getEnabled()) {
					EffectHolder.echoCanceler.setEnabled(true);
				}
			}

			if (RtpPlayer.noiseEnabled && NoiseSuppressor.isAvailable()) {
				NoiseSuppressor ns = EffectHolder.noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
				if (ns != null && !ns.getEnabled()) {
					ns.setEnabled(true);
				}
			}

			if (RtpPlayer.gainEnabled && AutomaticGainControl.isAvailable()) {
				AutomaticGainControl agc = EffectHolder.gainControl = AutomaticGainControl.create(recorder.getAudioSessionId());
				if (agc != null && !agc.getEnabled()) {
					agc.setEnabled(true);
				}
			}
        }
        // Recording and playback start only after the effects are attached.
        recorder.startRecording();

        speaker.play();
    }

    /**
     * Synchronized so the sender and receiver threads cannot both pass the check. Clearing
     * closeRequested before close makes any later call a no-op, and an exception from close is
     * swallowed.
     */
    synchronized final void closeSessionIfDone() {
        if (senderFinished && receiverFinished && closeRequested) {
            closeRequested = false;
            try {
                close(sessionHandle);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Synchronized because a new ReceiverThread starts with each socket replacement while the
     * previous one may still be receiving, so two threads can call this at once.
     */
    synchronized public final void playPacket(byte[] raw, int len) {

        short[] samples = new short[2048];
        // The mode argument packs len into the low 16 bits and the payload number above them. For
        // len 20 and payload 18 that gives 18<<16 | 20 = 1179668. len must stay below 65536 to
        // keep the two fields apart.
        int count = decode(sessionHandle, raw, samples, (len | (codec.payloadNumber() << 16)));
		if (SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED) {
			for (int i = 0; i < count; i++) {
				// For example, a sample of 20000 with factor 2.0 gives 40000, which is clipped to
				// 32767.
				int gained = (int) (samples[i] * SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR);
				// Scaled samples are clipped to the short range before the cast.
				samples[i] = (short) Math.max(Math.min(gained, Short.MAX_VALUE), Short.MIN_VALUE);

			}
		}
        // A zero or negative count writes nothing.
        if (count > 0) {
            speaker.write(samples, 0, count);

        }
    }

    /**
     * The call order used here is prepare and open in the constructor, decode from playPacket,
     * encode from RtpSender, and close from closeSessionIfDone.
     */
    public native int prepare(Object context, short[] keyPad);

    public native int open(int id, int localPort, int profile, String remoteHost);

    public native int decode(int handle, byte[] encoded, short[] lin2, int mode);

    public native int encode(int handle, short[] lin, int offset, byte[] encoded, int size, int num, int channel);

    public native int close(int handle);
}
