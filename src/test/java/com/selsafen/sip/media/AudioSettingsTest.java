package com.selsafen.sip.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.selsafen.sip.codec.Codecs;
import com.selsafen.ui2.AppTestBase;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.SettingsFragment;
import com.selsafen.ui2.SettingsPreferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.zoolu.a.i;

/**
 * Job 28: the audio settings screen, and the RTP player that reads its choices.
 */
public class AudioSettingsTest extends AppTestBase {

	@Test
	public void settingsShowSummariesAndDriveThePlayersEffects() {
		SettingsPreferenceActivity screen = Robolectric.buildActivity(SettingsPreferenceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsFragment fragment = (SettingsFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference optimization = (ListPreference) fragment.findPreference("optimization");
		assertEquals("2", optimization.getValue());
		assertEquals(optimization.getEntries()[1], optimization.getSummary());
		CheckBoxPreference echo = (CheckBoxPreference) fragment.findPreference("echo");
		assertEquals("Enabled", echo.getSummary());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("echo", false).putBoolean("gaint", false).putBoolean("settings", true).commit();
		assertEquals("Select AcousticEchoCanceler", echo.getSummary());

		MainActivity.appContext = RuntimeEnvironment.getApplication();
		String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
				+ "m=audio 4000 RTP/AVP 18\r\na=rtpmap:18 G729/8000\r\n";
		RtpPlayer player = new RtpPlayer(5072, "127.0.0.1", 4000, Codecs.negotiate(new i(sdp)));
		assertFalse(RtpPlayer.echoEnabled);
		assertTrue(RtpPlayer.noiseEnabled);
		assertFalse(RtpPlayer.gainEnabled);
		player.recorder.release();
		player.close(player.sessionHandle);
	}
}
