/*
 * Maps the mic volume seek bar to a gain factor of 1 plus progress/1000, so progress 0 gives 1.0
 * and 500 gives 1.5. The factor follows every change while dragging, but the raw progress is saved
 * as a string under KEY_MIC_VOLUME only when the touch ends.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;
    SharedPreferences.Editor editor;

    VolumeSeekListener(MainActivity activity) {
    	this.activity = activity;
    	this.editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
    }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is cast to double before dividing so the fraction is kept; progress 250 becomes
		// 1.25 rather than 1.0.
		SettingsPreferenceActivity2.MIC_GAIN_FACTOR = 1.0 + (double) progress / 1000;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		SettingsPreferenceActivity2.MIC_GAIN_FACTOR = 1.0 + (double) seekBar.getProgress() / 1000;
		this.editor.putString(SettingsPreferenceActivity2.KEY_MIC_VOLUME, String.valueOf(seekBar.getProgress()));
    	this.editor.commit();
        this.editor.apply();
		if(SettingsPreferenceActivity2.DEBUG_LOG) {
			new StringBuilder("===> ").append(String.valueOf((double) seekBar.getProgress()));
		}
	}
}
