/*
 * Puts the Chinese label for an order status code on a view. Codes 0 to 8 stand for awaiting
 * payment, deposit paid, arrived at clinic, cancelled, refund requested, expired, confirmed
 * complete by the user, split settlement done and refunded. The three methods share this mapping
 * and differ only in the target: a plain TextView, a LevelLayout through setContent, or a TextView
 * with HTML colouring.
 */
package com.brameria.kangyedentist.ui;

import android.text.Html;
import android.widget.TextView;

import com.brameria.kangyedentist.widget.LevelLayout;

public class CommonTools
{
	/**
	 * Sets plain text. The chain has no final else, so a code outside 0 to 8, such as 9 or -1,
	 * keeps whatever text the view already showed.
	 */
	public static void orderStatus(TextView tv_orderStatus, int orderStatus)
	{
		if (orderStatus == 0)
		{
			tv_orderStatus.setText("待付款");
		}
		else if (orderStatus == 1)
		{
			tv_orderStatus.setText("已付定金");
		}
		else if (orderStatus == 2)
		{
			tv_orderStatus.setText("已到诊所");
		}
		else if (orderStatus == 3)
		{
			tv_orderStatus.setText("已取消");
		}
		else if (orderStatus == 4)
		{
			tv_orderStatus.setText("已申请退款");
		}
		else if (orderStatus == 5)
		{
			tv_orderStatus.setText("已失效");
		}
		else if (orderStatus == 6)
		{
			tv_orderStatus.setText("用户已确认完成");
		}
		else if (orderStatus == 7)
		{
			tv_orderStatus.setText("分账完成");
		}
		else if (orderStatus == 8)
		{
			tv_orderStatus.setText("已退款");
		}
	}

	/**
	 * Uses the same mapping but writes through LevelLayout.setContent, so a label changed here
	 * must also be changed in the other two methods.
	 */
	public static void orderStatus(LevelLayout layout_orderStatus, int orderStatus)
	{
		if (orderStatus == 0)
		{
			layout_orderStatus.setContent("待付款");
		}
		else if (orderStatus == 1)
		{
			layout_orderStatus.setContent("已付定金");
		}
		else if (orderStatus == 2)
		{
			layout_orderStatus.setContent("已到诊所");
		}
		else if (orderStatus == 3)
		{
			layout_orderStatus.setContent("已取消");
		}
		else if (orderStatus == 4)
		{
			layout_orderStatus.setContent("已申请退款");
		}
		else if (orderStatus == 5)
		{
			layout_orderStatus.setContent("已失效");
		}
		else if (orderStatus == 6)
		{
			layout_orderStatus.setContent("用户已确认完成");
		}
		else if (orderStatus == 7)
		{
			layout_orderStatus.setContent("分账完成");
		}
		else if (orderStatus == 8)
		{
			layout_orderStatus.setContent("已退款");
		}
	}

	/**
	 * Wraps each label in a font tag and renders it with Html.fromHtml, so every status, whatever
	 * its code, shows in the one colour #F39800.
	 */
	public static void orderStatus_Color(TextView tv_orderStatus, int orderStatus)
	{
		if (orderStatus == 0)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>待付款</font>"));
		}
		else if (orderStatus == 1)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已付定金</font>"));
		}
		else if (orderStatus == 2)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已到诊所</font>"));
		}
		else if (orderStatus == 3)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已取消</font>"));
		}
		else if (orderStatus == 4)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已申请退款</font>"));
		}
		else if (orderStatus == 5)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已失效</font>"));
		}
		else if (orderStatus == 6)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>用户已确认完成</font>"));
		}
		else if (orderStatus == 7)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>分账完成</font>"));
		}
		else if (orderStatus == 8)
		{
			tv_orderStatus.setText(Html.fromHtml("<font color='#F39800'>已退款</font>"));
		}
	}
}
