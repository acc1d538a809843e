/*
 * Non-Serializable profile record that App stores in its static d_userInfo field, where any code
 * in the process can reach it.
 */
package com.brameria.kangyedentist.bean;

public class D_UserInfo {
	public String speciality;
	public String avatar;
	public String descImgs;
	public String careerLicenseNum;
	public String pwd;
	public String descp;
	public String city;
	public String inittime;
	public String province;
	public String overdueTime;
	public Integer id;
	public String mobile;
	public String capacha;
	public String careerLicenseImg;
	public String status;
	/**
	 * Starts at -1 rather than null, so a new instance carries -1 until it is overwritten.
	 */
	public Integer sex = -1;
	public String major;
	public String realname;
	public Integer cured_num;
	public String technicalTitle;
	public Integer dentist_level;
	public String district;

}
