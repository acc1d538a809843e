// Stands in for ShareSDK's WechatMoments platform (the social sharing service is not rebuilt).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
