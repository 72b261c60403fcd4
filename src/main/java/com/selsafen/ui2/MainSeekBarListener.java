/*
 * Links the main screen's seek bar to the speaker gain. Every move updates the shared gain factor
 * at once, and releasing the bar also stores the raw progress under the speaker volume key, which
 * StartActivity turns back into a factor at startup.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;
	SharedPreferences.Editor editor;
	MainSeekBarListener(MainActivity mainActivity) {
		this.activity = mainActivity;
		// One editor is created here and reused for every save.
		editor =  PreferenceManager.getDefaultSharedPreferences( this.activity).edit();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
		// The gain is 1 plus progress/1000: progress 250 gives 1.25, and 0 gives 1.0, so a
		// non-negative progress never lowers the gain below 1.
		SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR = ((double) seekBar.getProgress() / 1000) + 1;
		
		
		editor.putString( SettingsPreferenceActivity2.KEY_SPEAKER_VOLUME,String.valueOf( seekBar.getProgress()));
		
		editor.commit();
		editor.apply();		
		if ( SettingsPreferenceActivity2.DEBUG_LOG){
			new StringBuilder("===> ").append(String.valueOf((double) seekBar.getProgress()));
			
		}

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		SettingsPreferenceActivity2.SPEAKER_GAIN_FACTOR = ((double) progress / 1000) + 1;

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}
}
