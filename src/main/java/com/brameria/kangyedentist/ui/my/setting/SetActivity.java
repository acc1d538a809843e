/*
 * Settings hub: rows open the help list, about and feedback screens, and five icons share a fixed
 * invitation through ShareSDK to QQ, QZone, WeChat, Sina Weibo and WeChat Moments. Each share
 * registers a MyPlatformActionListener, which turns the platform's cancel, complete or error
 * result into a message code for the handler, and the handler shows the matching toast. ShareSDK
 * is initialized in dealLogicBeforeInitView, before any share button is wired.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.HashMap;

/**
 *         设置界面
 */
public class SetActivity extends BaseActivity {
	private LevelLayout layout_issue;
	private LevelLayout layout_aboutUs;
	private LevelLayout layout_feedback;
	private ImageView iv_qq;
	private ImageView iv_space;
	private ImageView iv_weixin;
	private ImageView iv_xinlang;
	private ImageView iv_circle;
	private View titlebar_left;
	/**
	 * Holds the Sina Weibo platform from the last Weibo share; the other platforms live only in
	 * locals.
	 */
	private Platform weibo;

	// handle 控制
	private final int ERROR = 0;
	/**
	 * ERROR, COMPLETE and CANCLE are the message codes the listener sends and the handler switches
	 * on, so they must stay distinct.
	 */
	private final int COMPLETE = 1;
	private final int CANCLE = 2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_set);
	}

	@Override
	public void dealLogicBeforeInitView() {
		ShareSDK.initSDK(this);

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_issue = (LevelLayout) findViewById(R.id.layout_issue);
		layout_aboutUs = (LevelLayout) findViewById(R.id.layout_aboutUs);
		layout_feedback = (LevelLayout) findViewById(R.id.layout_feedback);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_space = (ImageView) findViewById(R.id.iv_space);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_xinlang = (ImageView) findViewById(R.id.iv_xinlang);
		iv_circle = (ImageView) findViewById(R.id.iv_circle);

		titlebar_left.setOnClickListener(this);
		layout_issue.setOnClickListener(this);
		layout_aboutUs.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_space.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		iv_xinlang.setOnClickListener(this);
		iv_circle.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_issue:
			// App.identity picks the help list: 0 opens D_CommonIssueActivity, 1 opens
			// C_CommonIssueActivity, and any other value opens nothing.
			if(App.identity==0){
				startActivity(new Intent(SetActivity.this, D_CommonIssueActivity.class));
			}else if(App.identity==1){
				startActivity(new Intent(SetActivity.this, C_CommonIssueActivity.class));
			}
			break;
		case R.id.layout_aboutUs:
			startActivity(new Intent(SetActivity.this, AboutUsActivity.class));
			break;
		case R.id.layout_feedback:
			startActivity(new Intent(SetActivity.this, FeedbackActivity.class));
			break;
			// qq分享
		case R.id.iv_qq:

			// SinaWeibo.ShareParams is used as the parameter holder for every platform here, not
			// only Weibo; the QQ share gets a title, title link and text.
			SinaWeibo.ShareParams spQQ = new SinaWeibo.ShareParams();
			spQQ.setTitle("一份来自示例健康的礼物！");
			spQQ.setTitleUrl("http://m.clinic.example/");
			spQQ.setText("注册示例健康APP可免费享受平台诊所为您提供的口腔问题诊断，说不定可找到您附近的诊所哦，快来体验吧！");
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
			// 执行图文分享
			qq.share(spQQ);

			break;
			// 空间
		case R.id.iv_space:
			SinaWeibo.ShareParams spQZone = new SinaWeibo.ShareParams();
			spQZone.setTitle("一份来自示例健康的礼物！");
			spQZone.setTitleUrl("http://m.clinic.example/");
			spQZone.setText("注册示例健康APP可免费享受平台诊所为您提供的口腔问题诊断，说不定可找到您附近的诊所哦，快来体验吧！");
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
			// 执行图文分享
			qzone.share(spQZone);
			break;
		case R.id.iv_weixin:
			ShareSDK.initSDK(this);
			// The WeChat share sets a title, text and share type but no link, as does the Moments
			// share below.
			SinaWeibo.ShareParams spWeixin = new SinaWeibo.ShareParams();
			spWeixin.setTitle("一份来自示例健康的礼物！");
			spWeixin.setText("注册示例健康APP可免费享受平台诊所为您提供的口腔问题诊断，说不定可找到您附近的诊所哦，快来体验吧！");
			spWeixin.setShareType(1);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
			// 执行图文分享
			wechat.share(spWeixin);
			break;
		case R.id.iv_xinlang:

			SinaWeibo.ShareParams spSinaWeibo = new SinaWeibo.ShareParams();
			// The Weibo share carries text and an image link but no title.
			spSinaWeibo.setText("注册示例健康APP可免费享受平台诊所为您提供的口腔问题诊断，说不定可找到您附近的诊所哦，快来体验吧！");
			spSinaWeibo.setImageUrl("http://wiki.mob.com/wp-content/uploads/2014/09/ssdk_qig_qi_win.png");
			weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
			// 执行图文分享
			weibo.share(spSinaWeibo);
			break;

		case R.id.iv_circle:
			SinaWeibo.ShareParams spCircle = new SinaWeibo.ShareParams();
			spCircle.setTitle("一份来自示例健康的礼物！");
			spCircle.setText("注册示例健康APP可免费享受平台诊所为您提供的口腔问题诊断，说不定可找到您附近的诊所哦，快来体验吧！");
			spCircle.setShareType(1);
			Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			wechatMoments.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
			// 执行图文分享
			wechatMoments.share(spCircle);
			break;
		}
	}

	public class MyPlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
			handler.sendEmptyMessage(CANCLE);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			handler.sendEmptyMessage(COMPLETE);
			// Removes the platform's stored account after each successful share.
			plat.removeAccount(true);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			handler.sendEmptyMessage(ERROR);
		}

	}

	/**
	 * Callbacks post message codes instead of calling ToastUtils themselves, so the toast runs on
	 * the thread that built this Handler, the main thread where the activity is created; codes
	 * without a case are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				ToastUtils("分享失败");
				break;
			case COMPLETE:
				ToastUtils("分享完成");
				break;
			case CANCLE:
				ToastUtils("取消分享");
				break;
			}
		}
	};
}
