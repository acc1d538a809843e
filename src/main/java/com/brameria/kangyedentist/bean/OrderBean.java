/*
 * Serializable order record that nests UserMedicalRecordBean, ClinicInfo, PrecontracTime,
 * DentistInfo and PatientInfo, all Serializable, so an order serializes together with its related
 * objects.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 预约
 *
 */
public class OrderBean implements Serializable {
	public Double price;
	public String couponId;
	public String orderNum;
	public String orderTime;
	public boolean isShowDate;
	public String appTime;
	public UserMedicalRecordBean medicalRecord;
	public Integer arrId;
	public Double down_pay;
	public ClinicInfo clinic;
	public String istransfered;
	public String sickDescp;
	public Integer appStatus;
	public PrecontracTime arrangment;
	public Integer id;
	public Double money_after_tax;
	public String subsection;
	public Integer appType;
	public int dentistId;
	public String sickImgs;
	public Integer transferedDentistId;
	public String treatment_time;
	public Integer uid;
	/**
	 * Starts at -1 rather than null, so a new instance carries -1 until it is assigned.
	 */
	public Integer orderStatus = -1;
	public Integer isFirstAppt;
	public int clinicId;
	public DentistInfo dentist;
	public PatientInfo user;
	public String appItem;
}
