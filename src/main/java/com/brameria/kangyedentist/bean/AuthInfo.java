/*
 * Holds ten public String fields with no behaviour and, unlike most beans here, does not implement
 * Serializable.
 */
package com.brameria.kangyedentist.bean;

public class AuthInfo {

	public String os;
	public String uid;
	public String ver;
	public String app_version;
	public String app_key;
	public String time_stamp;
	public String crc;
	public String imei;
	public String os_version;
	public String source_id;
}
