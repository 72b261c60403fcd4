package com.selsafen.ui2;

import android.content.DialogInterface;

/** Closes the dialogs without doing anything else. */
final class TransactionCancelListener implements DialogInterface.OnClickListener
{
  /** The transaction that owns this listener. */
  final Transaction transaction;

  /**
   * Constructor.
   * 
   * @param transaction2
   *            The transaction that created this listener.
   */
  TransactionCancelListener(Transaction transaction2)
  {
    transaction = transaction2;
  }

  /**
   * The dialog dismisses itself on a button click, so no code is needed.
   */
  public final void onClick(DialogInterface dia, int btnId)
  {}
}
