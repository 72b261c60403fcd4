/*
 * Runs the dialer screen of a SIP calling app. The user builds a number on an on-screen keypad,
 * and the call button either runs a recharge request, refills the last dialed number, or logs and
 * places a call through the shared SipEngine callSession. Placing a call swaps in an in-call
 * layout whose buttons toggle speaker, mute, Bluetooth SCO, a DTMF keypad and a volume dialog, and
 * once inCall is set, pressDigit sends DTMF instead of editing the number. Ending a call restores
 * the main layout and calls onCreate again so views, preferences and the SIP connection are set up
 * afresh. onCreate must run before any click handler, since it binds the views, tone generator and
 * audio manager they use and registers the receiver that onDestroy removes.
 */
package com.selsafen.ui2;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.sip.CallSession;
import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;
import com.selsafen.sip.media.RtpPlayer;
import com.selsafen.utils.ProximityService;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MainActivity extends Activity {

    /**
     * Points at the most recently created activity, because onCreate overwrites it on each run;
     * onBluetooth uses it as the Toast context.
     */
    public static MainActivity instance;
    public static boolean enabled = false;
    public static int stateIdle = 1, stateActive = 2;
    /**
     * Read and reset by onResume: a value of "2" makes the next resume show the in-call controls
     * for CallSession.remoteParty, and every resume sets it back to "1", so this happens once per
     * assignment.
     */
    public static String nextAction = "1";
    public static String OPCODE_EXTRA = "opcode";
    /**
     * Application context set in onCreate; onCallEnd uses it to stop ProximityService.
     */
    public static Context appContext;
    EditText numberInput;
    TextView balanceView;
    DbHelper database;
    TextView statusView, footerView, footerTextView;
    ToneGenerator toneGenerator;
    String initialNumber;
    Chronometer callTimer;
    TableRow beforeDialRow, afterDialRow;
    /**
     * Caret position in the number field. pressDigit refreshes it from the field before each
     * insert and then advances it, while deleteAtCursor uses it as stored, together with
     * selectionEnd and currentText.
     */
    int cursorPosition;
    ProgressDialog loadingDialog;
    String loggedHost;
    TableLayout dtmfLayout;
    /**
     * Request codes passed to startActivityForResult; the five values are distinct (1 to 5), so
     * onActivityResult can tell which screen answered.
     */
    int requestPickContact = 1;
    int requestScan = 5;
    int requestCallHistory = 4;
    int requestCall = 2;
    int requestBluetooth = 3;
    String userPort;
    boolean autoLogin = false;
    /**
     * True only after onBluetooth has started SCO; onBluetooth uses it to toggle, and onCallEnd
     * turns SCO off when it is still set.
     */
    boolean bluetoothScoOn = false;
    boolean serverRestarting = false;
    boolean timeoutRestarting = false;
    Dialog volumeDialog;
    ImageView statusIcon;
    boolean semiPlatinum = false;
    ProgressDialog progressDialog;
    AudioManager audioManager;
    Intent pendingIntent, lastIntent;
    boolean autoLogout = false;
    String headerText, balanceUrl;
    final CharSequence[] optimizationOptions = {"No Optimzation",
            "Optimization 1", "Optimization 2"};
    /**
     * Set to this in onCreate and used as the context for the default preferences.
     */
    MainActivity self = null;
    SharedPreferences prefs;
    /**
     * Chooses how pressDigit treats a key: false edits the dialed number with a local tone, true
     * sends DTMF to the active call. onCallClick sets it when a call is placed and onCallEnd
     * clears it.
     */
    boolean inCall = false;
    /**
     * Whether the in-call DTMF keypad is showing; showKeypadClick flips it on every tap.
     */
    boolean keypadShown = false;
    /**
     * Registered in onCreate for SettingsPreferenceActivity.mainAction and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver callReceiver = new StatusReceiver(this);
    /**
     * Volume stream in effect before onCreate changed anything; onCallEnd restores it so the
     * hardware volume keys go back to controlling it.
     */
    int savedVolumeStream;
    /**
     * Speaker and mute toggles; onCallClick resets both to false before every new call, so each
     * call starts with both toggles off.
     */
    boolean speakerOn;
    boolean micMuted;
    /**
     * Snapshot of the number text that deleteAtCursor edits. That method does not read the field
     * itself, so this value and selectionEnd must be stored before it runs.
     */
    String currentText;
    int selectionEnd;

    public MainActivity() {
        toneGenerator = null;
        volumeDialog = null;
        statusIcon = null;
        progressDialog = null;
        audioManager = null;
        pendingIntent = null;
        lastIntent = null;
        headerText = null;
        balanceUrl = null;
        self = null;
        prefs = null;
        speakerOn = false;
        micMuted = false;
    }

    // Removes the character before the cursor, or the selected range, from the dialed number.
    static String deleteAtCursor(MainActivity activity) {
        // Starting from the stored text means that when caret and selection end are both 0, the
        // field is rewritten unchanged.
        String text = activity.currentText;
        if (activity.cursorPosition != 0 || activity.selectionEnd != 0) {
            // Collapsed caret: drop the one character before it. For "12345" with caret 3, head is
            // "123" and tail is "45", so the result is "1245" and the caret moves to 2.
            if (activity.cursorPosition == activity.selectionEnd && activity.cursorPosition > 0) {
                String head = activity.currentText.substring(0, activity.cursorPosition);
                String tail = activity.currentText.substring(activity.cursorPosition, activity.currentText.getBytes().length);
                text = head.substring(0, head.getBytes().length - 1) + tail;
                activity.cursorPosition--;
            } else if (activity.cursorPosition != activity.selectionEnd) {
                text = activity.currentText.substring(0, activity.cursorPosition)
                        + activity.currentText.substring(activity.selectionEnd, activity.currentText.getBytes().length);
            }
        }
        activity.numberInput.setText(text);
        // The caret is placed from the updated cursorPosition, so repeated deletes continue from
        // the same spot.
        activity.numberInput.setSelection(activity.cursorPosition);
        return text;
    }

    /**
     * Each call starts a new thread running BalanceFetchTask off the UI thread; onResume and
     * onCallEnd both call it.
     */
    private void loadInBackground(Context context) {
        new Thread(new BalanceFetchTask(this, context)).start();
    }

    /**
     * Static entry point that lets code holding this activity reach the private pressDigit.
     */
    static void dialDigit(MainActivity activity, String digit) {
        activity.pressDigit(digit);
    }

    /**
     * Handles one key in two modes chosen by inCall. While dialing it plays a local tone and
     * inserts the key at the caret; during a call it sends the key as DTMF.
     */
    private void pressDigit(String digit) {
        String text;
        if (!inCall) {
            String newText;
            text = numberInput.getText().toString();
            cursorPosition = numberInput.getSelectionStart();
            // Tone choice: "#" and "*" use their DTMF tone constants and "+" is silent. A digit
            // string is parsed and used directly as the tone type, which works because
            // ToneGenerator.TONE_DTMF_0 through TONE_DTMF_9 are 0 to 9; any other text makes
            // parseInt throw.
            if (digit.equals("#"))
                toneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 100);
            else if (digit.equals("*"))
                toneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 100);
            else if (!digit.equals("+"))
                toneGenerator.startTone(Integer.parseInt(digit), 100);
            // Inserts at the caret and moves the caret past the new key, so "1234" with caret 2
            // and key "9" becomes "12934" with caret 3.
            newText = text.substring(0, cursorPosition) + digit + text.substring(cursorPosition, text.getBytes().length);
            cursorPosition = 1 + this.cursorPosition;
            numberInput.setText(newText);
            numberInput.setSelection(cursorPosition);
        } else {
            try {
                // Sends only when the call session reports active: the key is appended to the
                // in-call DTMF display and then passed to sendDtmf. Any exception is caught, so a
                // key press during a failing call does not crash the screen.
                if (SipEngine.getInstance().callSession.isActive()) {
                    TextView dtmfView = findViewById(R.id.dailedNumber_dtmf);
                    text = dtmfView.getText() + digit;
                    dtmfView.setText(text);
                    SipEngine.getInstance().callSession.sendDtmf(digit);
                    if (SettingsPreferenceActivity2.DEBUG_LOG) ;
                }
            } catch (Exception e) {
                text = e.toString();
            }
        }
    }

    /**
     * If SettingsPreferenceActivity.activity is set, stops its media player and finishes it;
     * failures are ignored.
     */
    static void finishHeldActivity() {
        try {
            if (SettingsPreferenceActivity.activity != null) {
                SettingsPreferenceActivity.getMediaHelper().stopPlayer();
                SettingsPreferenceActivity.activity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores null and the literal text "null". While a call is active, the status line loses its
     * compound icons and a "Connected" status turns white; when idle, the text is shown in black.
     */
    final void updateStatus(String status) {
        if ((status != null) && (!status.equals("null"))) {
            if (SettingsPreferenceActivity2.DEBUG_LOG) ;
            if (SipEngine.getInstance().callSession.isActive()) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (status == "Connected") {
                    statusView.setTextColor(Color.parseColor("white"));
                    statusView.setText(status);
                }
                if (status != "Registered")
                    statusView.setText(status);
            } else if (!SipEngine.getInstance().callSession.isActive()) {
                statusView.setText(status);
                statusView.setTextColor(Color.parseColor("black"));
            }
        }
    }

    /**
     * Looks the number up in the contacts phone index for a photo_uri and loads that image at full
     * size. When no contact matches, the URI is empty or loading fails, the built-in unknown
     * drawable is returned instead.
     */
    private Bitmap loadCallerPhoto(String phone) {
        ContentResolver resolver = getContentResolver();
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        String[] projection = new String[1];
        projection[0] = "photo_uri";
        Cursor cursor = resolver.query(lookupUri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
            cursor.close();
            if ((photoUri != null) && (!photoUri.equals("")))
                try {
                    return MediaStore.Images.Media.getBitmap(resolver, Uri.parse(photoUri));
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } catch (Exception e) {
                }
        }
        cursor.close();
        return BitmapFactory.decodeResource(getResources(), R.drawable.unknown);
    }

    final void clearNumber() {
        numberInput.setText("");
        return;
    }

    /**
     * Sends a broadcast with a fixed action string and no extras or target package.
     */
    static void sendCustomBroadcast(MainActivity activity) {
        Intent intent = new Intent();
        intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
        activity.sendBroadcast(intent);
    }

    /**
     * Posts StartTimerRunnable to the UI thread, so this can be called from a background thread.
     */
    public final void refreshUi() {
        runOnUiThread(new StartTimerRunnable(this));
    }

    /**
     * Shows a cancelable message with an OK button; the resetLogin flag is handed to
     * ResetLoginClickListener, which receives the OK click.
     */
    public final void showMessage(String message, boolean resetLogin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new ResetLoginClickListener(this, resetLogin));
        builder.create().show();
    }

    public void numberOnClick(View view) {
        // Keys are ignored once the number reaches 40 characters, so neither the flash nor the
        // tone plays.
        if (numberInput.getText().toString().length() < 40) {
            // The key fades from opaque to clear in 100 ms and, with one reverse repeat, back
            // again, giving a 200 ms flash.
            AlphaAnimation flash = new AlphaAnimation(1.0F, 0.0F);
            flash.setDuration(100L);
            flash.setInterpolator(new LinearInterpolator());
            flash.setBackgroundColor(Color.WHITE);
            flash.setRepeatCount(1);
            flash.setRepeatMode(Animation.REVERSE);
            view.startAnimation(flash);
            // Maps each keypad view id to its key; "+" is not among them, and unknown ids do
            // nothing.
            switch (view.getId()) {
                case R.id.num_one:
                    pressDigit("1");
                    break;
                case R.id.num_two:
                    pressDigit("2");
                    break;
                case R.id.num_three:
                    pressDigit("3");
                    break;
                case R.id.num_four:
                    pressDigit("4");
                    break;
                case R.id.num_five:
                    pressDigit("5");
                    break;
                case R.id.num_six:
                    pressDigit("6");
                    break;
                case R.id.num_seven:
                    pressDigit("7");
                    break;
                case R.id.num_eight:
                    pressDigit("8");
                    break;
                case R.id.num_nine:
                    pressDigit("9");
                    break;
                case R.id.num_star:
                    pressDigit("*");
                    break;
                case R.id.num_zero:
                    pressDigit("0");
                    break;
                case R.id.num_hash:
                    pressDigit("#");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Uri contactData;
        Cursor c;
        String hasPhone;
        // The call-history and scan screens return the chosen number under the "result" extra.
        if (requestCode == requestCallHistory && resultCode == RESULT_OK) {
            numberInput.setText(data.getStringExtra("result"));
        }
        if (requestCode == requestScan && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            numberInput.setText(result);
        }
        // Contact pick: the field is cleared first, then the picked contact's _ID and
        // HAS_PHONE_NUMBER are read. When the flag is "1", the phone rows matched against that id
        // are read.
        if (requestCode == requestPickContact && data != null) {
            if (resultCode == RESULT_OK) {
                clearNumber();

                contactData = data.getData();
                c = getContentResolver().query(contactData, null, null, null, null);

                if (c != null && c.moveToFirst()) {
                    String id = c
                            .getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                    hasPhone = c
                            .getString(c
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (hasPhone.equalsIgnoreCase("1")) {

                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone._ID + " = ?",
                                new String[]{id}, null);

                        // Each row overwrites the field, so with several rows the last one wins.
                        // Spaces and punctuation are stripped first, so "+1 (555) 123-4567"
                        // becomes "15551234567".
                        while (phones.moveToNext()) {
                            String phoneNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String strippedNumber = phoneNumber.replaceAll(
                                    "[^a-zA-Z0-9]+", "");

                            numberInput.setText(strippedNumber);
                        }
                        phones.close();
                    }
                }
                if (c != null)
                    c.close();
            }

        }
        else if (requestCode == requestCall && RESULT_OK == resultCode) {
            // These branches hang off the contact-pick test, so they are reached only when that
            // test fails. A successful return from the call screen refreshes the session, clears
            // the number and swaps the dial button for hang-up.
            SipEngine.getInstance().callSession.refreshSession();
            clearNumber();
            onCallStatus(null);
        } else if (requestCode == requestCall && resultCode == RESULT_CANCELED) {

            // A cancelled call screen suspends the call.
            SipEngine.getInstance().callSession.suspendCall();
        }else if (requestCode == requestBluetooth) {
            // Returning from the Bluetooth request reconnects the SIP engine, whatever the result
            // code.
            SipEngine.getInstance().connect();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a call is active, since super.onBackPressed is never called.
        // When idle, a confirmation dialog appears and Yes is handled by SignOutDialogListener.
        if (!SipEngine.getInstance().callSession.isActive()) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Do you want to Exit ?")
                    .setNegativeButton(android.R.string.no, null)
                    // dismisses by default
                    .setPositiveButton(android.R.string.yes, new SignOutDialogListener(this))
                    .create()
                    .show();
        }
        return;

    }

    public void onBluetooth(View view) {
        ImageButton bluetoothButton = findViewById(R.id.call_bluetooth);
        if (SettingsPreferenceActivity2.DEBUG_LOG) {
            new StringBuilder("=====> ").append(audioManager.isBluetoothA2dpOn())
                    .append("bluetooth adapter===++ => ").append(audioManager.isBluetoothScoOn());
        }
        // SCO is toggled only when the audio manager already reports A2DP or SCO output; otherwise
        // a toast reports that no headset is connected. Each toggle updates the button icon, and
        // an exception ends the click silently.
        if ((audioManager.isBluetoothA2dpOn()) || (audioManager.isBluetoothScoOn()))
            try {
                if (!bluetoothScoOn) {
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    bluetoothScoOn = true;
                    bluetoothButton.setImageResource(R.drawable.ic_bluetooth_on);
                    bluetoothButton.setColorFilter(Color.WHITE);
                    return;
                } else {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                    bluetoothScoOn = false;
                    bluetoothButton.setImageResource(R.drawable.ic_bluetooth);
                    return;
                }


            } catch (Exception e) {
                return;
            }
        else {
            Toast.makeText(instance, "Bluetooth Headset Not Connected", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCallClick(View view) {
        // Taps are ignored while the status line shows any of three status texts from
        // SettingsPreferenceActivity.getStatusMessage.
        if (statusView.getText().toString().equals(SettingsPreferenceActivity.getStatusMessage(403))) {

        } else if (statusView.getText().toString().equals(SettingsPreferenceActivity.getStatusMessage(1001))) {

        } else if (statusView.getText().toString().equals(SettingsPreferenceActivity.getStatusMessage(2018))) {

        } else {
            speakerOn = false;
            micMuted = false;
            String numberStr = numberInput.getText().toString();
            // A number starting with "*121*" is not dialed: a non-cancelable spinner is shown and
            // RechargeTask runs with the argument "recharge".
            if (numberStr.startsWith("*121*")) {
                loadingDialog = new ProgressDialog(this, R.style.MyTheme);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage("Loading ...");
                loadingDialog
                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
                new RechargeTask(this, (byte) 0)
                        .execute(new String[]{"recharge"});
            } else if ("".equals(numberStr)) {
                // An empty field acts as redial. The newest contacts_log row by _id supplies the
                // number, which is only put into the field, so a second tap places the call. The
                // database is opened for the query and closed afterwards.
                database.open();
                Cursor c = database.query("select * from contacts_log ORDER BY _id DESC LIMIT 1");
                c.toString();
                if (c != null) {
                    if (c.moveToFirst()) {
                        try {
                            String lastNumber = c.getString(c
                                    .getColumnIndex("contact_id"));
                            numberInput.setText(lastNumber);
                            if (SettingsPreferenceActivity2.DEBUG_LOG) {
                                c.getString(c.getColumnIndex("contact_id"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    c.close();
                }
                database.database.close();
            } else if (!"".equals(numberStr)) {
                // Set before dialing, so keypad presses from here on go out as DTMF.
                inCall = true;
                String callerName = null;
                boolean messageToContinue = numberStr.equals("false");
                if ((messageToContinue) && (numberStr.length() <= 0)) {
                } else {
                    Cursor contacts = null;
                    // The display name from the contacts lookup labels the call and the log entry,
                    // and no match gives "Unknown". The lookup uses the number as typed, before
                    // whitespace is removed.
                    contacts = getApplicationContext().getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numberStr)),
                            new String[]{"display_name"}, null, null, null);
                    if (contacts == null) {
                    } else {
                        if (contacts.moveToFirst()) {
                            callerName = contacts.getString(contacts
                                    .getColumnIndex("display_name"));
                        }
                        if ((contacts != null) && (!contacts.isClosed()))
                            contacts.close();
                        if (callerName == null) {
                            callerName = "Unknown";
                        }
                        if (SettingsPreferenceActivity2.DEBUG_LOG) ;
                    }
                    // Whitespace is stripped for the log and the dial string, so "555 123 4567"
                    // becomes "5551234567".
                    numberStr = numberStr.replaceAll("\\s", "");
                    if (SettingsPreferenceActivity2.DEBUG_LOG) ;
                    try {
                        // getCallCount returning -1 means there is no earlier entry, so one is
                        // added with count "1". Otherwise the old row is deleted and re-added with
                        // the count plus one (3 becomes "4"), which also gives it the newest _id
                        // that the empty-field redial reads. A logging failure is printed and the
                        // call still goes ahead.
                        int count = database.getCallCount(numberStr, "1", loggedHost);

                        if (count == -1) {
                            this.database.insertCallLog(numberStr, "1", "1", callerName, loggedHost, "00.00");
                        } else {
                            database.open();
                            database.delete("contacts_log", "contact_id=" + DatabaseUtils.sqlEscapeString(numberStr));
                            database.database.close();
                            database.insertCallLog(numberStr, "1", String.valueOf(count + 1), callerName, loggedHost, "00.00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A number with no contact name is labeled with the app name on the call screen,
                // while the log keeps "Unknown".
                if ((callerName.equals("Unknown"))) {
                    callerName = getResources().getString(R.string.app_name);
                }
                // setContentView replaces the whole view tree, so statusView, dtmfLayout and
                // callTimer are rebound to the in-call layout here. Later handlers rely on these
                // references, and numberInput still points to the old field.
                this.setContentView(R.layout.activity_aftercall);
                ImageView callerView = findViewById(R.id.caller_imageview);
                callerView.setImageBitmap(loadCallerPhoto(numberStr));
                this.statusView = findViewById(R.id.statusMsg);
                this.dtmfLayout = findViewById(R.id.dtmf_Num_layout);
                TextView phone = findViewById(R.id.phno);
                // The number is shown centered below the name, at 60% size and in white.
                Spannable spannablePhone = new SpannableString(numberStr);
                spannablePhone.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannablePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePhone.setSpan(new RelativeSizeSpan(0.6f), 0, spannablePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePhone.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                phone.setText(TextUtils.concat(callerName, "\n", spannablePhone));
                this.callTimer = findViewById(R.id.callTimer);
                // The call is placed last, after the in-call screen and its views are ready.
                SipEngine.getInstance().callSession.placeCall(numberStr);
            }
        }
    }

    public void onCallConf(View view) {
    }

    public void onCallEnd(View view) {
        // Passing null only dismisses any open volume dialog.
        onSettingsPad(null);
        inCall = false;
        // Teardown order: stop the proximity service, give the volume keys back their earlier
        // stream, stop SIP on a separate thread so the UI thread does not wait, then restore the
        // main layout and start a balance fetch.
        appContext.stopService(new Intent(appContext, ProximityService.class));
        setVolumeControlStream(savedVolumeStream);
        new Thread(new StopSipRunnable(this)).start();
        setContentView(R.layout.activity_main);
        loadInBackground(this);
        // SCO started by onBluetooth is switched off, so it does not stay on after the call.
        if (bluetoothScoOn) {
            bluetoothScoOn = false;
            audioManager.setBluetoothScoOn(bluetoothScoOn);
            audioManager.stopBluetoothSco();

        }
        // onCreate runs again because the in-call layout replaced the main views. It rebinds
        // numberInput and the other main-layout views, reloads preferences, rebuilds the tone
        // generator and reconnects the SIP engine.
        onCreate(new Bundle());
        numberInput.getText().toString();
    }

    public void onCallHistoryClick(View view) {
        // The result comes back to onActivityResult under requestCallHistory, where its "result"
        // extra fills the number.
        Intent intent = new Intent(this, ListCallLogs.class);
        startActivityForResult(intent, requestCallHistory);
    }

    public void onCallHold(View view) {
    }

    public void onCallLoud(View view) {
        ImageButton loudButton = findViewById(R.id.call_loud);
        // Shows the volume panel without changing the level.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        // Toggles the speakerphone and swaps the icon to match speakerOn.
        if (!speakerOn) {
            speakerOn = true;
            audioManager.setSpeakerphoneOn(speakerOn);
            loudButton.setImageResource(R.drawable.speakerloud);
            return;
        } else {
            speakerOn = false;
            audioManager.setSpeakerphoneOn(speakerOn);
            loudButton.setImageResource(R.drawable.speaker);
        }
    }

    public void onCallStatus(View view) {
        // Finds both buttons in the current layout, so it works only while a layout containing
        // them is shown.
        CircleButton dial = findViewById(R.id.phone_dial);
        ImageButton hangup = findViewById(R.id.phone_end);
        // The dial button is swapped for the hang-up button.
        dial.setVisibility(View.GONE);
        hangup.setVisibility(View.VISIBLE);
    }

    public void onCallmute(View view) {
        ImageButton muteButton = findViewById(R.id.call_mute);
        if (!micMuted) {
            // Muting clears the static RtpPlayer.transmitting flag, which is shared across the
            // process, rather than going through the audio manager; unmuting sets the flag again.
            RtpPlayer.transmitting = false;
            micMuted = true;
            muteButton.setImageResource(R.drawable.muted);
            return;
        } else {
            RtpPlayer.transmitting = true;
            micMuted = false;
            muteButton.setImageResource(R.drawable.mutee);
        }
    }

    public void onContactClick(View view) {
        // The picked contact arrives in onActivityResult under requestPickContact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, requestPickContact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, so onCallEnd can restore the stream that was active
        // before this screen changed anything.
        savedVolumeStream = getVolumeControlStream();
        super.onCreate(savedInstanceState);
        registerReceiver(callReceiver,
                new IntentFilter(SettingsPreferenceActivity.mainAction));
        // The static references are refreshed on every run of onCreate, including the one that
        // onCallEnd triggers.
        instance = this;
        StartActivity.appContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        balanceView = findViewById(R.id.balance);
        database = new DbHelper(this);
        // permitAll lifts every StrictMode thread check for the UI thread, so blocking work such
        // as network access there is neither flagged nor stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        self = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(self);
        // Preference values are cached in fields for this screen; missing string keys give null
        // and missing booleans give false.
        String footerString = prefs.getString(
                SettingsPreferenceActivity2.KEY_FOOTER_TEXT, null);
        balanceUrl = prefs.getString(
                SettingsPreferenceActivity2.KEY_BALANCE_URL, null);
        autoLogin = prefs.getBoolean(
                SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
        semiPlatinum = prefs.getBoolean(
                SettingsPreferenceActivity2.KEY_PLAN_TYPE, false);
        headerText = prefs.getString(
                SettingsPreferenceActivity2.KEY_HEADER_TEXT, null);
        autoLogout = prefs.getBoolean(
                SettingsPreferenceActivity2.KEY_AUTO_LOGOUT, false);
        this.footerView = findViewById(R.id.footer);
        this.footerTextView = findViewById(R.id.footer_txt);
        this.footerTextView.setSelected(true);
        // A missing footer, or the stored text "null", leaves the footer blank.
        if ((footerString == null) || (footerString.equals("null"))) {
            this.footerTextView.setText("");

        }
        // The system title, logo and home affordance are hidden, and a custom action bar layout
        // fills the whole bar.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.actionbar_layout, null);
        actionBar.setCustomView(customView, layoutParams);
        // Key-press feedback at full volume. The one from an earlier onCreate is released first.
        if (toneGenerator != null)
            toneGenerator.release();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME);
        appContext = getApplicationContext();
        MediaEngine.saveAudioState();
        audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // The soft keyboard stays closed and the on-screen keypad is used.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        beforeDialRow = findViewById(R.id.beforeDialRow);
        afterDialRow = findViewById(R.id.afterDialRow);
        callTimer = findViewById(R.id.callTimer);
        LinearLayout zeroKey = findViewById(R.id.num_zero);
        ImageButton deleteButton = findViewById(R.id.backDelete);
        numberInput = findViewById(R.id.dailedNumber);
        // The launching intent may carry a "PhoneNumber" extra to prefill the field; without it,
        // setText receives null and the field shows empty.
        initialNumber = getIntent().getStringExtra("PhoneNumber");
        this.numberInput.setText(this.initialNumber);
        this.statusView = findViewById(R.id.statusMsg);
        try {
            // Connection errors are swallowed so the dial screen still opens.
            SipEngine.getInstance().connect();
        } catch (Exception e) {

        }
        deleteButton.setOnClickListener(new SaveSelectionClickListener(this));
        zeroKey.setOnLongClickListener(new PlusLongClickListener(this));
        deleteButton.setOnLongClickListener(new MainLongClickListener(this));
        return;
    }

    @Override
    protected void onDestroy() {
        // Unregistering throws if the receiver is not registered; that is ignored so teardown goes
        // on to release the tone generator.
        try {
            unregisterReceiver(callReceiver);
        } catch (Exception e) {

        }
        toneGenerator.release();
        super.onDestroy();
        return;
    }

    public void onExistsClick(View view) {
        startActivity(new Intent(this, Settingslist.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and nothing is done with it.
        if (!inCall)
            switch (item.getItemId()) {
                default:
                    break;
            }
        return true;
    }

    @Override
    protected void onResume() {
        // Settings are reloaded and a balance fetch is started on every resume, before the
        // nextAction check.
        SettingsPreferenceActivity.loadSettings(getApplicationContext()).toString();
        loadInBackground(this);
        if (nextAction.equals("2")) {
            // In-call handoff: swap the dial rows, put the remote party's number in the field,
            // show the hang-up button and post StartTimerRunnable through refreshUi.
            updateStatus("connected");
            beforeDialRow.setVisibility(View.GONE);
            afterDialRow.setVisibility(View.VISIBLE);
            clearNumber();
            numberInput.setText(CallSession.remoteParty);
            onCallStatus(null);
            refreshUi();
        }
        nextAction = "1";
        super.onResume();
    }

    public void onSettingsClick(View view) {
        // Opens ListCDR.
        startActivity(new Intent(this, ListCDR.class));
        return;
    }

    public void onSettingsPad(View view) {
        // A null view only dismisses an open dialog, which is how onCallEnd closes it; otherwise a
        // new dialog is built on every tap.
        if (view == null) {
            if (volumeDialog != null)
                volumeDialog.dismiss();
        } else {
            volumeDialog = new Dialog(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View volumeLayout = inflater.inflate(R.layout.volume_booster_dialog, (ViewGroup) findViewById(R.id.vol_booster_layout));
            volumeDialog.setTitle("Volume Booster");
            volumeDialog.setContentView(volumeLayout);
            CheckBox mic = volumeDialog.findViewById(R.id.checkbox_MicBooster);
            CheckBox spk = volumeDialog.findViewById(R.id.checkbox_SpkBooster);
            SeekBar seekBar = volumeDialog.findViewById(R.id.seek_volume);
            SeekBar spkSeekBar = volumeDialog.findViewById(R.id.seek_spk_volume);
            // Slider positions come from string preferences that default to "100"; a stored value
            // that is not an integer makes parseInt throw.
            seekBar.setProgress(Integer.parseInt(prefs.getString(SettingsPreferenceActivity2.KEY_MIC_VOLUME, "100")));
            spkSeekBar.setProgress(Integer.parseInt(prefs.getString(SettingsPreferenceActivity2.KEY_SPEAKER_VOLUME, "100")));
            // A booster checkbox and its slider are enabled only when both the build flag in
            // SettingsPreferenceActivity2 and the matching saved preference are true.
            if (SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED && prefs.getBoolean(SettingsPreferenceActivity2.KEY_VOLUME_BOOSTER_ENABLED, false)) {
                seekBar.setEnabled(true);
                mic.setChecked(true);
            } else {
                seekBar.setEnabled(false);
                mic.setChecked(false);
            }
            if (SettingsPreferenceActivity2.SPEAKER_BOOSTER_ENABLED && prefs.getBoolean(SettingsPreferenceActivity2.KEY_SPEAKER_BOOSTER_ENABLED, false)) {
                spk.setChecked(true);
                spkSeekBar.setEnabled(true);
            } else {
                spk.setChecked(false);
                spkSeekBar.setEnabled(false);
            }
            // Changes are handled by listener objects that receive this activity and, for the
            // checkboxes, the box itself.
            mic.setOnClickListener(new MicVolumeToggleListener(this, mic));
            spk.setOnClickListener(new SpeakerVolumeToggleListener(this, spk));
            seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            spkSeekBar.setOnSeekBarChangeListener(new MainSeekBarListener(this));
            volumeDialog.show();
        }
    }

    public void showKeypadClick(View view) {
        ImageButton keypadButton = findViewById(R.id.show_dtmf);
        TranslateAnimation slide;
        // Each tap flips keypadShown, slides the DTMF layout in or out and swaps the keypad icon
        // to match. dtmfLayout is bound only in onCallClick, so this works only after a call has
        // been placed.
        if (!keypadShown) {
            dtmfLayout.setVisibility(View.VISIBLE);
            // The DTMF keypad slides in from its own height over 500 ms. Hiding sets INVISIBLE
            // rather than GONE, so the layout keeps its height for the next slide-in.
            slide = new TranslateAnimation(0, 0, this.dtmfLayout
                    .getHeight(), 0.0f);
            slide.setDuration(500L);
            this.dtmfLayout.startAnimation(slide);
            keypadShown = true;
            keypadButton.setImageResource(R.drawable.keypadiconon);
            return;
        } else {
            slide = new TranslateAnimation(0, 0, 0, this.dtmfLayout
                    .getHeight());
            slide.setDuration(500L);
            this.dtmfLayout.startAnimation(slide);
            this.dtmfLayout.setVisibility(View.INVISIBLE);
            keypadShown = false;
            keypadButton.setImageResource(R.drawable.keypadicon);
        }
    }
}
