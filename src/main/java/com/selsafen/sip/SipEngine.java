package com.selsafen.sip;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.selsafen.db.DbHelper;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.SettingsPreferenceActivity2;
import com.selsafen.utils.NetworkUtils;

import java.util.Locale;

import org.zoolu.b.c.h;
import org.zoolu.b.g.c;

/**
 * Defines an Intent Service, which runs in background. Once the service is called from activities, it stays functional until it is destroyed
 * so that we do not lose out our SIP engine.
 * 
 */

public class SipEngine extends IntentService {

	String tag = SipEngine.class.getName();
	UserProfile profile = null;// user info
	public org.zoolu.b.g.f sipProvider = null;// the sip provider
	org.zoolu.b.c.d sipDialog = null;
	Handler handler = null;
	Cursor cursor = null;
	public MessageListener messageListener = null;// custom Message Listener for MESSAGE method
	com.selsafen.sip.subscription.Subscription subscription = null;// the custom Subscribtion
	SubscribeListener subscribeListener = null;// custom Subscribe Listener for
												// SUBSCRIBE Method
	public CallSession callSession = null;

	public static RegistrationListener currentRegistration = null;
	Intent statusIntent = null;
	NotificationManager notificationManager = null;
	Intent serviceIntent = null;
	/**
	 * Built in a field initializer, before onCreate, with this service as its context.
	 */
	DbHelper logDb = new DbHelper(this);

	/**
	 * Set in onCreate, so getInstance returns null until the service has been created.
	 */
	static SipEngine instance = null;

	public static String autoLoginKey = "user_autologin";

	public static SipEngine getInstance() {
		return instance;
	}

	/**
	 * Default Constructor.
	 */
	public SipEngine() {
		super("SIPSERVICE");
		handler = new Handler();
		// With no usable local address, the provider falls back to the loopback address.
		String ipAddress = NetworkUtils.getLocalIpAddress();
		if (ipAddress == null || ipAddress.equals("")) {
			ipAddress = "127.0.0.1";
		}
		try {
			Locale.setDefault(new Locale("en", "us"));
		} catch (Exception e) {
			new StringBuilder().append("::").append(e);
		}
		sipProvider = new org.zoolu.b.g.f(ipAddress, NetworkUtils.getLocalPort());
		// We initialize and set up the message Listener to work with the SIP
		// provider
		messageListener = new MessageListener(this, sipProvider);
		// Registers the listener for incoming MESSAGE requests before any connect() call.
		sipProvider.a(new c("MESSAGE"), messageListener);
		subscribeListener = new SubscribeListener();
		sipProvider.a(new c("SUBSCRIBE"), subscribeListener);
		sipProvider.a(new c("NOTIFY"), new PresenceListener());
	}

	public static RegistrationListener getRegistration() {
		return currentRegistration;
	}

	/**
	 * A method to broadcast the status of the call.
	 * 
	 * @param status
	 */

	public final void broadcastStatus(final int status) {
		// statusIntent is created in onCreate, so a broadcast before that throws.
		statusIntent.putExtra("status", status);
		sendBroadcast(new Intent(statusIntent));
		// These four statuses each start a fresh thread that broadcasts 1000 after five seconds,
		// so repeated failures start overlapping threads.
		if (status == 2004 || status == 2003 || status == 2002
				|| status == 2007) {
			ReconnectThread rt = new ReconnectThread(this);
			rt.start();
		}
	}

	/**
	 * A method to update the status of the contact in the database when the
	 * status is received from the server.
	 * 
	 * @param number
	 * @param status
	 */
	public final void updateContactStatus(final String number,
			final String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		logDb.open();
		// Sets the status on every phone_book row whose phno equals the given number; no match
		// updates nothing.
		logDb.update("phone_book", values, "phno=?", new String[] { number });
		logDb.helper.close();

	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Sticky, so the system restarts the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		statusIntent = new Intent(SettingsPreferenceActivity2.MAIN_ACTION);


	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// This method is run when we call an ACTION.
	}

	public final void connect() {
		profile = SettingsPreferenceActivity2.loadAccount(getApplicationContext());

		// The outbound proxy is set here only when enabled, and again below, where a disabled one is
		// cleared.
		if (profile.outBoundEnabled) {
			sipProvider.a(new org.zoolu.b.a.b(profile.outBound, profile.outBoundPort));
			
		}
		
		// The old dialog and registrar are torn down before new ones are built, so each connect
		// leaves one registration active.
		if (sipDialog != null) {
			sipDialog.a();
			sipDialog = null;
		} 
		if (currentRegistration != null) {
			RegistrationListener registration = currentRegistration;
			if (registration.registrar != null) {
				registration.registrar.b();
			}
		} 
		sipProvider.a(profile.outBoundEnabled ? new org.zoolu.b.a.b(profile.outBound,
				profile.outBoundPort) : null);
		// We now create a registration listener which listens for the
		// authenication
		// and accordingly sends its broadcast.

		RegistrationListener rl = new RegistrationListener(this, sipProvider);
		currentRegistration = rl;
		// Cleared before registering, or a successful registration would be unregistered at once,
		// and a failure of this registration would not be shown.
		RegistrationListener.loggedOut = false;
		RegistrationListener.registrationDone = false;
		rl.registrar = new h(rl.sipProvider, rl.contactAddress,
				rl.fromUri,rl.toUri, rl.profile.userName, rl.profile.realm,
				rl.profile.password, rl);
		rl.registrar.u = rl.profile.opCode;

		// We also create the call session, which is responsible for creating
		// the session
		// and allowing the actual call
		callSession = new CallSession(this, sipProvider);
		// The call session must exist before registration succeeds, since that callback checks
		// whether it is active.
		sipDialog = new org.zoolu.b.c.d(sipProvider, callSession);
		rl.registrar.a();

	}

	/**
	 * Implements the Disconnect method.
	 */
	public final void shutdown() {
		if (sipProvider != null) {
			sipProvider.a();
		}
		try {
			stopForeground(true);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onDestroy() {
		// We turn off the foreground flag.
		stopForeground(true);
		
		super.onDestroy();
	}

}
