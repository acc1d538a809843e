/*
 * Serializable record that embeds a ClinicInfo and a DentistInfo, both Serializable, so the whole
 * object graph can be serialized.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {

	public String major;
	public String speciali;
	public String itemId;
	public String inittime;
	public String descp;
	public Integer sex;
	public Integer cured_num;
	public String technicalTitle;
	public Integer status;
	public String mobile;
	public Integer dentist_level;
	/**
	 * Primitive paging fields, so an unset page size or page number reads as 0 rather than null.
	 */
	public int pageSize;
	public String careerLicenseImg;
	public String overdueTime;
	public Integer id;
	public String city;
	public ClinicInfo clinic;
	public Integer pwd;
	public String endDate;
	public String realname;
	public Integer clinicId;
	public DentistInfo dentist;
	public int currentPage;
	public String comment;
	public String avatar;
	public String startDate;
	public String capacha;
	public String technical_title;
	public Integer dentistId;
	public String careerLicenseNum;
	public Integer inviteId;
	public String province;
}
