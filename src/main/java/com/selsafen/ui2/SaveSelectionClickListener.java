package com.selsafen.ui2;

import android.view.View;

/** Click listener that records the number field's selection and text. */
final class SaveSelectionClickListener implements View.OnClickListener {
	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            The MainActivity to which this object will be added.
	 */
	SaveSelectionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Saves the current selection and text, then updates the number.
	 */
	public void onClick(View v) {

		// The selection bounds and text are stored on the activity before deleteAtCursor runs, so
		// it sees them as they were at the click.
		activity.cursorPosition = activity.numberInput.getSelectionStart();
		activity.selectionEnd = activity.numberInput.getSelectionEnd();
		activity.currentText = activity.numberInput.getText().toString();
		MainActivity.deleteAtCursor(activity);

	}

	/** The MainActivity to which this object was added. */
	final MainActivity activity;
}
