/*
 * Application subclass whose onCreate runs before the app's activities, services and receivers; it
 * stores itself in the static context field and starts the JPush client with debug logging turned
 * on. The other static fields are process-wide state that other code reads and writes directly:
 * the signed-in doctor or clinic profile, the identity mode, the foreground and first-start flags,
 * the counts and latest times for each message kind, and two Integer fields preset to -1.
 */
package com.brameria.kangyedentist.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brameria.kangyedentist.bean.C_UserInfo;
import com.brameria.kangyedentist.bean.D_UserInfo;

public class App extends Application {

	public static Context context;

	public static D_UserInfo d_userInfo;
	public static C_UserInfo c_userInfo;

	/** 按医生000，按诊所显示111 */
	public static int identity;

	/** app是否在前台 */
	public static boolean isTop;

	/** app是否第一次初始化 */
	public static boolean firstStart = true;

	/** 系统消息条数 */
	public static int SystemMessage;
	/** 最新一条系统消息时间 */
	public static String SystemMessageTime;
	/** 预约消息条数 */
	public static int PrecontractMessage;
	/** 最新一条预约消息时间 */
	public static String PrecontractMessageTime;
	/** 转诊消息条数 */
	public static int ReferralMessage;
	/** 最新一条转诊消息时间 */
	public static String ReferralMessageTime;
	/** 邀请消息条数 */
	public static int InviteMessage;
	/** 最新一条邀请消息时间 */
	public static String InviteMessageTime;

	// ----------------------------------------precontracFragment
	public static Integer hasArr = -1;

	public static Integer hasItem = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before JPush starts, so the static context is already set once onCreate
		// returns, and it lasts as long as the process.
		context = this;
		Log.i("aa", "------------------Application--------------------");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
}
