/*
 * Serializable pair of an int id and a name, with no behaviour.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class BankBean implements Serializable{
	public int id;
	public String name;
}
