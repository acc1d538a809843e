// Stands in for xUtils 2's multipart FormBodyPart (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

public class FormBodyPart {
	final String name;
	final ContentBody body;

	public FormBodyPart(String name, ContentBody body) {
		this.name = name;
		this.body = body;
	}
}
