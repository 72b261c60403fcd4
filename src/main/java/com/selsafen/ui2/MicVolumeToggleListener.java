/*
 * Handles clicks on the mic booster checkbox in the activity's volume dialog, reading the
 * checkbox's state after the click has already toggled it. The seek bar and one preferences editor
 * are fetched in the constructor and reused on every click, so volumeDialog must be built before
 * this listener is created.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.besto.app.dialer.R;

final class MicVolumeToggleListener implements View.OnClickListener {
	
        final MainActivity activity;
        final CheckBox checkBox;
        SharedPreferences.Editor editor;
        SeekBar volumeSeekBar;

        MicVolumeToggleListener(MainActivity activity, CheckBox checkBox) {
        	this.activity = activity;
        	this.checkBox = checkBox;
        	this.editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        	// The seek bar is looked up in the volume dialog, not in the activity layout, because
        	// it lives in that dialog's view tree.
        	this.volumeSeekBar = this.activity.volumeDialog.findViewById(R.id.seek_volume);
        }

        @Override
        public final void onClick(View v) {
        	if (this.checkBox.isChecked()) {
        		// The checkbox state sets MIC_BOOSTER_ENABLED, enables or disables the seek bar, and stores
        		// the mic booster preference together.
        		SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED = true;
        		this.volumeSeekBar.setEnabled(true);
        		this.editor.putBoolean(SettingsPreferenceActivity2.KEY_VOLUME_BOOSTER_ENABLED, true);
        	} else {
        		SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED = false;
        		this.volumeSeekBar.setEnabled(false);
    			this.editor.putBoolean(SettingsPreferenceActivity2.KEY_VOLUME_BOOSTER_ENABLED, false);
        	}
        	// The preference is written at once, while the static flag lives only in this
        	// process's memory.
        	this.editor.commit();
            this.editor.apply();
        }
    }
