/*
 * A display row with an optional logo, a title, a content text, a right arrow and optional divider
 * lines, set up from XML attributes. The constructor inflates the layout, reads the attributes
 * into fields, finds the child views and applies the values. setContent and setTitleName change
 * the texts later, and getContent reads the content back.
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
 * 包含左侧图标可为空、左侧text、和右侧text的条目
 * 
 */
public class LevelLayout extends RelativeLayout {
	private int logoSRC;// logo图标资源id
	private String titleName;// 标题
	private String content;// 内容
	private boolean topLine;// 是否有顶部分割线
	private boolean belowLine;// 是否有底部分割线
	private boolean showArrows;// 是否显示右侧向右箭头

	private ImageView iv_logo;
	private TextView tv_name;
	private TextView tv_content;
	private View view_topLine;
	private View view_belowLine;
	private ImageView iv_arrows;
	private int titleColor;
	private int contentColor;

	public LevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.k_widget_evellayout, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LevelLayout);
		// Indices 0 to 7 follow the attribute order of R.styleable.LevelLayout.
		titleName = typedArray
				.getString(0);
		content = typedArray.getString(1);
		topLine = typedArray.getBoolean(2,
				false);
		belowLine = typedArray.getBoolean(3,
				false);
		showArrows = typedArray.getBoolean(
				4, false);
		logoSRC = typedArray.getResourceId(5,
				0);
		// These defaults act as "not set" markers that setValues checks for.
		titleColor = typedArray.getColor(6,
				0xff000910);
		contentColor = typedArray.getColor(
				7, 0xff2f4c62);
		initViews();
		setValues();
		typedArray.recycle();
	}

	public void initViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		view_topLine = findViewById(R.id.view_topLine);
		view_belowLine = findViewById(R.id.view_belowLine);
		iv_arrows = (ImageView) findViewById(R.id.iv_arrows);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
	}

	public void setValues() {

		if (!TextUtils.isEmpty(titleName)) {
			tv_name.setText(titleName);
		}
		// The content view is made visible here only when there is text; otherwise it keeps the
		// visibility the layout gave it.
		if (!TextUtils.isEmpty(content)) {
			tv_content.setVisibility(VISIBLE);
			tv_content.setText(content);
		}

		if (topLine) {
			view_topLine.setVisibility(VISIBLE);
		} else {
			view_topLine.setVisibility(GONE);
		}

		if (belowLine) {
			view_belowLine.setVisibility(VISIBLE);
		} else {
			view_belowLine.setVisibility(GONE);
		}

		if (showArrows) {
			iv_arrows.setVisibility(VISIBLE);
		} else {
			iv_arrows.setVisibility(GONE);
		}

		if (logoSRC != 0) {
			iv_logo.setVisibility(VISIBLE);
			iv_logo.setImageResource(logoSRC);
		}
		// A color equal to the default is not applied, so the layout's own color stays even when
		// the XML names that exact value.
		if (titleColor != 0xff000910) {
			tv_name.setTextColor(titleColor);
		}

		if (contentColor != 0xff2f4c62) {
			tv_content.setTextColor(contentColor);
		}
	}

	public void setContent(String content) {
		// Null or empty input is ignored and the old text and visibility stay, so this cannot
		// clear the row.
		if (!TextUtils.isEmpty(content)) {
			tv_content.setVisibility(VISIBLE);
			tv_content.setText(content);
		}
	}

	public void setTitleName(String titleName) {
		if (!TextUtils.isEmpty(titleName)) {
			tv_name.setText(titleName);
		}
	}
	public String getContent(){
		// Returns the text as shown, untrimmed, unlike LevelInput.getContent.
		return tv_content.getText().toString();
	}
}
