/*
 * Static helpers that send the schedule and appointment-listing calls. Each one gathers its
 * arguments into parameters, either a Map keyed by request field name or a ScheduleBean. It then
 * builds an XUtilsHelper for a POST to one RequestURL constant, carrying the caller's Dialog and
 * NetCallBack. It sets the parameters and finally calls sendRequest. The methods return nothing;
 * any outcome reaches the caller only through the NetCallBack handed to the helper.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.bean.ScheduleBean;
import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements RequestURL only to share its constants; no instance is ever created because every
 * method is static.
 */
public class ScheduleRequest implements RequestURL {

	/**
	 * Clinic-side paged appointment query. HashMap accepts null values, so a boxed argument left
	 * null is still stored under its key instead of being dropped.
	 */
	public static void c_selectAppsByCondition(Dialog mDialog,Integer clinicId, String date,
			Integer type, Integer currentPage, Integer pageSize,
			NetCallBack mCallBack){
		XUtilsHelper mHelper;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clinicId", clinicId);
		map.put("date", date);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		
		
		// Parameters are applied to the helper after construction and before sendRequest; calling
		// sendRequest first would post without them.
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.order_selectAppsByCondition,mDialog,mCallBack);
		mHelper.setParams(map);
		mHelper.sendRequest();
		
	}
	
	/**
	 * Same five-field query as c_selectAppsByCondition, except that the id goes under the key
	 * dentistId and the call targets the dentist-side endpoint.
	 */
	public static void d_selectAppsByConditionDentist(Dialog mDialog,
			Integer dentistId, String date, Integer type, Integer currentPage,
			Integer pageSize, NetCallBack mCallBack) {
		XUtilsHelper mHelper;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("date", date);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		
		
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.order_selectAppsByConditionDentist,mDialog,mCallBack);
		mHelper.setParams(map);
		mHelper.sendRequest();
		
	}
	
	/**
	 * 保存排班
	 * @param mDialog
	 * @param dentistId
	 * @param day
	 * @param startTime
	 * @param endTime
	 * @param mCallBack
	 */
	public static void d_addArrangment(Dialog mDialog,int dentistId,String day,String startTime,String endTime ,NetCallBack mCallBack){
		XUtilsHelper mHelper;
		// Unlike the listing calls, the schedule calls pass a ScheduleBean to setParams, so the
		// request field names come from the bean's fields rather than from map keys.
		ScheduleBean mScheduleBean = new ScheduleBean();
		mScheduleBean.dentistId = dentistId;
		mScheduleBean.day = day;
		mScheduleBean.startTime = startTime;
		mScheduleBean.endTime = endTime;
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.arrangment_addArrangment,mDialog,mCallBack);
		mHelper.setParams(mScheduleBean);
		mHelper.sendRequest();
	}
	
	/**
	 * 获取排班
	 * @param mDialog
	 * @param dentistId
	 * @param day
	 * @param mCallBack
	 */
	public static void d_selectArrangment(Dialog mDialog,int dentistId,String day,NetCallBack mCallBack){
		XUtilsHelper mHelper;
		// Only dentistId and day are set here; startTime and endTime keep whatever defaults
		// ScheduleBean gives them.
		ScheduleBean mScheduleBean = new ScheduleBean();
		mScheduleBean.dentistId = dentistId;
		mScheduleBean.day = day;
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.arrangment_selectArrangment,mDialog,mCallBack);
		mHelper.setParams(mScheduleBean);
		mHelper.sendRequest();
	}
	
	/**
	 * 删除排班
	 * @param mDialog
	 * @param id
	 * @param mCallBack
	 */
	public static void deleteArrangment(Dialog mDialog,Integer id,NetCallBack mCallBack){
		// Takes the id of a single arrangement record, not a dentist id, so the caller must hold
		// an id returned by an earlier schedule query.
		XUtilsHelper mHelper;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.arrangment_deleteArrangment,mDialog,mCallBack);
		mHelper.setParams(map);
		mHelper.sendRequest();
		
	}
	

}
