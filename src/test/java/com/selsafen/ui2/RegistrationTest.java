/*
 * Checks that bringing up the dialer for account reg1 ends with the online icon in its status
 * image, read back through the drawable's source resource id.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;

import com.besto.app.dialer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Registration at start of the dialer.
 */
public class RegistrationTest extends AppTestBase {

	@Test
	public void dialerRegistersWithDigestThroughTheOutboundProxy() {
		MainActivity main = dialer("reg1");
		assertEquals(R.drawable.online, shadowOf(((android.widget.ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
	}
}
