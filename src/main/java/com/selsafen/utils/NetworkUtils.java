package com.selsafen.utils;

import com.selsafen.ui2.SettingsPreferenceActivity2;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The address and SIP port this device uses towards the provider.
 */
public final class NetworkUtils {

	/**
	 * The local address of a UDP socket connected to the provisioning address (nothing is sent),
	 * or null when there is no usable route.
	 */
	public static String getLocalIpAddress() {
		// Expects "host:port"; a value without a port fails below and yields null.
		String[] server = SettingsPreferenceActivity2.OUTBOUND_SERVER_ADDRESS.split(":");
		try (DatagramSocket socket = new DatagramSocket()) {
			// Connecting a UDP socket sends nothing; it only picks the route, and so the local
			// interface.
			socket.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])));
			InetAddress local = socket.getLocalAddress();
			// The wildcard address means no route was chosen.
			return local.isAnyLocalAddress() ? null : local.getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The UDP port the SIP provider listens on.
	 */
	public static int getLocalPort() {
		return 5070;
	}
}
