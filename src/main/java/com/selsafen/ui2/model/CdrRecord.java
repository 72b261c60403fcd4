package com.selsafen.ui2.model;

/**
 * One call record from the provider.
 */
public final class CdrRecord {
	public String destination;
	public String contactName;
	/**
	 * Duration and amount are text, shown together on the adapter's second line.
	 */
	public String duration;
	public String amount;
}
