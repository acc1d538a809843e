/*
 * Static helpers that read app and device details through App.context: the installed version name
 * and code, telephony and Wi-Fi identifiers, and a hashed device id built from them. It also
 * offers a call that opens an APK file for installation.
 */
package com.brameria.kangyedentist.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brameria.kangyedentist.application.App;

import java.io.File;

public class AppUtils {

	/** 安装apk */
	public static void installApp(Context context, File file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system route the file to its package installer.
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/** 获取版本名称 */
	public static String getVersionName() {
		String versionName = ""; // 版本名称
		try {
			versionName = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/** 获取版本号 */
	public static String getVersionCode() {
		String versionCode = ""; // 版本号
		try {
			// Appending the int to "" turns the version code into its decimal text. The result
			// stays "" if the lookup throws.
			versionCode += App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getIMEI() {
		TelephonyManager ts = (TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
		return ts.getDeviceId();
	}

	private static String getIMSI() {
		TelephonyManager ts = (TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
		return ts.getSubscriberId();
	}

	private static String getMacAddress() {
		WifiManager wm = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static String getDeviceID() {
		String imei = AppUtils.getIMEI();
		String imsi = AppUtils.getIMSI();
		String android_id = Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String mac_address = AppUtils.getMacAddress();
		// The four values are concatenated before MD5. A null part becomes the text "null" in Java
		// string concatenation, so the hash is still computed.
		String did = MD5Utils.getMD5(imei + imsi + android_id + mac_address);
		return did;
	}
}
