/*
 * Shows a "No Record Found !" alert on ListCDR whose OK button, through NoRecordsOkListener,
 * closes the activity.
 */
package com.selsafen.ui2;

import android.app.AlertDialog;

final class NoRecordsDialog implements Runnable
{
    final ListCDR activity;

    NoRecordsDialog(ListCDR listcdr)
    {
    	activity = listcdr;
    }

    public final void run()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Info");
        builder.setMessage("No Record Found !");
        // The alert is not cancellable, so OK is the only way to leave it.
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new NoRecordsOkListener(this));

        builder.create().show();
    }
}
