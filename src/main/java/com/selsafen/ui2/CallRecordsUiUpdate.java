/*
 * Runs on the UI thread after CallRecordsLoader has filled ListCDR.items. It binds that shared
 * list to the activity's list view through a CdrListAdapter and styles the dividers and the cache
 * colour hint.
 */
package com.selsafen.ui2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.besto.app.dialer.R;
import com.selsafen.ui2.adapter.CdrListAdapter;

final class CallRecordsUiUpdate implements Runnable
{
    final CallRecordsLoader loader;

    CallRecordsUiUpdate(CallRecordsLoader obj)
    {
      loader= obj;
    }

    public final void run()
    {
      LayoutInflater minflater = LayoutInflater.from(loader.activity.getApplicationContext());
      
      // The dividers are drawn one pixel high in the barLightColor resource colour.
      loader.activity.listView.setDivider(new ColorDrawable
          (loader.activity.getApplicationContext().getResources().getColor(R.color.barLightColor)));
      loader.activity.listView.setDividerHeight(1);

      CdrListAdapter adapter = new CdrListAdapter(loader.activity, ListCDR.items);
      loader.activity.listView.setAdapter(adapter);

      loader.activity.listView.setCacheColorHint(Color.rgb(36, 33, 32));
      
    }
}
