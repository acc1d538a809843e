/*
 * Wraps one shared Gson, created lazily by a holder class, for converting objects to and from
 * JSON; both converters print any exception and return null instead of throwing, so callers must
 * check for null.
 */
package com.brameria.kangyedentist.net;

import com.google.gson.Gson;

/**
 * json解析
 * 
 */
public class JsonHelper {
	private JsonHelper() {
	}

	public static Gson getInstence() {
		return SingleGson.gson;
	}

	public static String objectToJson(Object object) {
		String jsonStr = null;
		try {
			jsonStr = getInstence().toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		T t = null;
		try {
			t = getInstence().fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	private static class SingleGson {
		private static final Gson gson = new Gson();
	}
}
