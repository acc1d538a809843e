/*
 * Serializable record embedded in OrderBean, InviteBean, PatientInfo and PerfectInfoBean, so it
 * must stay Serializable for all four to serialize.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class DentistInfo implements Serializable {
	/**
	 * 牙医信息
	 */
	public String technicalTitle;
	public String pwd;
	public String major;
	public String inittime;
	public Integer sex;
	public Integer cured_num;
	public String avatar;
	public String speciality;
	public String descImgs;
	public String mobile;
	public String desc_img;
	public String endWorkTime;
	public Integer clinicId;
	public String realname;
	public String careerLicenseNum;
	public Double diagnoseFee;
	public Integer status;
	public Integer id;
	public Integer dentistId;
	public String careerLicenseImg;
	/**
	 * Region fields are Integer here but String in D_UserInfo, so values move between the two only
	 * through conversion.
	 */
	public Integer city;
	public String capacha;
	public String descp;
	public Integer dentist_level;
	public String startWorkTime;
	public Integer province;
	public Integer district;
	public String overdueTime;
}
