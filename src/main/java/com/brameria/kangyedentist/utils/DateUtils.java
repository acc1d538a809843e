/*
 * Gives the current moment as text, either in a caller's pattern or as epoch milliseconds.
 */
package com.brameria.kangyedentist.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** 按格式返回当前时间，如 "yyyy-MM-dd HH:mm:ss" */
	public static String currentDateByFormat(String pattern) {
		// A new formatter per call, so callers on different threads never share one.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 当前时间戳(毫秒) */
	public static String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
