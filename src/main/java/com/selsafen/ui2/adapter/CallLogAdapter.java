/*
 * Lists call log rows in Android's two-line item layout: ArrayAdapter inflates or reuses each row,
 * then getView replaces both lines with fields of the CallLogRecord at that position.
 */
package com.selsafen.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsafen.ui2.model.CallLogRecord;

import java.util.List;

/**
 * Shows each call log row: name and number, then time and date.
 */
public final class CallLogAdapter extends ArrayAdapter {

	public CallLogAdapter(Context context, List records) {
		// text1 is the view ArrayAdapter fills with each item's toString; getView overwrites it
		// afterwards.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Every item must be a CallLogRecord, or this cast throws.
		CallLogRecord record = (CallLogRecord) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(record.contactName + "  " + record.contactId);
		((TextView) row.findViewById(android.R.id.text2)).setText(record.time + "  " + record.date);
		return row;
	}
}
