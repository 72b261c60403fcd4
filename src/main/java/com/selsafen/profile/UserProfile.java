/*
 * Mutable holder for one account's settings, read by the SIP classes. userName, host and
 * displayNumber form SIP addresses, password and realm feed authentication, opCode is attached to
 * requests, and the outbound fields select a proxy. toString prints every field, private ones
 * included.
 */
package com.selsafen.profile;

/**
 * Class to store all user related information.
 * 
 */
public final class UserProfile {

	public String userName;
	public String password;
	public String host;
	public int port;
	private String smsHost;
	private int smsPort;
	public String outBound;
	public int outBoundPort;
	public boolean outBoundEnabled;
	public String displayNumber;
	public String opCode;
	public String realm;

	@Override
	public final String toString() {
		return "UserProfile [userName=" + userName + ", password=" + password
				+ ", host=" + host + ", port=" + port + ", smsHost=" + smsHost
				+ ", smsPort=" + smsPort + ", outBound=" + outBound
				+ ", outBoundPort=" + outBoundPort + ", isOutBound="
				+ outBoundEnabled + ", displaynumber=" + displayNumber
				+ ", opCode=" + opCode + ", realm=" + realm + "]";
	}
}
