/*
 * Sends the registration requests: a verification code by mobile number, dentist and clinic
 * sign-up, and the province and city/district lookups. Each method maps its string arguments onto
 * the server's key names. It then builds a POST XUtilsHelper with the caller's Dialog and
 * NetCallBack and calls setParams and then sendRequest. The class holds no state of its own.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.brameria.kangyedentist.utils.MD5Utils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册网络请求合集
 */
public class RegeistRequest implements RequestURL {

	/**
	 * 获取验证码
	 * @param dlg
	 * @param mobile
	 * @param callBack
	 */
	public static void getCaptcha(Dialog dlg, String mobile,
			NetCallBack callBack) {
		// The mobile string is sent unchanged; no format or null check happens here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/getCaptcha.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 牙医注册
	 * @param dlg
	 * @param mobile
	 * @param pwd
	 * @param identCode
	 * @param name
	 * @param licenseNumber
	 * @param selectProvince
	 * @param city
	 * @param callBack
	 */
	public static void dentist_regeist(Dialog dlg, String mobile, String pwd,
			String identCode, String name, String licenseNumber,
			String selectProvince, String city, NetCallBack callBack) {
		// Parameter names differ from the keys sent: identCode goes out as capacha, name as
		// realname and licenseNumber as careerLicenseNum. Renaming a key here changes what the
		// server receives.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		// Only the password is converted by getMD5; every other field is sent exactly as entered.
		map.put("pwd", MD5Utils.getMD5(pwd));
		map.put("capacha", identCode);
		map.put("realname", name);
		map.put("careerLicenseNum", licenseNumber);
		map.put("province", selectProvince);
		map.put("city", city);

		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/regeist.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}
	
	/**
	 * 诊所注册
	 * @param dlg
	 * @param clinicName
	 * @param pwd
	 * @param phone
	 * @param mobile
	 * @param licenseNumber
	 * @param province
	 * @param city
	 * @param callBack
	 */
	public static void clinic_regeist(Dialog dlg, String clinicName,
			String pwd, String phone, String mobile, String licenseNumber,
			String province, String city, NetCallBack callBack) {
		// The clinic form sends mobile under clinic_mobile and licenseNumber under
		// sanitationLicenseNum. phone and mobile go out as two separate keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", clinicName);
		map.put("pwd", MD5Utils.getMD5(pwd));
		map.put("phone", phone);
		map.put("clinic_mobile", mobile);
		map.put("sanitationLicenseNum", licenseNumber);
		map.put("provicne", province);
		map.put("city", city);

		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/regeist.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 获取省
	 * @param dlg
	 * @param callBack
	 */
	public static void selectProvince(Dialog dlg, NetCallBack callBack) {
		// This lookup takes no arguments beyond the dialog and callback, so setParams is given
		// null rather than an empty map.
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/region/selectProvince.do", dlg, callBack);
		xHelper.setParams(null);
		xHelper.sendRequest();
	}

	/**
	 * 获取市和区
	 * @param dlg
	 * @param fRegionid
	 * @param callBack
	 */
	public static void selectCityAndDistrict(Dialog dlg, String fRegionid,
			NetCallBack callBack) {
		// fRegionid is the only key and is passed as a String. It selects which region's cities
		// and districts are requested.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fRegionid", fRegionid);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/region/selectCityAndDistrict.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();

	}

}
