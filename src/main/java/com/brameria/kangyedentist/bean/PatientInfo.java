/*
 * Serializable patient record nesting a DentistInfo and a list of PrejectBean entries; the list
 * object must itself be Serializable for the record to serialize.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;
import java.util.List;

public class PatientInfo implements Serializable {

	/**
	 * 患者信息
	 */
	public String mobile;
	public String age;
	public String avatar;
	public String pwd;
	public String inittime;
	public String cardNum;
	public String capacha;
	public Integer sex;
	public DentistInfo dentist;
	public String overduedate;
	public String uid;
	public String cardType;
	public String nickname;
	public List<PrejectBean> specialInfo;
}
