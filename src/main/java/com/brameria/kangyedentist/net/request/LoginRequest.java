/*
 * Static helpers for login and password recovery of two account kinds: the d_ methods identify the
 * account by mobile, the c_ methods by name, with mobile also sent during clinic recovery. Each
 * puts String values into a map, runs every password through MD5Utils.getMD5 before it enters the
 * map, and sends the map as info through a new POST XUtilsHelper with the auth parameter added.
 * Recovery uses three endpoints per kind: one requesting a code, one adding the capacha value, one
 * taking two passwords.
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
 * 登录 请求
 * 
 */
public class LoginRequest implements RequestURL {
	/** 登录:/app/dentist/login.do **/
	public static void d_login(Dialog dialog, String mobile, String pwd, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// The raw password never enters the map; only the getMD5 result is sent.
		params.put("pwd", MD5Utils.getMD5(pwd));
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/login.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 获取验证码:/app/dentist/getBackPwdCapacha.do **/
	public static void d_getBackPwdCapacha(Dialog dialog, String mobile, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		// Only mobile is sent, plus the auth parameter that setParams always adds.
		params.put("mobile", mobile);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/getBackPwdCapacha.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 验证验证码:/app/dentist/getBackPwd.do **/
	public static void d_getBackPwd(Dialog dialog, String mobile, String capacha, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// The capacha is passed through as typed, without the digest step used for passwords.
		params.put("capacha", capacha);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/getBackPwd.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 重置密码:/app/dentist/setNewPwd.do **/
	public static void d_setNewPwd(Dialog dialog, String mobile, String pwd1, String pwd2, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// Each password is digested separately, so the map carries two digests rather than the raw
		// strings.
		params.put("pwd1", MD5Utils.getMD5(pwd1));
		params.put("pwd2", MD5Utils.getMD5(pwd2));
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/dentist/setNewPwd.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 登录:/app/clinic/login.do **/
	public static void c_login(Dialog dialog, String name, String pwd, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		// Clinic login sends name where d_login sends mobile.
		params.put("name", name);
		params.put("pwd", MD5Utils.getMD5(pwd));
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/login.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 获取验证码:/app/clinic/getBackPwdCapacha.do **/
	public static void c_getBackPwdCapacha(Dialog dialog, String mobile, String name, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// Unlike d_getBackPwdCapacha, the clinic variant sends name along with mobile.
		params.put("name", name);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/getBackPwdCapacha.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 验证验证码:/app/clinic/getBackPwd.do **/
	public static void c_getBackPwd(Dialog dialog, String mobile, String capacha, String name, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("capacha", capacha);
		params.put("name", name);
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/getBackPwd.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}

	/** 重置密码:/app/clinic/setNewPwd.do **/
	public static void c_setNewPwd(Dialog dialog, String name, String pwd1, String pwd2, NetCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		// The clinic reset keys the account by name, with no mobile entry.
		params.put("name", name);
		params.put("pwd1", MD5Utils.getMD5(pwd1));
		params.put("pwd2", MD5Utils.getMD5(pwd2));
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/yayi-dentist/app/clinic/setNewPwd.do", dialog, callBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
}
