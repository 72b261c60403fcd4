/*
 * Screen shown for an incoming SIP call. It displays over the lock screen, wakes the display,
 * plays the default ringtone and offers accept and reject actions through onAcceptClick and
 * onRejectClick. Accepting looks up the caller's contact name and records or increments the call
 * in the local contacts_log table. It then stops the ringtone, refreshes the call session and
 * brings MainActivity forward with nextAction "2". Rejecting sets nextAction "3", suspends the
 * call and closes the screen.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.sip.CallSession;
import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;

public final class IncomingCallActivity extends Activity
{

    public static IncomingCallActivity instance;
    public static String USER_HOST_KEY = "user_host";
    String loggedHost;
    DbHelper db;

    /**
     * Back is ignored, so the screen can only be left through accept or reject.
     */
    @Override
    public final void onBackPressed()
    {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        Window window;

        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_incoming_call);

        window = getWindow();
        // These three flags let the screen appear over the keyguard and turn the display on, so a
        // call can be seen on a locked, sleeping device.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        MediaEngine mediaEngine = SettingsPreferenceActivity2.getMediaEngine();
        try
        {
            // Any sound already playing is stopped before a new player is created, so the two
            // never overlap. If playback fails, the error is only logged and the screen still
            // appears.
            mediaEngine.stopPlayer();
            mediaEngine.player = MediaPlayer.create(MainActivity.appContext,
                    Settings.System.DEFAULT_RINGTONE_URI);
            mediaEngine.player.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This host is stored with each log row and used to match rows on update, so logs from
        // different servers stay separate.
        loggedHost = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(
                USER_HOST_KEY, "");
        db = new DbHelper(this);

    }

    public final void onAcceptClick(View view)
    {
        String remoteParty;
        String name;
        remoteParty = CallSession.remoteParty;

        ContentResolver cr = getApplicationContext().getContentResolver();

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(remoteParty));
        Cursor cursor = cr
                .query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null,
                        null);
        // With no cursor the name stays null. With a cursor but no matching contact, the name
        // becomes "Unknown".
        if (cursor == null)
        {
            name = null;
        }
        else
        {
            String contactName = null;
            if (cursor.moveToFirst())
            {
                int nameColumnIndex = cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contactName = cursor.getString(nameColumnIndex);
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            name = contactName == null ? "Unknown" : contactName;
        }
        try
        {
            int count = db.getCallCount(remoteParty, "2", loggedHost);
            // On -1 a new row is inserted with count "1" and total minutes "0:0".
            if (count == -1)
            {
                db.insertCallLog(remoteParty, "2", "1", name, loggedHost, "0:0");
            }
            else
            {
                // Otherwise the stored count goes up by one (for example 4 becomes "5") and the
                // total minutes are reset to "0:0". The row is matched by number and host only.
                ContentValues values = new ContentValues();
                values.put("noOfTimes", String.valueOf(count + 1));
                values.put("totalMin", "0:0");
                db.open();
                db.update("contacts_log", values, "contact_id=? and loggedHost=?",
                        new String[] { remoteParty, loggedHost });
                db.database.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        SettingsPreferenceActivity2.getMediaEngine().stopPlayer();

        SipEngine.getInstance().callSession.refreshSession();
        MainActivity.nextAction = "2";
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and removes the
        // activities above it, including this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public final void onRejectClick(View view)
    {
        // nextAction is stored before the call is suspended and this screen is finished.
        MainActivity.nextAction = "3";
        SettingsPreferenceActivity2.getMediaEngine().stopPlayer();

        SipEngine.getInstance().callSession.suspendCall();
        SettingsPreferenceActivity2.getMediaEngine().stopPlayer();
        finish();
    }
}
