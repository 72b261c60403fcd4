/*
 * Long-pressing the view enters a plus sign through MainActivity.dialDigit and consumes the event.
 */
package com.selsafen.ui2;

import android.view.View;

final class PlusLongClickListener implements View.OnLongClickListener {
	
    final MainActivity activity;
    
    PlusLongClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final boolean onLongClick(View v) {
		MainActivity.dialDigit(activity, "+");
		return true;
	}
}
