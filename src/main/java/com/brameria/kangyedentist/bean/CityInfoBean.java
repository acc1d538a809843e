/*
 * Region record like AddressBean, but with Integer ids and grade, and not Serializable.
 */
package com.brameria.kangyedentist.bean;

public class CityInfoBean {
	public Integer fRegionid;
	public Integer fPregionid;
	public Integer fRegiongrade;
	public String fPackage;
	public String fRegionpath;
	public String fLocalname;
}
