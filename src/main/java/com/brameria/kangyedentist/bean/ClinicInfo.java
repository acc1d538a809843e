/*
 * Serializable record embedded in OrderBean and InviteBean, so it must stay Serializable for those
 * beans to serialize.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class ClinicInfo implements Serializable {
	
	/**
	 * 诊所信息
	 */
	public String address;
	public String city;
	public String district;
	public String province;
	public String name;
	public String phone;
	public String distance;
	
	public String regeistName;
	public String status;
	/**
	 * Coordinates are Strings here, whereas C_UserInfo holds them as Double values.
	 */
	public String lon;
	public String pwd;
	public Integer id;
	public String lat;
	public String licenseImg;
	public int clinic_level;
	public String sanitationRegeistLicense;
	public String sanitationLicenseNum;
	public String descp;
	public String imgs;
	public String serviceTime;
	
	public String avatar;
	public String faxRegeistLicense;

}
