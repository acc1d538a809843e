/*
 * Serializable doctor record that, unlike DentistInfo, uses primitive ints for every numeric
 * field, so unset numbers read as 0 rather than null.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class InviteDoctorBean implements Serializable {
	public int cured_num;
	public int level;
	public String major;
	public String speciality;
	public String descp;
	public String descImgs;
	public String careerLicenseImg;
	public int sex;
	public int status;
	public String realname;
	public String avatar;
	public String capacha;
	public int district;
	public String pwd;
	public String inittime;
	public int city;
	public String mobile;
	public String overdueTime;
	public String careerLicenseNum;
	public int id;
	public int dentist_level;
	public String technicalTitle;
	/**
	 * Region codes are ints here, like DentistInfo's Integer region fields and unlike D_UserInfo's
	 * Strings.
	 */
	public int province;
}
