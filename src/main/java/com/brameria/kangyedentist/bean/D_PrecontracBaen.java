/*
 * Counterpart of C_PrecontracBaen keyed by dentistId instead of clinicId; all six int fields
 * default to 0.
 */
package com.brameria.kangyedentist.bean;

public class D_PrecontracBaen {
	public int dentistId;
	public int type;
	public int currentPage;
	public int pageSize;
	/*预约状态 0：未安排，1：已接受 2：已拒绝*/
	public int status;
	/*患者id或者当前预约的诊所id*/
	public int appId;
}
