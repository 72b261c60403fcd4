package com.selsafen.ui2.model;

/**
 * One row of the call log.
 */
public final class CallLogRecord {
	public String contactId;
	public String flag;
	/**
	 * noOfTimes and totalMin are text, not numbers, like every other field.
	 */
	public String noOfTimes;
	public String contactName;
	public String totalMin;
	public String time;
	public String date;
}
