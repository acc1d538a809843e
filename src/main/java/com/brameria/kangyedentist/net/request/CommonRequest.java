/*
 * Static helpers for shared lookups, each building a parameter map, handing it to a new POST
 * XUtilsHelper as the info JSON and sending at once; replies arrive only through the NetCallBack
 * passed in. setParams runs before sendRequest because sending reads the parameters already added.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 共用 请求
 * 
 */
public class CommonRequest implements RequestURL {
	/** 查看诊所:/app/clinic/selectClinicById.do **/
	public static void selectClinicById(Dialog dialog, Integer clinicId, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/selectClinicById.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 查询详情--简历--医生详情:/app/dentist/selectDentistById.do **/
	public static void selectDentistById(Dialog dialog, Integer dentistId, NetCallBack callBack) {
		// This and the next three methods key the request by dentistId.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/selectDentistById.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 查看评论--简历--医生评论:/app/dentist/selectFirstDentistCommentById.do **/
	public static void selectFirstDentistCommentById(Dialog dialog, Integer dentistId, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/selectFirstDentistCommentById.do", dialog,
				callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 查看评论--简历--诊所评论:/app/dentist/selectFirstDentistCommentById.do **/
	public static void selectFirstClinicCommentById(Dialog dialog, Integer dentistId, NetCallBack callBack) {
		// Same endpoint as selectFirstDentistCommentById; only the extra type 1 entry differs, so
		// dentistId 7 gives info {"dentistId":7,"type":1}.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		params.put("type", 1);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/selectFirstDentistCommentById.do", dialog,
				callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 查看更多评论:/app/dentist/selectDentistCommentById.do **/
	public static void selectDentistCommentById(Dialog dialog, Integer dentistId, Integer page, NetCallBack callBack) {
		// The page number is passed through unchanged; no paging base is applied here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		params.put("page", page);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/selectDentistCommentById.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 版本更新:/app/version/selectVersion.do **/
	public static void selectVersion(Dialog dialog, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// type is fixed at 2, and the caller supplies nothing besides dialog and callback.
		params.put("type", 2);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/version/selectVersion.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 评论中心:/app/comment/selectComments.do **/
	public static void selectComments(Dialog dialog, Integer clinicId, Integer currentPage, Integer pageSize,
			NetCallBack callBack) {
		// Paging here uses currentPage and pageSize keys, unlike the single page key of
		// selectDentistCommentById.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/comment/selectComments.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 选择城市:/app/region/selectCityInfo.do **/
	public static void selectCityInfo(Dialog dialog, Integer fRegionid, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// fRegionid is the only parameter and is sent under this exact key spelling.
		params.put("fRegionid", fRegionid);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist//app/region/selectCityInfo.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
}
