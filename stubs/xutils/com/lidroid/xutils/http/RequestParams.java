// Stands in for xUtils 2's RequestParams (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query-string parameters go into the URL for any method;
 * body parameters (files) and a body entity make a multipart/form-data body.
 */
public class RequestParams {
	private final String charset;
	private final StringBuilder query = new StringBuilder();
	private MultipartEntity bodyEntity;

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		try {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(name)).append('=').append(value == null ? "" : encode(value));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** URL-encodes in the charset, a space as %20 (a literal '+' is sent as %2B). */
	private String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, charset).replace("+", "%20");
	}

	public void addBodyParameter(String name, File file) {
		if (bodyEntity == null) {
			bodyEntity = new MultipartEntity();
		}
		bodyEntity.addPart(name, new FileBody(file));
	}

	public void setBodyEntity(MultipartEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public String getCharset() {
		return charset;
	}

	public String getQueryString() {
		return query.toString();
	}

	public MultipartEntity getBodyEntity() {
		return bodyEntity;
	}
}
