/*
 * Shared constants for the app: string keys, a base address for fetching files by name, a
 * broadcast type number, a temporary photo path and two mutable refresh flags. The only value
 * computed at run time is the photo path, which is built once when the class loads.
 */
package com.brameria.kangyedentist.contant;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * 文件路径
	 */
	public static final String file_path_zip = "/Yayiguan/zipfile";

	public static final String ISFIRSTLAUNCH = "isFirstLaunch";

	public static final String saveLoginAccount = "account";
	public static final String saveLoginPwd = "pwd";
	public static final String saveLoginIdentity = "identity";
	public static final String versionName = "versionName";

	/**
	 * Ends with filename=, so callers append a file name directly, as CheckImageDialog does.
	 */
	public static final String FILEPATH = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=";

	public static final int BroadCastType = 10000;

	public static final String D_ISPERFECTINFO = "d_isPerfectInfo";
	public static final String D_ISADDPERFECTINFOTIME = "d_isAddPerfectInfoTime";

	public static final String C_ISPERFECTINFO = "c_isPerfectInfo";
	public static final String C_ISADDPROJECT = "c_isAddProject";
	public static final String C_ISSETTIME = "c_isSetTime";

	/**
	 * Built once at class load from the external storage directory plus a separator, and it names
	 * a single file rather than a directory.
	 */
	public static final String SD_CARD_TEMP_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "tmpPhoto.jpg";

	/**
	 * Public, static and non-final, so any code in the process can set or read these flags between
	 * screens.
	 */
	public static boolean refreshBeingReferral = false;
	public static boolean refreshDefeatedReferral = false;
}
