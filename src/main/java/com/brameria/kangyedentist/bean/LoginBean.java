/*
 * Non-Serializable field holder; its two ids are ints and default to 0.
 */
package com.brameria.kangyedentist.bean;

/**
 * 登陆/注册
 *
 */
public class LoginBean {
	public String pwd;
	public int clinicId;
	public String newPwd;
	public String mobile;
	public String name;
	public int dentistId;
}
