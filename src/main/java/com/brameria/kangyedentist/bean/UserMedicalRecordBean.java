/*
 * Serializable record nested in OrderBean as medicalRecord; city is an Integer while cityName is a
 * String.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 电子病历
 * 
 * 
 */
public class UserMedicalRecordBean implements Serializable{
	public String sickImgs;
	public Integer id;
	public String addTime;
	public String birthday;
	public Integer city;
	public String sickDescp;
	public String item;
	public Integer uid;
	public String cityName;
	public String treatmentTime;
}
