/*
 * Non-Serializable holder mixing primitive ids and amounts, which default to 0, with String
 * fields; remainMoney is a String while withdrawMoney is a double.
 */
package com.brameria.kangyedentist.bean;

public class MyPurseBean {
	public String branchInfo;
	public int bank_id;

	public int clinicId;
	public int id;
	public String newPwd;
	public double withdrawMoney;
	public int pageSize;
	public String bankName;
	public String cardNum;
	public String realname;
	public int currentPage;
	public String city;
	public String updateTime;
	public int dentistCardId;
	public String pwd;
	public int dentistId;
	public String remainMoney;
	public String tradePwd;
}
