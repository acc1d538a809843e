/*
 * Serializable pair of an int res and a String path.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 照片
 * 
 */
public class PhotoBean implements Serializable{
	public int res;
	public String path;
}
