/*
 * Handles clicks on the speaker booster checkbox in the activity's volume dialog, reading its
 * state after the click has toggled it. The speaker volume seek bar stays usable only while the
 * box is checked. The seek bar and a single preferences editor are fetched in the constructor, so
 * volumeDialog must exist before this listener is made.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.besto.app.dialer.R;

final class SpeakerVolumeToggleListener implements View.OnClickListener {
	
        final MainActivity activity;
        final CheckBox checkBox;
        SharedPreferences.Editor editor;
        SeekBar speakerSeekBar;

        SpeakerVolumeToggleListener(MainActivity activity, CheckBox checkBox) {
        	this.activity = activity;
        	this.checkBox = checkBox;
        	this.editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        	this.speakerSeekBar = this.activity.volumeDialog.findViewById(R.id.seek_spk_volume);
        }

        @Override
        public final void onClick(View v) {
        	if (this.checkBox.isChecked()) {
        		// This listener drives the SPEAKER_BOOSTER_ENABLED flag from the speaker booster checkbox,
        		// alongside the stored speaker booster setting.
        		SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED = true;
        		this.speakerSeekBar.setEnabled(true);
    			this.editor.putBoolean(SettingsPreferenceActivity2.KEY_SPEAKER_BOOSTER_ENABLED, true);
        	} else {
        		SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED = false;
        		this.speakerSeekBar.setEnabled(false);
    			this.editor.putBoolean(SettingsPreferenceActivity2.KEY_SPEAKER_BOOSTER_ENABLED, false);
        	}
        	// The preference is written right away, while the static flag holds only for this
        	// process.
        	this.editor.commit();
            this.editor.apply();
        }
}
