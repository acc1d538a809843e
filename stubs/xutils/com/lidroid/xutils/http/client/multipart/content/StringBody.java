// Stands in for xUtils 2's multipart StringBody (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/** A text part, sent as UTF-8. */
public class StringBody implements ContentBody {
	private final String text;

	public StringBody(String text) {
		this.text = text;
	}

	public String getFilename() {
		return null;
	}

	public String getMimeType() {
		return "text/plain; charset=UTF-8";
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
