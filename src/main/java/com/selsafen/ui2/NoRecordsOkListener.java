/*
 * OK handler for the no-records alert; it finishes the ListCDR activity that the alert was created
 * for.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;

final class NoRecordsOkListener implements DialogInterface.OnClickListener
{
    final NoRecordsDialog dialog;

    NoRecordsOkListener(NoRecordsDialog cdrdialog)
    {
    	dialog= cdrdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
      dialog.activity.finish();
    }
}
