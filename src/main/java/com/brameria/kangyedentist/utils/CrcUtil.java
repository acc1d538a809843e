package com.brameria.kangyedentist.utils;

public class CrcUtil {

	/** 加密串: MD5(时间戳+IMEI+UID+json串), a null part counts as "". */
	public static String getCrc(String timeStamp, String imei, String uid, String json) {
		return MD5Utils.getMD5(str(timeStamp) + str(imei) + str(uid) + str(json));
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
