/*
 * Decides whether to offer an app update and shows the matching dialog. The constructor takes the
 * offered version name, the download URL and a dialog type. checkUpdate compares against a
 * "versionName" stored in preferences, then checkVersionCode compares against the installed
 * version name. A dialog appears only if both checks differ.
 */
package com.brameria.kangyedentist.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brameria.kangyedentist.dialog.DownloadDialog;
import com.brameria.kangyedentist.dialog.UpdateDialog;

public class UpdateManagerUtils {
	private Context context;
	private String apkUrl;// 安装包的下载地址
	/**
	 * The offered version name is appended to this path in the constructor, so each version gets
	 * its own file name.
	 */
	private String saveFileName = "/sdcard/yayiguan/牙医馆";// 保存的文件路径
	private String versionName;
	private int type;

	public UpdateManagerUtils(Context context, String apkUrl, String versionName, int type) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.versionName = versionName;
		// With versionName "2.0" the save path ends in "牙医馆2.0".
		saveFileName += versionName;
		this.type = type;
	}

	/** 检查更新 */
	public void checkUpdate() {
		// Null means the installed version could not be read, and then no check or dialog happens.
		String apkVersionCode = getVersionName();
		if (apkVersionCode != null)

		{
			// A stored "versionName" equal to the offered one suppresses the prompt; this class
			// only reads that key. Example: stored "1.1", offered "1.1", no dialog; stored empty,
			// offered "1.1", go on to checkVersionCode.
			if (!TextUtils.isEmpty(SharedPrefUtils.readString("versionName"))) {

				Log.i("aa", "检查更新--------检查是否保存------");
				Log.i("aa", "检查更新--------检查是否保存----versionName--" + versionName);
				Log.i("aa", "检查更新--------检查是否保存----versionName-----------" + SharedPrefUtils.readString("versionName"));
				// 已经检测过一次，保存过
				if (!SharedPrefUtils.readString("versionName").equals(versionName)) {
					checkVersionCode(apkVersionCode);
					Log.i("aa", "检查更新--------检查是否保存----更新--");
				}
			} else {

				checkVersionCode(apkVersionCode);

			}

		}
	}

	/** 检查是否更新提示版本号 */
	public void checkVersionCode(String apkVersionCode) {
		// The names are compared as exact strings: installed "1.0" and offered "1.1" show a
		// dialog. Type 0 shows UpdateDialog, type 1 shows DownloadDialog, and any other type shows
		// nothing.
		if (!versionName.equals(apkVersionCode)) {
			if (type == 0) {
				new UpdateDialog(context, apkUrl, saveFileName, versionName).show();
			} else if (type == 1) {
				new DownloadDialog(context, apkUrl, saveFileName).show();

			}
		}
	}

	/**
	 * Shows the update dialog without any version comparison or type check.
	 */
	public void update() {
		new UpdateDialog(context, apkUrl, saveFileName, versionName).show();
	}

	/** 获取当前版本名称 */
	public String getVersionName() {
		String versionName = null;
		// 获取PackageManager对象
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
