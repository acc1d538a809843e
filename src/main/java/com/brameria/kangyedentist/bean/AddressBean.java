/*
 * Serializable region record whose fields, the region ids included, are all Strings.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
	public String fLocalname;
	public String fPregionid;
	public String fRegiongrade;
	public String fPackage;
	public String fRegionpath;
	public String fRegionid;
}
