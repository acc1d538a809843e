// Stands in for xUtils 2's multipart ContentBody (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {
	/** The file name for a file part, null for a text part. */
	String getFilename();

	String getMimeType();

	void writeTo(OutputStream out) throws IOException;
}
