/*
 * Long-pressing the view clears the activity's entered number, and returning true consumes the
 * event so no click follows.
 */
package com.selsafen.ui2;

import android.view.View;

final class MainLongClickListener implements View.OnLongClickListener {
	
        final MainActivity activity;
        
        MainLongClickListener(MainActivity activity) {
        	this.activity = activity;
        }
        
		@Override
		public final boolean onLongClick(View v) {
			activity.clearNumber();
			return true;
		}    	
    }
