/*
 * Non-Serializable profile record that App keeps in its static c_userInfo field, where any code in
 * the process can reach it.
 */
package com.brameria.kangyedentist.bean;

public class C_UserInfo {
	public String phone;
	public String licenseImg;
	public String regeistName;
	public String status;
	public String serviceTime;
	/** 经度 */
	public Double lon;
	public String avatar;
	public String address;
	public String sanitationLicenseNum;
	public Integer city;
	/** 纬度 */
	public Double lat;
	/**
	 * Primitive int, so an unset id reads as 0, while the boxed city and coordinate fields stay
	 * null.
	 */
	public int id;
	public String sanitationRegeistLicense;
	public String startBusinessTime;
	public String name;
	public String district;
	public String endBusinessTime;
	public String faxRegeistLicense;
	public String province;
	public String descp;
	public String imgs;
	public String clinic_mobile;
}
