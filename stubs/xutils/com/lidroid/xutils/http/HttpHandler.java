// Stands in for xUtils 2's HttpHandler (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

/** A running request. After cancel() none of its callbacks fires any more. */
public class HttpHandler<T> {
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}
}
