// Stands in for xUtils 2's MultipartEntity (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A multipart/form-data body; parts keep their order and may share a name. */
public class MultipartEntity {
	private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());
	private final List<FormBodyPart> parts = new ArrayList<FormBodyPart>();

	public void addPart(String name, ContentBody body) {
		parts.add(new FormBodyPart(name, body));
	}

	public void addPart(FormBodyPart part) {
		parts.add(part);
	}

	/**
	 * Returns the header value as a String in this stub, unlike xUtils 2, whose MultipartEntity is
	 * an Apache HttpEntity and returns a Header object.
	 */
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (FormBodyPart part : parts) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
			if (part.body.getFilename() != null) {
				head.append("; filename=\"").append(part.body.getFilename()).append('"');
			}
			head.append("\r\nContent-Type: ").append(part.body.getMimeType()).append("\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			part.body.writeTo(out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
