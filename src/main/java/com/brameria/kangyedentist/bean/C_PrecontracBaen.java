/*
 * Holds six int fields; because they are primitives, any field left unset reads as 0 rather than
 * null.
 */
package com.brameria.kangyedentist.bean;

public class C_PrecontracBaen {
	public int clinicId;
	public int type;
	public int currentPage;
	public int pageSize;
	/*预约状态 0：未安排，1：已接受 2：已拒绝*/
	public int status;
	/*患者id或者当前预约的医生id*/
	public int appId;
}
