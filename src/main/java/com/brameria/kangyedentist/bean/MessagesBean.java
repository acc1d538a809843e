/*
 * Serializable message record whose only numeric field, id, is an Integer; every other id is
 * carried as a String.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class MessagesBean implements Serializable {

	public Integer id;
	public String title;
	public String sendTime;
	public String inviteId;
	public String status;
	public String uid;
	public String transferedDentistId;
	public String dentistId;
	public String type;
	public String appType;
	public String appId;
}
