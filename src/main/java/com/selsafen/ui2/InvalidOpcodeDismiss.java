/*
 * Posted to the UI thread by InvalidOpcodeRunnable to dismiss the progress dialog of the current
 * StartActivity instance.
 */
package com.selsafen.ui2;

final class InvalidOpcodeDismiss implements Runnable
{
    final InvalidOpcodeRunnable invalidOpcodeTask;

    InvalidOpcodeDismiss(InvalidOpcodeRunnable invalidOpcodeTask2)
    {
      invalidOpcodeTask= invalidOpcodeTask2;
    }

    public final void run() {
      StartActivity.instance.progressDialog.dismiss();
    }
}
