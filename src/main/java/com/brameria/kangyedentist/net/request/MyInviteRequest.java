/*
 * Wraps each invitation call between clinics and dentists as a static method that packs its inputs
 * and hands them to a new XUtilsHelper POST request. Every method keeps the same order: build the
 * helper with the endpoint, the caller's Dialog and NetCallBack, attach parameters with setParams,
 * then call sendRequest. The invite-record queries and the status update fill an InviteBean, while
 * the search, invite and detail calls build a key/value Map in which optional filters are left out
 * when empty or equal to -1. The methods return nothing, so the NetCallBack handed to the helper
 * is the caller's only handle on the outcome.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * All endpoints here are written inline as literal strings rather than taken from RequestURL.
 */
public class MyInviteRequest implements RequestURL {
	/**
	 * 医生-查询邀约记录
	 */
	public static void d_selectInviteByStatus(Dialog dialog, int dentistId,
			int status, int currentPage, int pageSize,
			NetCallBack netCallBack) {
		// Only the dentist id, status and paging fields are assigned; the other bean fields, such
		// as clinicId, are left unassigned here.
		InviteBean inviteBean=new InviteBean();
		inviteBean.dentistId=dentistId;
		inviteBean.status=status;
		inviteBean.currentPage=currentPage;
		inviteBean.pageSize=pageSize;
		String url = "http://203.0.113.10/yayi-dentist/app/invite/selectInviteByStatus.do";
		// A new helper is made for every call, so no request state is shared between calls.
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(inviteBean);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 诊所-查询邀约记录
	 */
	public static void c_selectInviteByClinicStatus(Dialog dialog, int clinicId,
			int status, int currentPage, int pageSize,
			NetCallBack netCallBack) {
		// Mirrors the dentist query but assigns clinicId instead of dentistId, and uses its own
		// endpoint.
		InviteBean inviteBean=new InviteBean();
		inviteBean.clinicId=clinicId;
		inviteBean.status=status;
		inviteBean.currentPage=currentPage;
		inviteBean.pageSize=pageSize;
		String url = "http://203.0.113.10/yayi-dentist/app/invite/selectInviteByClinicStatus.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(inviteBean);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 修改邀约信息(医生接受或拒绝邀约)
	 */
	public static void updateInviteStatus(Dialog dialog, int dentistId,
			int status,int id, NetCallBack netCallBack) {
		// The invite is picked by id and carries the new status with the dentist's id; no paging
		// fields are set.
		InviteBean inviteBean=new InviteBean();
		inviteBean.dentistId=dentistId;
		inviteBean.status=status;
		inviteBean.id=id;
		
		String url = "http://203.0.113.10/yayi-dentist/app/invite/updateInviteStatus.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(inviteBean);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 邀请中的医生搜索
	 */
	public static void selectDentistByCondition(Dialog dialog,String realname,Integer currentPage,Integer pageSize, NetCallBack netCallBack) {
		Log.i("aa", "realname:"+realname);
		// realname goes in only when it is neither null nor empty, so a blank search sends just
		// the two paging values.
		Map<String, Object> params = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(realname)){
			params.put("realname", realname);
		}
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);

		String url = "http://203.0.113.10/yayi-dentist/app/dentist/selectDentistByCondition.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 邀请医生搜索
	 */
	public static void c_selectDentistByCondition(Dialog dialog,Integer province,Integer city,String realname,Integer itemId,Integer currentPage,Integer pageSize, NetCallBack netCallBack){
		Map<String, Object> params = new HashMap<String, Object>();
		// province, city and itemId use -1 to mean no filter and are then left out; they are
		// unboxed for the comparison, so none may be null. Example: province 3, city -1, itemId -1
		// with an empty name sends province, currentPage and pageSize only.
		if(province != -1){
			params.put("province", province);
		}
		if(city != -1){
			params.put("city", city);
		}
		if(!TextUtils.isEmpty(realname)){
			params.put("realname", realname);
		}
		if(itemId != -1){
			params.put("itemId", itemId);
		}
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		
		// Same endpoint as selectDentistByCondition; this variant adds the location and item
		// filters.
		String url = "http://203.0.113.10/yayi-dentist/app/dentist/selectDentistByCondition.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 邀请医生接口
	 */
	public static void c_inviteDentist(Dialog dialog, Integer clinicId,
			Integer dentistId, String startDate, String endDate,
			String comment, NetCallBack netCallBack) {
		// All five values are put without checks, so an empty date or comment is still sent under
		// its key.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("dentistId", dentistId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("comment", comment);
		String url = "http://203.0.113.10/yayi-dentist/app/invite/inviteDentist.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 邀请信息详情接口
	 */
	public static void selectInviteDetail(Dialog dialog, Integer inviteId,
			NetCallBack netCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The detail lookup needs only the invite id.
		params.put("inviteId", inviteId);
		String url = "http://203.0.113.10/yayi-dentist/app/invite/selectInviteDetail.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

}
