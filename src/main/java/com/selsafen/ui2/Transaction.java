/*
 * Transfer screen: it requires an account number and then an amount, and shows an info dialog for
 * the first field that is empty. Once both are filled, it shows a non-cancelable progress dialog
 * and starts TransferAmountTask with the account number.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.besto.app.dialer.R;

public class Transaction extends Activity {
	EditText toAccountField;
	EditText amountField;
	Button transactButton;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	final Context context = this;
	
	public static String userNamePreferenceKey = "userName_preference";
	public static String userNamePasswordKey    = "userName_password";	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction);

		toAccountField = findViewById(R.id.to_acc_no);
		transactButton = findViewById(R.id.transactButton);
		amountField = findViewById(R.id.amt_transact);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void transactAcc(View view) {
		// Only an exact empty string fails the checks, so a field that holds only spaces passes.
		if(toAccountField.getText().toString().equals("")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(Transaction.this);
			dialog.setTitle("Info");
			dialog.setMessage("Please enter Account Number !").setCancelable(false).setPositiveButton("OK",new TransactionCancelListener(this));
			dialog.create().show();
			} else if (amountField.getText().toString().equals("")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(Transaction.this);
				dialog.setTitle("Info");
				dialog.setMessage("Please enter Amount !").setCancelable(false).setPositiveButton("OK",new TransactionOkListener(this));
				dialog.create().show();
			} else {

			// progressDialog keeps the non-cancelable dialog, so the user cannot close it; only
			// code can dismiss it.
			progressDialog = new ProgressDialog( Transaction.this, R.style.MyTheme);
			progressDialog.setCancelable( false);
			progressDialog.setProgressStyle( android.R.style.Widget_ProgressBar_Small);
			progressDialog.show();
			// execute gets a one-element array that holds only the account number; the amount
			// stays in amountField.
			new TransferAmountTask( this, (byte) 0).execute( new String[]{ toAccountField.getText().toString() } );
		}
	}
}
