/*
 * Lazily creates one shared HttpUtils through a holder class that the JVM initializes on the first
 * getInstence call; every XUtilsHelper constructor fetches this same client.
 */
package com.brameria.kangyedentist.net;

import com.lidroid.xutils.HttpUtils;

/**
 * 
 * 请求类单例
 */
class HttpUtilsClient {
	private HttpUtilsClient() {
	}

	public static HttpUtils getInstence() {
		return SingleHttpUtils.client;
	}

	private static class SingleHttpUtils {
		private static final HttpUtils client = new HttpUtils();
	}
}
