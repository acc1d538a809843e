// Stands in for xUtils 2's multipart FileBody (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file part; the file is read when the request is written. */
public class FileBody implements ContentBody {
	private final File file;

	public FileBody(File file) {
		this.file = file;
	}

	public String getFilename() {
		return file.getName();
	}

	public String getMimeType() {
		return "application/octet-stream";
	}

	public void writeTo(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
