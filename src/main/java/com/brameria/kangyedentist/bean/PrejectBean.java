/*
 * Serializable item record used as the list element type in PatientInfo and PerfectInfoBean.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 项目类目
 * 
 */
public class PrejectBean implements Serializable {

	/**
	 * 项目信息
	 */
	public String unit;
	public Integer id;
	/**
	 * Primitive flag defaulting to false, separate from the boxed isChecked, which stays null
	 * until set.
	 */
	public boolean isSelect;
	public Integer isChecked;
	public String price;
	public String item;
	public String name;
	public Integer clinicItemsId;

	public Integer itemLevel;
	public Integer clinicId;
	public Integer itemsId;

	public Integer dentistId;
	public String item_unit;

}
