/*
 * Sends the clinic-dentist selection request: the clinic id goes into a map that
 * XUtilsHelper.setParams serializes as the info JSON, so clinicId 12 becomes {"clinicId":12},
 * alongside the auth parameter, before the POST goes out with the given dialog and callback.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 诊所医生 请求
 * 
 */
public class ClinicDoctorRequeset implements RequestURL {
	/** 选择医生:/app/clinicDentist/selectClinicDentist.do **/
	public static void c_selectClinicDentist(Dialog dialog, int clinicId, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinicDentist/selectClinicDentist.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
}
