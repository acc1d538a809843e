// Stands in for ShareSDK's ShareSDK entry class (the social sharing service is not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
