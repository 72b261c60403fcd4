/*
 * Settings menu screen listing six icon-and-label items below a header row, with taps sent to
 * SettingsItemClickListener. onCreate stores the application context and this instance in static
 * fields so other code can reach them.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.besto.app.dialer.R;

public class Settingslist extends Activity{

	public static Context appContext = null;
	public static Settingslist instance=null;
	   private ListView listView; 
	
	@Override
	 public void onCreate(Bundle savedInstanceState) { 
	   super.onCreate(savedInstanceState); 
	   setContentView(R.layout.settings_layout); 
	   appContext = getApplicationContext();
	   instance = this;
	   // Array order fixes list positions. The header view takes position 0 in click callbacks, so
	   // "My Account" arrives as position 1 and "Logout" as position 6.
	   ListItem items[] = new ListItem[] { 
			   new ListItem(R.drawable.ic_account,"My Account"), 
			   new ListItem(R.drawable.ic_addcredit,"Add Credits"), 
			   new ListItem(R.drawable.ic_editnumber,"ChangeNumber"), 
			   new ListItem(R.drawable.ic_transcredit,"Transfer Credits"), 
		  	   new ListItem(R.drawable.ic_about,"About"), 
			   new ListItem(R.drawable.ic_exit,"Logout")
	   }; 
	   ListItemAdapter adapter = new ListItemAdapter(this,items); 
	   listView = findViewById(R.id.listView1); 

	   View header = getLayoutInflater().inflate(R.layout.listview_header_row, null); 

	   // The header is added before setAdapter because older platform versions throw when
	   // addHeaderView is called after an adapter is set.
	   listView.addHeaderView(header);
	   listView.setAdapter(adapter); 
	   adapter.notifyDataSetChanged();
	   listView.setOnItemClickListener(new SettingsItemClickListener(this)); 
	}
}
