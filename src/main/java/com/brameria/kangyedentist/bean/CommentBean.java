/*
 * Serializable review record whose fields are all boxed or String, so each one is null until it is
 * assigned.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
	/**
	 * 评价信息
	 */
	public String commentTime;
	public Integer id;
	public Integer type;
	public Integer countComment;
	public Integer level;
	public String content;
	/**
	 * Boxed Double, so code that unboxes it for arithmetic needs a null check first.
	 */
	public Double price;
	public Integer uid;
	public String userName;
	public String item;
	public Integer clinicId;
	public Integer dentistId;
	public Integer app_id;
}
