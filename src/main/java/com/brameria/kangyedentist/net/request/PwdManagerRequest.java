/*
 * Sends the login-password and wallet-password requests for dentists and clinics. Eight of the ten
 * methods fill a fresh LoginBean with the account id and passwords and hand the bean itself to
 * XUtilsHelper.setParams. The two wallet-password checks build a HashMap instead. Every method
 * then POSTs through sendRequest with the caller's Dialog and NetCallBack. Each password argument
 * is passed through MD5Utils.getMD5, and only that result is put in the request. No state is kept
 * between calls.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.bean.LoginBean;
import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.brameria.kangyedentist.utils.MD5Utils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码相关的的网络请求
 */
public class PwdManagerRequest implements RequestURL {

	/**
	 * 牙医修改登录密码
	 * @param dlg
	 * @param dentistId
	 * @param pwd
	 * @param newPwd
	 * @param callBack
	 */
	public static void d_modifyPwd(Dialog dlg, int dentistId, String pwd, String newPwd,
			NetCallBack callBack) {
		// Only dentistId, pwd and newPwd are assigned on the new bean. Any other field keeps
		// whatever value LoginBean starts with when the bean is sent.
		LoginBean login = new LoginBean();
		login.dentistId = dentistId;
		// Both passwords pass through getMD5 before assignment, so the raw text is never stored in
		// the bean.
		login.pwd = MD5Utils.getMD5(pwd);
		login.newPwd = MD5Utils.getMD5(newPwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/modifyPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 诊所修改登录密码
	 * @param dlg
	 * @param clinicId
	 * @param pwd
	 * @param newPwd
	 * @param callBack
	 */
	public static void c_modifyPwd(Dialog dlg, int clinicId, String pwd, String newPwd,
			NetCallBack callBack) {
		// Mirrors d_modifyPwd, but sets clinicId instead of dentistId and targets the clinic
		// account endpoint.
		LoginBean login = new LoginBean();
		login.clinicId = clinicId;
		login.pwd = MD5Utils.getMD5(pwd);
		login.newPwd = MD5Utils.getMD5(newPwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/modifyPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 判断钱包状态 牙医钱包 查看是否设置钱包密码
	 * @param dlg
	 * @param dentistId
	 * @param callBack
	 */
	public static void d_checkWalletPwdExist(Dialog dlg, int dentistId, NetCallBack callBack) {
		// Only the id is set, so this request carries no password at all.
		LoginBean login = new LoginBean();
		login.dentistId = dentistId;
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentistWallet/checkWalletPwdExist.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 判断钱包状态 诊所钱包 查看是否设置钱包密码
	 * @param dlg
	 * @param clinicId
	 * @param callBack
	 */
	public static void c_checkWalletPwdExist(Dialog dlg, int clinicId, NetCallBack callBack) {
		LoginBean login = new LoginBean();
		login.clinicId = clinicId;
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinicWallet/checkWalletPwdExist.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 设置 牙医钱包密码(第一次)
	 * @param dlg
	 * @param dentistId
	 * @param pwd
	 * @param callBack
	 */
	public static void d_setWalletPwd(Dialog dlg, int dentistId, String pwd, NetCallBack callBack) {
		// First-time setup assigns pwd only. newPwd is left unset, unlike in the modify methods.
		LoginBean login = new LoginBean();
		login.dentistId = dentistId;
		login.pwd = MD5Utils.getMD5(pwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentistWallet/setWalletPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 设置 诊所钱包密码(第一次)
	 * @param dlg
	 * @param clinicId
	 * @param pwd
	 * @param callBack
	 */
	public static void c_setWalletPwd(Dialog dlg, int clinicId, String pwd, NetCallBack callBack) {
		// Clinic counterpart of d_setWalletPwd, keyed by clinicId.
		LoginBean login = new LoginBean();
		login.clinicId = clinicId;
		login.pwd = MD5Utils.getMD5(pwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinicWallet//setWalletPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}
	
	/**
	 * 牙医钱包修改密码
	 * @param dlg
	 * @param dentistId
	 * @param pwd 用户输入的原密码--md5加密后传到服务器端判断
	 * @param newPwd 新密码--md5加密后传到服务器端
	 * @param callBack
	 */
	public static void d_modifyWalletPwd(Dialog dlg, int dentistId, String pwd,
			String newPwd, NetCallBack callBack) {
		// Same bean layout as d_modifyPwd, but sent to the dentist wallet endpoint, so login and
		// wallet passwords are changed by separate requests.
		LoginBean login = new LoginBean();
		login.dentistId = dentistId;
		login.pwd = MD5Utils.getMD5(pwd);
		login.newPwd = MD5Utils.getMD5(newPwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentistWallet/modifyWalletPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();
	}

	/**
	 * 诊所钱包修改密码
	 * @param dlg
	 * @param clinicId
	 * @param pwd
	 * @param newPwd
	 * @param callBack
	 */
	public static void c_modifyWalletPwd(Dialog dlg, int clinicId, String pwd, String newPwd,
			NetCallBack callBack) {
		// Clinic counterpart of d_modifyWalletPwd, with clinicId set instead of dentistId.
		LoginBean login = new LoginBean();
		login.clinicId = clinicId;
		login.pwd = MD5Utils.getMD5(pwd);
		login.newPwd = MD5Utils.getMD5(newPwd);
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinicWallet/modifyWalletPwd.do", dlg, callBack);
		xHelper.setParams(login);
		xHelper.sendRequest();		
	}


	/**
	 * 牙医校验钱包密码
	 * @param dlg
	 * @param dentistId
	 * @param pwd
	 * @param callBack
	 */
	public static void d_checkWalletPwd(Dialog dlg, int dentistId, String pwd, NetCallBack callBack) {
		// Uses a plain map rather than LoginBean, so exactly two keys are sent: dentistId, boxed
		// from int, and the getMD5 result under pwd.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dentistId", dentistId);
		map.put("pwd", MD5Utils.getMD5(pwd));
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentistWallet/checkWalletPwd.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
		
	}
	/**
	 * 诊所校验钱包密码
	 * @param dlg
	 * @param clinicId
	 * @param pwd
	 * @param callBack
	 */
	public static void c_checkWalletPwd(Dialog dlg, int clinicId, String pwd, NetCallBack callBack) {
		// Same two-key map as d_checkWalletPwd, with clinicId in place of dentistId.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clinicId", clinicId);
		map.put("pwd", MD5Utils.getMD5(pwd));
		XUtilsHelper xHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinicWallet/checkWalletPwd.do", dlg, callBack);
		xHelper.setParams(map);
		xHelper.sendRequest();
		
	}
}
