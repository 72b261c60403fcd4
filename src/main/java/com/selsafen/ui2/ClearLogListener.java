/*
 * Clears the call log both in memory and in the contacts_log table.
 */
package com.selsafen.ui2;

import android.view.View;

import com.selsafen.ui2.adapter.CallLogAdapter;

final class ClearLogListener implements android.view.View.OnClickListener
{
    final ListCallLogs logs;
    final CallLogAdapter adapter;
  
    ClearLogListener(ListCallLogs activity, CallLogAdapter list)
    {
      logs= activity;
      adapter= list;
    }
  
      public final void onClick(View view)
      {
        // The in-memory list is emptied first and the adapter is notified last, so the view
        // redraws only after the table rows are deleted.
        logs.callLogEntries.clear();
        logs.dbHelper.open();
        logs.dbHelper.delete("contacts_log",null);
        logs.dbHelper.database.close();
        adapter.notifyDataSetChanged();
      }
}
