// Stands in for ShareSDK's QQ platform (the social sharing service is not rebuilt).
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
