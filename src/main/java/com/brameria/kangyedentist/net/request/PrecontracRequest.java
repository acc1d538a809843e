/*
 * Builds and sends the appointment and referral requests for dentists and clinics. Each static
 * method puts its arguments into a HashMap under the key names the server expects. It then creates
 * an XUtilsHelper for a POST to one endpoint, passing the caller's Dialog and NetCallBack, and
 * calls setParams and then sendRequest. The class holds no fields of its own, so calls share no
 * state, and results reach the app only through the NetCallBack handed in. Methods prefixed d_
 * identify the caller by dentistId, and those prefixed c_ by clinicId.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约的请求合集 包括诊所的预约 和牙医的预约
 */
public class PrecontracRequest implements RequestURL {

	/**
	 * 牙医的预约申请记录
	 * @param dlg
	 * @param dentistId
	 * @param type
	 * @param currentPage
	 * @param pageSize
	 * @param callBack
	 */
	public static void d_selectAppsByConditionDentist(Dialog dlg,
			Integer dentistId, Integer type, Integer currentPage,
			Integer pageSize, NetCallBack callBack) {
		// All four values are sent as given, including nulls, since they are Integer. type is
		// passed through unchanged and its meaning is decided by the server. currentPage and
		// pageSize are not range-checked here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		// The helper takes the HTTP method, endpoint, dialog and callback up front. Parameters are
		// attached afterwards with setParams, and sendRequest is always the last call.
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/selectAppsByConditionDentist.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 获取牙医收到的转诊请求
	 * @param dlg
	 * @param dentistId  牙医id
	 * @param type 类型
	 * @param currentPage
	 * @param pageSize
	 * @param callBack
	 */
	public static void d_selectTransferApps(Dialog dlg, Integer dentistId,
			Integer type, Integer currentPage, Integer pageSize,
			NetCallBack callBack) {

		// Sends the same four keys as d_selectAppsByConditionDentist, but to the transfer-request
		// endpoint.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/selectTransferApps.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 诊所的预约记录
	 * @param dlg
	 * @param clinicId 诊所id
	 * @param type 类型
	 * @param currentPage
	 * @param pageSize
	 * @param callBack
	 */
	public static void c_selectAppsByCondition(Dialog dlg, Integer clinicId,
			Integer type, Integer currentPage, Integer pageSize,
			NetCallBack callBack) {
		// Keyed by clinicId instead of dentistId; otherwise this map matches the dentist list
		// request key for key.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clinicId", clinicId);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/selectAppsByCondition.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 修改牙医的预约状态
	 * @param dlg
	 * @param dentistId
	 * @param status
	 * @param appId
	 * @param callBack
	 */
	public static void d_updateAppStatus(Dialog dlg, Integer dentistId,
			Integer status, Integer appId, NetCallBack callBack) {
		// status is the new state to record for appointment appId. No check is made here on which
		// status values are allowed.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("status", status);
		map.put("appId", appId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/updateAppStatus.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 修改诊所的预约状态
	 * @param dlg
	 * @param clinicId
	 * @param status
	 * @param appId
	 * @param callBack
	 */
	public static void c_updateAppStatusByClinic(Dialog dlg, int clinicId,
			int status, int appId, NetCallBack callBack) {
		// The int parameters are boxed into Integer when put into the map. So, unlike the
		// Integer-taking methods, this one can never send a null value.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clinicId", clinicId);
		map.put("status", status);
		map.put("appId", appId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/updateAppStatusByClinic.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 转诊业务
	 * @param dlg
	 * @param dentistId
	 * @param appId
	 * @param transferedDentistId
	 * @param callBack
	 */
	public static void transferApps(Dialog dlg, Integer dentistId,
			Integer appId, Integer transferedDentistId, NetCallBack callBack) {

		// Both dentist ids travel in one request alongside appId. Nothing here checks that
		// dentistId and transferedDentistId differ, or that either is non-null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("appId", appId);
		map.put("transferedDentistId", transferedDentistId);

		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/transferApps.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 处理转诊请求
	 * @param dlg
	 * @param status
	 * @param appId
	 * @param transferedDentistId
	 * @param callBack
	 */
	public static void updateTransferAppsStatus(Dialog dlg, Integer status,
			Integer appId, Integer transferedDentistId, NetCallBack callBack) {

		// No dentistId or clinicId is sent. The request is identified only by appId and
		// transferedDentistId, together with the new status.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", status);
		map.put("appId", appId);
		map.put("transferedDentistId", transferedDentistId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/updateTransferAppsStatus.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	
	/**
	 * 预约详情
	 * @param dlg
	 * @param appId
	 * @param callBack
	 */
	public static void selectAppsByAppId(Dialog dlg, Integer appId,
			NetCallBack callBack) {
		// Sends appId alone. This is the same request the three-argument overload builds whenever
		// isTransfer is anything other than 1.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", appId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/selectAppsByAppId.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 获取预约或者转诊预约详情
	 * @param dlg
	 * @param appId
	 * @param isTransfer
	 * @param callBack
	 */
	public static void selectAppsByAppId(Dialog dlg, Integer appId,
			Integer isTransfer, NetCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", appId);
		// isTransfer is unboxed for this comparison, so a null value throws NullPointerException
		// and nothing is sent. Only the value 1 adds the key: isTransfer 1 sends {appId,
		// isTransfer=1}, while 0 or 2 sends just {appId}.
		if (isTransfer == 1) {
			map.put("isTransfer", isTransfer);
		}
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/selectAppsByAppId.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();

	}

	/**
	 * 牙医删除预约
	 * @param dlg
	 * @param dentistId
	 * @param appId
	 * @param callBack
	 */
	public static void d_deleteApps(Dialog dlg, Integer dentistId,
			Integer appId, NetCallBack callBack) {
		// Shares its endpoint with c_deleteApps. The two requests differ only in sending dentistId
		// instead of clinicId.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("appId", appId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/deleteApps.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

	/**
	 * 诊所删除预约
	 * @param dlg
	 * @param clinicId
	 * @param appId
	 * @param callBack
	 */
	public static void c_deleteApps(Dialog dlg, Integer clinicId,
			Integer appId, NetCallBack callBack) {
		// Sends clinicId where d_deleteApps sends dentistId, to the same delete endpoint.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clinicId", clinicId);
		map.put("appId", appId);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/order/deleteApps.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
	}

}
