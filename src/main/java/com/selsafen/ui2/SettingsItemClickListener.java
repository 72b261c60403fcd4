/*
 * Handles taps on the settings list. Positions 1 to 5 close the list and open the account,
 * recharge PIN, display number, transaction or about screen; position 6 signs out; any other
 * position, including 0, does nothing. Sign-out shows a progress dialog here and hands it to
 * SignOutThread; ServiceStopThread later dismisses it, finishes the screens and kills the process.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SettingsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i == 1)
        {
            // finish() only schedules the close, so calling startActivity on the same instance
            // afterwards still launches the next screen.
            Settingslist.instance.finish();
            Settingslist.instance.startActivity(new Intent(Settingslist.instance, myaccount.class));
        } else
        if(i == 2)
        {
            Settingslist.instance.finish();
            Settingslist.instance.startActivity(new Intent(Settingslist.instance, rechargepin.class));
        } else
        if(i == 3)
        {
            Settingslist.instance.finish();
            Settingslist.instance.startActivity(new Intent(Settingslist.instance, DisplayNumberActivity.class));
        } else
        if(i == 4)
        {
            Settingslist.instance.finish();
            Settingslist.instance.startActivity(new Intent(Settingslist.instance, Transaction.class));
        } else
        if(i == 5)
        {
            Settingslist.instance.finish();
            Settingslist.instance.startActivity(new Intent(Settingslist.instance, aboutus.class));
        } else
        if(i == 6)
        {
            // Sign-out runs on its own thread so the progress dialog can show while the SIP engine
            // goes offline.
            Settingslist owner = settingsList;
            ProgressDialog progressdialog = new ProgressDialog(owner);
            progressdialog.setMessage("Please Wait Signing out...");
            progressdialog.show();
            (new SignOutThread(owner, progressdialog)).start();
            return;
        }
    }
    SettingsItemClickListener(Settingslist settingslist){
    		this.settingsList = settingslist;
    	}

    	final Settingslist settingsList;
}
