/*
 * Serializable version record; update_type is a primitive int, so it reads 0 when unset.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class Version implements Serializable {

	public String version;
	public Integer id;
	public String type;
	public String url;
	public int update_type;
	public String content;
	public String uploadtime;
}
