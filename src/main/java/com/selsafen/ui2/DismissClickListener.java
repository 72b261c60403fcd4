/*
 * Dialog button handler with an empty body, so a click only triggers the dialog's built-in
 * dismissal.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    DismissClickListener(StartActivity startactivity)
    {
        super();
        activity = startactivity;
    }

    final StartActivity activity;
}
