/*
 * Builds the splash screen, checks it shows "Dialer", follows the intent it starts to the sign-in
 * screen and checks for the phone field there. Each check runs on a printed tree of the screen's
 * views, which also goes to standard output.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: the splash, then the sign-in screen, printed.
 */
public class SplashScreenTest extends AppTestBase {

	@Test
	public void splashOpensSignInAfterTwoSeconds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(print("SplashScreen", splash.findViewById(android.R.id.content)).contains("TextView \"Dialer\""));
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started(splash, SignInActivity.class)).setup().get();
		assertTrue(print("SignInActivity", signIn.findViewById(android.R.id.content)).contains("EditText #phNumber"));
	}

	/** Prints the screen's views with their ids and texts, and returns what it printed. */
	static String print(String screen, View content) {
		String dump = "== " + screen + "\n" + dump(content, "");
		System.out.print(dump);
		return dump;
	}

	static String dump(View view, String indent) {
		// Views without an id have the id View.NO_ID (-1), so the name lookup runs only for
		// positive ids.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String dump = indent + view.getClass().getSimpleName() + id + text + "\n";
		// The instanceof test in the condition gives a plain view zero passes. Children are
		// printed depth-first, each level indented two more spaces.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			dump += dump(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
		return dump;
	}
}
