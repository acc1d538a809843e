/*
 * Sends the settings-screen call that posts a contact mobile and message text to the
 * comments_insertComment endpoint through XUtilsHelper. It follows the same map, construct,
 * setParams and sendRequest sequence as the other request classes.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;

import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingRequest implements RequestURL {
	/**
	 * Both values go into the map unchecked; the Dialog and NetCallBack pass straight to the
	 * helper, which delivers the server reply.
	 */
	public static void insertComment(Dialog mDialog,String mobile,String content,NetCallBack mCallBack){
		XUtilsHelper mHelper;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile",mobile);
		map.put("content",content);
		
		mHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, RequestURL.comments_insertComment,mDialog,mCallBack);
		mHelper.setParams(map);
		mHelper.sendRequest();
	}
}
