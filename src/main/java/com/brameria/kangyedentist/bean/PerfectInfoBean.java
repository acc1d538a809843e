/*
 * Serializable pair of a DentistInfo and a list of PrejectBean entries.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 完善信息
 *
 */
public class PerfectInfoBean implements Serializable {

	public DentistInfo clinicDentist;

	public List<PrejectBean> speciality;
}
