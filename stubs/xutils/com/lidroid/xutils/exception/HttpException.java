// Stands in for xUtils 2's HttpException (xUtils 2 is not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	/** code: the HTTP status, or 0 when the request failed before a status arrived. */
	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	@Override
	public String toString() {
		return "HttpException(" + exceptionCode + "): " + getMessage();
	}
}
