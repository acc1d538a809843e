/*
 * Message list and delete requests: d_selectMsgs and c_selectMsgs post to the same endpoint and
 * differ only in whether the owner key is dentistId or clinicId, both also sending type,
 * currentPage and pageSize. deleteMsg sends only the message id. Each builds the map, lets
 * setParams wrap it as info JSON next to auth, and sends a POST through XUtilsHelper.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息 请求
 * 
 */
public class MessageRequest implements RequestURL {
	/** 查看消息:/app/msg/selectMsgs.do **/
	public static void d_selectMsgs(Dialog dialog, Integer dentistId, Integer type, Integer currentPage,
			Integer pageSize, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		params.put("type", type);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/msg/selectMsgs.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 查看消息:/app/msg/selectMsgs.do **/
	public static void c_selectMsgs(Dialog dialog, Integer clinicId, Integer type, Integer currentPage,
			Integer pageSize, NetCallBack callBack) {
		// Example: clinicId 3, type 1, currentPage 2, pageSize 10 gives info
		// {"clinicId":3,"type":1,"currentPage":2,"pageSize":10}, in whatever key order the HashMap
		// yields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("type", type);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/msg/selectMsgs.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 删除消息:/app/msg/deleteMsg.do **/
	public static void deleteMsg(Dialog dialog, Integer id, NetCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/msg/deleteMsg.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
}
