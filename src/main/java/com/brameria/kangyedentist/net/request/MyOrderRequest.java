/*
 * Sends order listing and clinic-to-dentist money transfer requests, each by building a parameter
 * Map and passing it to a new XUtilsHelper POST that is sent at once. moneyTransfer sends a
 * capacha value together with the same clinicId and orderNum keys that getMoneyTransferCapacha
 * sends, so the code obtained through the first call is supplied to the second. No state is kept
 * between calls; the caller passes the ids and code every time.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class MyOrderRequest implements RequestURL {
	/**
	 * 我的订单详情----医生
	 */
	public static void d_selectAppsByCondition(Dialog dialog, Integer dentistId,
			Integer currentPage, Integer pageSize, NetCallBack netCallBack) {
		// Paging values travel with the dentist id; none are checked for null or range.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.10/yayi-dentist/app/order/selectDentistOrder.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 我的订单详情----诊所
	 */
	public static void c_selectAppsByCondition(Dialog dialog, Integer clinicId,
			Integer currentPage, Integer pageSize, NetCallBack netCallBack) {
		// Sends clinicId to the same order endpoint the dentist query uses; only the id key
		// differs.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.10/yayi-dentist/app/order/selectDentistOrder.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 获取转账验证码
	 */
	public static void getMoneyTransferCapacha(Dialog dialog, Integer clinicId,
			String orderNum ,NetCallBack netCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The code request is keyed by both clinic and order number, the same pair moneyTransfer
		// sends later.
		params.put("clinicId", clinicId);
		params.put("orderNum", orderNum);
		String url = "http://203.0.113.10/yayi-dentist/app/transfer/getMoneyTransferCapacha.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 转账接口
	 */
	public static void moneyTransfer(Dialog dialog, Integer clinicId,
			String orderNum, String capacha, String dentistMoney, NetCallBack netCallBack) {
		// dentistMoney is a String, so the amount is sent exactly as the caller formatted it; all
		// four keys are always put.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("orderNum", orderNum);
		params.put("capacha", capacha);
		params.put("dentistMoney", dentistMoney);
		
		String url = "http://203.0.113.10/yayi-dentist/app/transfer/moneyTransfer.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

}
