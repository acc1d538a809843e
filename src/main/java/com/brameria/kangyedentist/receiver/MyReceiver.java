package com.brameria.kangyedentist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.MessagesBean;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.ui.Referral.beingReferral.BeingDetailsActivity;
import com.brameria.kangyedentist.ui.Referral.defeatedReferral.DefeatedDetailsActivity;
import com.brameria.kangyedentist.ui.Referral.succeedReferral.SucceedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_DefeatedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_SucceedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_PendingDetailsActivity;
import com.brameria.kangyedentist.ui.my.message.SystemMessageActivity;
import com.brameria.kangyedentist.ui.precontrac.beingprecontrac.C_BeingDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.beingprecontrac.C_BeingDetailsActivity_1;
import com.brameria.kangyedentist.ui.precontrac.beingprecontrac.D_BeingDetailsActivity;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.C_FinishDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.C_FinishDetailsActivity_1;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.C_FinishDetailsActivity_3;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.D_FinishDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.historyprecontrac.C_HistoryDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.historyprecontrac.C_HistoryDetailsActivity_1;
import com.brameria.kangyedentist.ui.precontrac.historyprecontrac.C_HistoryDetailsActivity_3;
import com.brameria.kangyedentist.ui.precontrac.historyprecontrac.D_HistoryDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles JPush broadcasts. It counts received notifications per message type, rebroadcasts them
 * inside the app, and routes an opened notification to a detail screen chosen by type, status,
 * App.identity and appType.
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private MessagesBean bean;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.i("hh", "推送消息："+json);
		// When the extra is absent, bean is not reassigned and keeps whatever value this instance
		// already held. The branches below read bean for notification received and opened.
		if (json!=null) {
			bean = JsonHelper.jsonToObject(json, MessagesBean.class);
		}
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The registration id and custom messages are only logged here, with no further handling.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			 Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息 " +bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			if (bean == null) {
				return;
			}
			
			// One counter and one last-received time are kept per message type: "0" system, "1"
			// appointment, "2" referral, "3" invite. Other types change no counter but are still
			// rebroadcast.
			if ("0".equals(bean.type)) {//系统消息
				App.SystemMessage++;
				// The time is formatted as "yyyy-MM-dd HH:mm:ss" in the default locale and time
				// zone.
				App.SystemMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			}
			if ("1".equals(bean.type)) {//预约消息
				App.PrecontractMessage++;
				App.PrecontractMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			}
			if ("2".equals(bean.type)) {//转介绍消息
				App.ReferralMessage++;
				App.ReferralMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			}
			if ("3".equals(bean.type)) {//邀请消息
				App.InviteMessage++;
				App.InviteMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			}
			
			// This in-app broadcast lets listeners refresh their badges. "status" is left out when
			// it is empty, so listeners see a missing extra rather than an empty string.
			Intent i1 = new Intent("com.brameria.kangyedentist");
			i1.putExtra("type", bean.type);
			if (!TextUtils.isEmpty(bean.status)) {
				i1.putExtra("status", bean.status);
			}
			context.sendBroadcast(i1);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Reset so that only a matched type/status/identity route assigns an activity. Any
			// combination not handled below leaves this null, and the check at the end then opens
			// nothing.
			intent = null;
			if (bean != null) {
				if ("1".equals(bean.type) || "2".equals(bean.type)) {//1：预约消息，2：转介绍消息
					
					// Status checks are separate ifs rather than else-ifs, but each compares the
					// same string, so at most one of them assigns. Statuses "0" and "1" lead to
					// the same screens.
					if ("0".equals(bean.status)) {
						if (App.identity == 0) {//转介绍消息明细  (进行中详情)
							intent = new Intent(context, D_BeingDetailsActivity.class);
							// Integer.valueOf requires bean.appId to be a decimal integer string;
							// any other value throws NumberFormatException.
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							// Under identity 1, appType chooses the screen: "0" gives the _0
							// variant, "1" or "2" give the _1 variant, and "3" gives the _3
							// variant where one exists.
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_BeingDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_BeingDetailsActivity_1.class);
							}
							if (intent != null) {
								intent.putExtra("appId", Integer.valueOf(bean.appId));
							}
						}
					}
					if ("1".equals(bean.status)) {
						if (App.identity == 0) {//转介绍消息明细  (进行中详情)
							intent = new Intent(context, D_BeingDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_BeingDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_BeingDetailsActivity_1.class);
							}
							if (intent != null) {
								intent.putExtra("appId", Integer.valueOf(bean.appId));
							}
						}
					}
					
					if ("3".equals(bean.status)) {
						if (App.identity == 0) {//转介绍消息明细   (已完成)
							intent = new Intent(context, D_FinishDetailsActivity_0.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_FinishDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}
					}
					if ("4".equals(bean.status)) {
						if (App.identity == 0) {//转介绍消息明细  (已回访)
							intent = new Intent(context, D_HistoryDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_HistoryDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}
					}
					
					// Status "5" is routed only for identity 0. Other identities get no screen.
					if ("5".equals(bean.status)) {//转介绍消息    接收方未接收的消息
						if (App.identity == 0) {//接受方主动发起转介绍对症转介绍申请
							intent = new Intent(context, BeingDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							// The int extra "type" = 1 is added only when the transferred dentist
							// id differs from the logged-in dentist's id.
							if (!Integer.valueOf(bean.transferedDentistId).equals(App.d_userInfo.id)) {//接收方为乙方没有权限，需要授权之后才能进行操作
								intent.putExtra("type", 1);	
							}
						}
					}
					if ("6".equals(bean.status)) {//接收方主动发起转介绍,推荐已入院。
						if (App.identity == 0) {//发起方主动发起转介绍对症转介绍申请
							intent = new Intent(context, BeingDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							if (!Integer.valueOf(bean.transferedDentistId).equals(App.d_userInfo.id)) {//接受方为甲方可以进行操作。
								intent.putExtra("type", 1);	
							}
						}
						else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_FinishDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							// For statuses 6–11 under identity 1, "isTransfer" = 1 is added. The
							// finish and history screens are shared with statuses 3 and 4, which
							// do not carry this marker.
							intent.putExtra("isTransfer", 1);
						}
					}
					if ("7".equals(bean.status)) {//接收方主动发起转介绍,推荐确认挂号。
						if (App.identity == 0) {//发起方主动发起转介绍对症转介绍申请挂
							intent = new Intent(context, DefeatedDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							if (!Integer.valueOf(bean.transferedDentistId).equals(App.d_userInfo.id)) {//接受方为甲方可以进行操作。
								intent.putExtra("type", 1);	
							}
						}
						else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_FinishDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							intent.putExtra("isTransfer", 1);
						}
						
					}
					if ("8".equals(bean.status)) {//接收方主动发起转介绍,推荐 已治疗
						if (App.identity == 0) {//发起方主动发起转介绍对症转介绍申请
							intent = new Intent(context, SucceedDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							if (!Integer.valueOf(bean.transferedDentistId).equals(App.d_userInfo.id)) {//接受方为甲方可以进行操作。
								intent.putExtra("type", 1);	
							}
						}
						else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_FinishDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							intent.putExtra("isTransfer", 1);
						}
						
					}
					if ("9".equals(bean.status)) {//接收方主动发起转介绍,推荐未成交
						if (App.identity == 0) {//发起方主动发起转介绍对症转介绍申请
							intent = new Intent(context, DefeatedDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							if (!Integer.valueOf(bean.transferedDentistId).equals(App.d_userInfo.id)) {//接受方为甲方可以进行操作。
								intent.putExtra("type", 1);	
							}
						}
						else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_FinishDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_FinishDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							intent.putExtra("isTransfer", 1);
						}
						
					}
					if ("10".equals(bean.status)) {//接收方主动发起转介绍,完成
						if (App.identity == 0) {//转介绍消息明细  (已回访)
							intent = new Intent(context, D_HistoryDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_HistoryDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							intent.putExtra("isTransfer", 1);
						}
						
					}
					if ("11".equals(bean.status)) {//接收方主动发起转介绍,失效
						if (App.identity == 0) {//转介绍消息明细  (已回访)
							intent = new Intent(context, D_HistoryDetailsActivity.class);
							intent.putExtra("appId", Integer.valueOf(bean.appId));
						}else if (App.identity == 1) {
							if ("0".equals(bean.appType)) {
								intent = new Intent(context, C_HistoryDetailsActivity_0.class);
							}
							else if("1".equals(bean.appType) || "2".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_1.class);
							}
							else if ("3".equals(bean.appType)){
								intent = new Intent(context, C_HistoryDetailsActivity_3.class);
							}
							intent.putExtra("appId", Integer.valueOf(bean.appId));
							intent.putExtra("isTransfer", 1);
						}
						
					}
					
				}else if ("0".equals(bean.type)) {//系统消息
					// System messages open the list screen with no routing extras beyond the push
					// bundle.
					intent = new Intent(context, SystemMessageActivity.class);
				}else if ("3".equals(bean.type)) {//邀请函消息
					// Invite routing depends on identity. Status "0" opens a screen only for
					// identity 0, and statuses "1" and "2" only for identity 1. Any other pairing
					// opens nothing.
					if ("0".equals(bean.status)) {
						if (App.identity == 0) {// D 等待建立合作页面
							intent = new Intent(context, D_PendingDetailsActivity.class);
							// The pending screen needs both inviteId and dentistId, and both must
							// be numeric strings.
							intent.putExtra("inviteId", Integer.valueOf(bean.inviteId));
							intent.putExtra("dentistId", Integer.valueOf(bean.dentistId));
						}
					}else if ("1".equals(bean.status)) {
						if (App.identity == 1) {// C 邀请成功详情页
							intent = new Intent(context, C_SucceedDetailsActivity.class);
							intent.putExtra("inviteId", Integer.valueOf(bean.inviteId));
						}
					}else if ("2".equals(bean.status)) {
						if (App.identity == 1) {//C(甲方) 合作失败页面
							intent = new Intent(context, C_DefeatedDetailsActivity.class);
							intent.putExtra("inviteId", Integer.valueOf(bean.inviteId));
						}
						
					}
				}
			}
			if (intent != null) {
				// The opened screen receives every push extra as well as the routing extras set
				// above.
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// setFlags replaces the flags instead of adding to them, so the flags set here are
				// the ones in effect. NEW_TASK is required because the start comes from a receiver
				// context, not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				context.startActivity(intent);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Values are read with the getter that matches their stored type: the notification id
			// as an int and the connection flag as a boolean. Every other key is read as a string,
			// and Bundle returns null for a non-string value.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
