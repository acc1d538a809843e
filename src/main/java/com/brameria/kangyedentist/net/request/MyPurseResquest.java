/*
 * Wraps wallet, bank card, withdrawal, bill and transfer-record calls for dentist (d_ prefix) and
 * clinic (c_ prefix) users, most of them as matched pairs that differ only in the id key and
 * endpoint path. Each method fills either a MyPurseBean or a Map, hands it to a new XUtilsHelper
 * POST with the caller's Dialog and NetCallBack, and sends it immediately. Card binding and
 * withdrawal each pair a code request (getCardBindCapacha, getWithdrawCapacha) with a submit call
 * that carries that code as capacha. The withdrawal submits replace the password with its MD5Utils
 * digest before it goes into the map.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.bean.MyPurseBean;
import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.brameria.kangyedentist.utils.MD5Utils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; every method is static and builds its own request.
 */
public class MyPurseResquest implements RequestURL {
	
	
	/**
	 * 医生端——钱包接口
	 */
	public static void d_selectWallet(Dialog dialog, int dentistId,
			NetCallBack netCallBack) {
		// Only dentistId is assigned on the bean; the wallet lookup needs nothing else.
		MyPurseBean myPurseBean=new MyPurseBean();
		myPurseBean.dentistId=dentistId;
		String url = "http://203.0.113.10/yayi-dentist/app/dentistWallet/selectWallet.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(myPurseBean);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 查询账单
	 */
	public static void selectBill(Dialog dialog,
			Integer type, Integer id,Integer currentPage ,Integer pageSize, NetCallBack netCallBack) {
		// type and id are passed through with the paging values, letting one method serve both
		// user kinds; this method does not check which type values are used.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("id", id);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		String url = "http://203.0.113.10/yayi-dentist/app/bill/selectBill.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 诊所端——钱包接口
	 */
	public static void c_selectWallet(Dialog dialog, int clinicId,
			NetCallBack netCallBack) {
		MyPurseBean myPurseBean=new MyPurseBean();
		myPurseBean.clinicId=clinicId;
		String url = "http://203.0.113.10/yayi-dentist/app/clinicWallet/selectWallet.do";
		// Same pattern as d_selectWallet with clinicId and the clinic wallet endpoint.
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(myPurseBean);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 银行名称列表查询
	 */
	
	public static void selectBanks(Dialog dialog, NetCallBack netCallBack) {

		// The bank list takes no input, so no parameters are built for it.
		String url = "http://203.0.113.10/yayi-dentist/app/bank/selectBanks.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		// null is passed in place of a bean or map because there is nothing to send.
		xUtilsHelper.setParams(null);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 查询银行卡——医生
	 */
	
	public static void d_selectCards(Dialog dialog, int dentistId,
			NetCallBack netCallBack) {
		// The card query needs only the owner's id on the bean.
		MyPurseBean myPurseBean=new MyPurseBean();
		myPurseBean.dentistId=dentistId;
		String url = "http://203.0.113.10/yayi-dentist/app/card/selectCards.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(myPurseBean);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 查询银行卡---诊所
	 */
	public static void c_selectCards(Dialog dialog, int clinicId,
			NetCallBack netCallBack) {
		MyPurseBean myPurseBean=new MyPurseBean();
		myPurseBean.clinicId=clinicId;
		// Clinic cards live under a separate endpoint path from dentist cards.
		String url = "http://203.0.113.10/yayi-dentist/app/clinicCard/selectCards.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(myPurseBean);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 *添加或修改银行卡
	 */
	public static void d_insertCards(Dialog dialog, int dentistId,
			String realname, int bank_id, String bankName, String city,
			String branchInfo, String cardNum, String capacha,
			NetCallBack netCallBack) {
		// bank_id is sent with an underscore key while the rest are camelCase, so the key names
		// must stay exactly as written to match the server; capacha is the code from
		// d_getCardBindCapacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		params.put("realname", realname);
		params.put("bank_id", bank_id);
		params.put("bankName", bankName);
		params.put("city", city);
		params.put("branchInfo", branchInfo);
		params.put("cardNum", cardNum);
		params.put("capacha", capacha);
		String url = "http://203.0.113.10/yayi-dentist/app/card/insertCards.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 *添加或修改银行卡---诊所
	 */
	public static void c_insertCards(Dialog dialog, int clinicId,
			String realname, int bank_id, String bankName, String city,
			String branchInfo, String cardNum, String capacha,
			NetCallBack netCallBack) {
		// Same keys as d_insertCards except that clinicId replaces dentistId; the code comes from
		// c_getCardBindCapacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("realname", realname);
		params.put("bank_id", bank_id);
		params.put("bankName", bankName);
		params.put("city", city);
		params.put("branchInfo", branchInfo);
		params.put("cardNum", cardNum);
		params.put("capacha", capacha);
		String url = "http://203.0.113.10/yayi-dentist/app/clinicCard/insertCards.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 *提现申请--医生端
	 */
	public static void d_insertWithdraw(Dialog dialog, int dentistId,
			String pwd, Double withdrawMoney, int dentistCardId, String capacha,
			NetCallBack netCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		// Only the MD5 digest of pwd is put in the map, so the server compares digests and the raw
		// password is not sent.
		params.put("pwd", MD5Utils.getMD5(pwd));
		// withdrawMoney is a Double sent as given; no range check is made here.
		params.put("withdrawMoney", withdrawMoney);
		params.put("dentistCardId", dentistCardId);
		params.put("capacha", capacha);
		String url = "http://203.0.113.10/yayi-dentist/app/withdraw/insertWithdraw.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 *提现申请--诊所端
	 */
	public static void c_insertWithdraw(Dialog dialog, Integer clinicId,
			String pwd, Double withdrawMoney, int clinicCardId, String capacha,
			NetCallBack netCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		// Hashed the same way as the dentist withdrawal, so both sides must use MD5Utils for the
		// server to match.
		params.put("pwd", MD5Utils.getMD5(pwd));
		params.put("withdrawMoney", withdrawMoney);
		params.put("clinicCardId", clinicCardId);
		params.put("capacha", capacha);
		String url = "http://203.0.113.10/yayi-dentist/app/clinicWithdraw/insertWithdraw.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 提现记录---医生端
	 */
	public static void d_selectWithdraw(Dialog dialog, int dentistId,
			int currentPage, int pageSize, NetCallBack netCallBack) {
		// The dentist history uses the bean with paging fields, while c_selectWithdraw builds a
		// Map for the same purpose.
		MyPurseBean myPurseBean=new MyPurseBean();
		myPurseBean.dentistId=dentistId;
		myPurseBean.currentPage=currentPage;
		myPurseBean.pageSize=pageSize;
		String url = "http://203.0.113.10/yayi-dentist/app/withdraw/selectWithdraw.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(myPurseBean);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 转账记录接口
	 */
	
	public static void selectTransferRecord(Dialog dialog,
			Integer type, Integer id, Integer currentPage, Integer pageSize,
			NetCallBack netCallBack) {
		// Same type/id pattern as selectBill, applied to transfer history.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("id", id);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.10/yayi-dentist/app/transfer/selectTransferRecord.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 提现记录---诊所端
	 */
	public static void c_selectWithdraw(Dialog dialog, Integer clinicId,
			Integer currentPage, Integer pageSize, NetCallBack netCallBack) {
		// Clinic history keys mirror the dentist bean fields, with clinicId in place of dentistId.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.10/yayi-dentist/app/clinicWithdraw/selectWithdraw.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 获取提现验证码--医生
	 */
	public static void d_getWithdrawCapacha(Dialog dialog, Integer dentistId,
			 NetCallBack netCallBack) {
		// Requests the code that d_insertWithdraw later sends as capacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		String url = "http://203.0.113.10/yayi-dentist/app/withdraw/getWithdrawCapacha.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 获取提现验证码--诊所
	 */
	public static void c_getWithdrawCapacha(Dialog dialog, Integer clinicId,
			NetCallBack netCallBack) {
		// Requests the code that c_insertWithdraw later sends as capacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		String url = "http://203.0.113.10/yayi-dentist/app/clinicWithdraw/getWithdrawCapacha.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 获取银行卡验证码--医生
	 */
	public static void d_getCardBindCapacha(Dialog dialog, Integer dentistId,
			NetCallBack netCallBack) {
		// Requests the code that d_insertCards later sends as capacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dentistId", dentistId);
		String url = "http://203.0.113.10/yayi-dentist/app/card/getCardBindCapacha.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * 获取银行卡验证码--诊所
	 */
	public static void c_getCardBindCapacha(Dialog dialog, Integer clinicId,
			NetCallBack netCallBack) {
		// Requests the code that c_insertCards later sends as capacha.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		String url = "http://203.0.113.10/yayi-dentist/app/clinicCard/getCardBindCapacha.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url, dialog,
				netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	
}
