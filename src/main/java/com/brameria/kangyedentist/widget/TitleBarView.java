/*
 * A title bar with a name, a left slot holding a plain and a circular image, and a right slot
 * holding an image and a text, all set from XML attributes. The constructor copies the attributes
 * into fields, recycles the array, finds the child views and calls setTitleStyle. setTitleStyle
 * shows a slot only when something was given for it. setTitleName and setRightText change the
 * texts afterwards.
 */
package com.brameria.kangyedentist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

/**
 * 自定义TitleBarView控件，可以设置TitleBar的bgcolor,
 * name,textColor,leftImage,leftCircleImage,rightImage,rightText
 */
public class TitleBarView extends RelativeLayout {

	private int bgcolor;// 背景颜色
	private String name;// 标题
	private int textColor;// 标题颜色
	private int leftImage;// 左边图标
	private int leftCircleImage;// 左边圆形图标
	private int rightImage;// 右边图标
	private String rightText;// 右边字体
	private int rightTextColor;// 右侧文字颜色

	private View titlebar_view;
	private TextView titlebar_name;

	private View titlebar_left;
	private ImageView titlebar_leftImage;
	private ImageView titlebar_leftCircleImage;

	private View titlebar_right;
	private ImageView titlebar_rightImage;
	private TextView titlebar_rightText;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.k_widget_titlebar_view, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBarView);
		// Colors default to opaque white. Indices 0 to 7 follow the attribute order of
		// R.styleable.TitleBarView.
		bgcolor = typedArray.getColor(0, 0xffffffff);
		name = typedArray.getString(1);
		textColor = typedArray.getColor(2,
				0xffffffff);
		leftImage = typedArray.getResourceId(3, 0);
		leftCircleImage = typedArray.getResourceId(
				4, 0);
		rightImage = typedArray.getResourceId(5, 0);
		rightText = typedArray.getString(6);
		rightTextColor = typedArray.getColor(
				7, 0xffffffff);
		// Recycled before the views are found, since every value has already been copied into
		// fields.
		typedArray.recycle();
		initViews();
		setTitleStyle();
	}

	public void initViews() {
		titlebar_view = this.findViewById(R.id.titlebar_view);
		titlebar_name = (TextView) this.findViewById(R.id.titlebar_name);

		titlebar_left = this.findViewById(R.id.titlebar_left);
		titlebar_leftImage = (ImageView) this
				.findViewById(R.id.titlebar_leftImage);
		titlebar_leftCircleImage = (ImageView) this
				.findViewById(R.id.titlebar_leftCircleImage);

		titlebar_right = this.findViewById(R.id.titlebar_right);
		titlebar_rightImage = (ImageView) this
				.findViewById(R.id.titlebar_rightImage);
		titlebar_rightText = (TextView) this
				.findViewById(R.id.titlebar_rightText);
	}

	@SuppressWarnings("deprecation")
	private void setTitleStyle() {
		// Background and title color are applied every time, unlike the optional parts below.
		titlebar_view.setBackgroundColor(bgcolor);
		titlebar_name.setTextColor(textColor);

		if (!TextUtils.isEmpty(name)) {
			titlebar_name.setText(name);
		}
		// Both left images may be shown together. Each resource is set as the view's background,
		// not its image source.
		if (leftImage != 0) {
			titlebar_left.setVisibility(VISIBLE);
			titlebar_leftImage.setVisibility(VISIBLE);
			titlebar_leftImage.setBackgroundResource(leftImage);
		}

		if (leftCircleImage != 0) {
			titlebar_left.setVisibility(VISIBLE);
			titlebar_leftCircleImage.setVisibility(VISIBLE);
			titlebar_leftCircleImage.setBackgroundResource(leftCircleImage);
		}

		if (rightImage != 0) {
			titlebar_right.setVisibility(VISIBLE);
			titlebar_rightImage.setVisibility(VISIBLE);
			titlebar_rightImage.setBackgroundResource(rightImage);
		}

		// The right text color is set only here, when the text came from XML.
		if (!TextUtils.isEmpty(rightText)) {
			titlebar_right.setVisibility(VISIBLE);
			titlebar_rightText.setVisibility(VISIBLE);
			titlebar_rightText.setText(rightText);
			titlebar_rightText.setTextColor(rightTextColor);
		}
	}

	public void setTitleName(String titleName) {
		if (!TextUtils.isEmpty(titleName)) {
			titlebar_name.setText(titleName);
		}
	}

	public void setRightText(String rightText) {
		// Shows the right slot and its text, but does not apply rightTextColor, so text set this
		// way without an XML rightText keeps the layout's color. Empty input is ignored, and no
		// method here hides a slot once it is shown.
		if (!TextUtils.isEmpty(rightText)) {
			titlebar_right.setVisibility(VISIBLE);
			titlebar_rightText.setVisibility(VISIBLE);
			titlebar_rightText.setText(rightText);
		}
	}

}
