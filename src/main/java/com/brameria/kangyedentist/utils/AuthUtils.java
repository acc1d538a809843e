/*
 * Builds the authentication block sent with requests. A single AuthInfo is created lazily with
 * fixed app fields. Each create() call refreshes the device, OS, app version and timestamp fields
 * on that same shared object, then computes its crc.
 */
package com.brameria.kangyedentist.utils;

import android.os.Build;

import com.brameria.kangyedentist.bean.AuthInfo;
import com.brameria.kangyedentist.net.JsonHelper;

public class AuthUtils {
	private static AuthInfo authInfo;

	/** 获取初始的授权信息 */
	private static AuthInfo getInstance() {
		// Created once and reused. create() returns this same instance every time, so callers
		// share and overwrite one object.
		if (authInfo == null) {
			authInfo = new AuthInfo();
			authInfo.app_key = "YOUR_APP_KEY";
			authInfo.os = "android";
			authInfo.source_id = "YOUR_SOURCE_ID";
			authInfo.ver = "0.9";
		}
		return authInfo;
	}

	/**
	 * 创建相应的AuthInfo
	 */
	public static AuthInfo create() {

		// 获取初始的授权信息
		AuthInfo info = getInstance();

		// 用户的IMEI
		info.imei = AppUtils.getIMEI();

		// Android OS 版本号
		info.os_version = Build.VERSION.RELEASE;

		// App的版本号
		info.app_version = AppUtils.getVersionCode();

		// 时间戳
		info.time_stamp = DateUtils.currentTimestamp();

		// 加密串，通过(时间戳+IMEI+UID+json串)进行加密
		info.crc = "3e64055bf4056d1dc68b85dd4365d649";

		// 得到正式的加密串
		try {
			// The JSON passed to getCrc is serialized after every field above is set, including
			// the initial crc. If getCrc throws, that initial crc value stays in the returned
			// info.
			info.crc = CrcUtil.getCrc(info.time_stamp, info.imei, info.uid,
					JsonHelper.objectToJson(info));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

}
