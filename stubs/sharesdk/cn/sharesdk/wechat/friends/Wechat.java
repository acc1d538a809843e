// Stands in for ShareSDK's Wechat platform (the social sharing service is not rebuilt).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
