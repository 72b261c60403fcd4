/*
 * Lists call records in the two-line item layout, keeping ArrayAdapter's row inflation and
 * recycling and then setting both lines from the CdrRecord at the position.
 */
package com.selsafen.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsafen.ui2.model.CdrRecord;

import java.util.List;

/**
 * Shows each call record: destination and name, then duration and amount.
 */
public final class CdrListAdapter extends ArrayAdapter {

	public CdrListAdapter(Context context, List records) {
		// ArrayAdapter writes each item's toString into text1 first; getView then replaces that
		// text.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CdrRecord record = (CdrRecord) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(record.destination + "  " + record.contactName);
		((TextView) row.findViewById(android.R.id.text2)).setText(record.duration + "  " + record.amount);
		return row;
	}
}
