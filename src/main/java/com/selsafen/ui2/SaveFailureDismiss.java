/*
 * Posted to the UI thread when SaveSettingsTask fails, to dismiss the progress dialog of the
 * current StartActivity.
 */
package com.selsafen.ui2;

final class SaveFailureDismiss implements Runnable
{
    final SaveSettingsTask saveTask;

    SaveFailureDismiss(SaveSettingsTask saveTask2)
    {
      saveTask= saveTask2;
    }

    public final void run() {
      StartActivity.instance.progressDialog.dismiss();
    }
}
