/*
 * Button listener for a dialog on DisplayNumberActivity; its onClick does nothing, so a press only
 * closes the dialog as dialog buttons do by default.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;

final class DisplayNumberDismissListener implements DialogInterface.OnClickListener {
	final DisplayNumberActivity activity;

	DisplayNumberDismissListener(DisplayNumberActivity displayNumberActivity) {
		this.activity = displayNumberActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
