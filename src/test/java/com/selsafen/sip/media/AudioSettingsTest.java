/*
 * The first test reads summaries off the settings fragment, changes preferences underneath it, and
 * checks the RtpPlayer static flags a new player picks up. The second drives one send pass and one
 * received packet through a player whose codec and audio devices are replaced, with both boosters
 * at 1.5, and checks the extreme samples.
 */
package com.selsafen.sip.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.selsafen.sip.codec.Codecs;
import com.selsafen.ui2.AppTestBase;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.SettingsFragment;
import com.selsafen.ui2.SettingsPreferenceActivity;
import com.selsafen.ui2.SettingsPreferenceActivity2;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.zoolu.a.i;

/**
 * The audio settings screen, and the RTP player that reads its choices.
 */
public class AudioSettingsTest extends AppTestBase {
	/**
	 * An offer of payload 18 only, so negotiation picks G.729.
	 */
	static final String SDP = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
			+ "m=audio 4000 RTP/AVP 18\r\na=rtpmap:18 G729/8000\r\n";

	@Test
	public void settingsShowSummariesAndDriveThePlayersEffects() {
		SettingsPreferenceActivity screen = Robolectric.buildActivity(SettingsPreferenceActivity.class).setup().get();
		// Runs pending main-thread work before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		SettingsFragment fragment = (SettingsFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference optimization = (ListPreference) fragment.findPreference("optimization");
		assertEquals("2", optimization.getValue());
		// Value "2" shows the entry at index 1 as its summary.
		assertEquals(optimization.getEntries()[1], optimization.getSummary());
		CheckBoxPreference echo = (CheckBoxPreference) fragment.findPreference("echo");
		assertEquals("Enabled", echo.getSummary());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Preferences are written straight to storage; the echo summary follows without touching
		// the checkbox.
		prefs.edit().putBoolean("echo", false).putBoolean("gaint", false).putBoolean("settings", true).commit();
		assertEquals("Select AcousticEchoCanceler", echo.getSummary());

		// Set before the player is built, as both tests do.
		MainActivity.appContext = RuntimeEnvironment.getApplication();
		RtpPlayer player = new RtpPlayer(5072, "127.0.0.1", 4000, Codecs.negotiate(new i(SDP)));
		assertFalse(RtpPlayer.echoEnabled);
		assertTrue(RtpPlayer.noiseEnabled);
		assertFalse(RtpPlayer.gainEnabled);
		// Both tests open a player on port 5072, so each releases its recorder and closes its
		// session.
		player.recorder.release();
		player.close(player.sessionHandle);
	}

	/** With the mic and speaker boosters on, loud negative samples are clipped, not wrapped. */
	@Test
	public void boostedLoudSamplesAreClipped() {
		MainActivity.appContext = RuntimeEnvironment.getApplication();
		// Slot 0 keeps what the encoder is given, slot 1 what reaches the speaker.
		short[][] seen = new short[2][];
		RtpPlayer player = new RtpPlayer(5072, "127.0.0.1", 4000, Codecs.negotiate(new i(SDP))) {
			@Override
			public int encode(int handle, short[] lin, int offset, byte[] encoded, int size, int num, int channel) {
				seen[0] = Arrays.copyOf(lin, num);
				// Clearing running after the first encode lets run return on this thread.
				running = false;
				return 0;
			}

			@Override
			public int decode(int handle, byte[] encoded, short[] lin2, int mode) {
				// Every decoded sample is -30000, whatever the packet holds.
				Arrays.fill(lin2, 0, 160, (short) -30000);
				return 160;
			}
		};
		player.speaker = new AudioTrack(0, 8000, 4, 2, 1024, 1) {
			@Override
			public int write(short[] data, int offset, int size) {
				seen[1] = Arrays.copyOfRange(data, offset, offset + size);
				return size;
			}
		};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// The microphone also delivers only -30000.
				Arrays.fill(data, offset, offset + size, (short) -30000);
				return size;
			}
		});
		SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED = SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED = true;
		// 1.5 × -30000 = -45000 lies below Short.MIN_VALUE (-32768); a wrap to 16 bits would give
		// 20536, a clip gives -32768.
		SettingsPreferenceActivity2.MIC_GAIN_FACTOR = SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR = 1.5;
		try {
			new RtpSender(player, player).run();
			player.playPacket(new byte[32], 32);
		} finally {
			SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED = SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED = false;
			SettingsPreferenceActivity2.MIC_GAIN_FACTOR = SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR = 1.0;
			ShadowAudioRecord.clearSource();
			player.recorder.release();
			player.close(player.sessionHandle);
		}
		// The encoder received 1760 samples in one call, the last one clipped.
		assertEquals(1760, seen[0].length);
		assertEquals(Short.MIN_VALUE, seen[0][1759]);
		// The speaker gets exactly the 160 decoded samples, also clipped.
		assertEquals(160, seen[1].length);
		assertEquals(Short.MIN_VALUE, seen[1][159]);
	}
}
