/*
 * Handles taps on the call log list by returning the tapped record's contact id as this screen's
 * result, then closing the screen.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsafen.ui2.model.CallLogRecord;

final class CallLogItemClickListener implements AdapterView.OnItemClickListener
{
    final ListCallLogs logs;

    CallLogItemClickListener(ListCallLogs activity)
    {
      logs= activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
      // Position i maps straight to a CallLogRecord in the list, which is also kept on the
      // activity as selectedEntry.
      logs.selectedEntry = (CallLogRecord) logs.listView.getItemAtPosition(i);
      String str = logs.selectedEntry.contactId;
      
      Intent intent = new Intent();
      intent.putExtra("result", str);
      // The result is set before finish() so that it is delivered when the screen closes.
      logs.setResult(Activity.RESULT_OK, intent);
      logs.finish();
    }
}
