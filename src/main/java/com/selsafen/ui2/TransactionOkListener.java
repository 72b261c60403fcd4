package com.selsafen.ui2;

import android.content.DialogInterface;

/** Closes the dialog without doing anything else. */
final class TransactionOkListener implements DialogInterface.OnClickListener
{
  /** The transaction that owns this listener. */
  final Transaction transaction;
  
  /**
   * Constructor.
   * 
   * @param transaction2
   *            The transaction that created this listener.
   */
  TransactionOkListener(Transaction transaction2)
  {
    transaction = transaction2;
  }

  /**
   * Clicking the button already dismisses the dialog, so the handler stays empty.
   */
  public final void onClick(DialogInterface dia, int btnId)
  {}
}
