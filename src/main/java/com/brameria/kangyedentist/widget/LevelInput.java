/*
 * A row with a label, an input box, an icon and optional top and bottom divider lines, configured
 * from XML attributes. The constructor inflates the layout into itself, reads the attributes into
 * fields, looks up the child views and then applies the values, so initViews must run before
 * setValues. getContent returns the trimmed input or null.
 */
package com.brameria.kangyedentist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

/**
 * 左侧是文字，右侧是输入框的条目，可以根据需要设置是否显示顶部和底部分割线
 * 
 */
public class LevelInput extends LinearLayout {

	private String titleName;// 左侧文本内容
	private String tip;// 右侧输入框hint内容
	private boolean topLine;// 是否显示顶部分割线
	private boolean belowLine;// 是否显示底部分割线
	private boolean inputType;// 输入框类型
	private boolean isPwd;// 是否为密码输入框 默认为false
	private int iconSRC;// 图标src对应id

	private TextView tv_name;
	private EditText et_content;
	private View view_topLine;
	private View view_belowLine;
	private ImageView iv_icon;

	public LevelInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.k_widget_evelinput, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LevelInput);
		// Indices 0 to 6 are positions within R.styleable.LevelInput, so they must follow the
		// order in which its attributes are declared.
		titleName = typedArray.getString(0);
		tip = typedArray.getString(1);
		topLine = typedArray.getBoolean(2, false);
		belowLine = typedArray.getBoolean(3,
				false);
		inputType = typedArray.getBoolean(4,
				false);
		isPwd = typedArray.getBoolean(5, false);
		iconSRC = typedArray.getInt(6, 0);
		initViews();
		setValues();
		// Recycled only after every value has been copied into fields.
		typedArray.recycle();
	}

	public void initViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_content = (EditText) findViewById(R.id.et_content);
		view_topLine = findViewById(R.id.view_topLine);
		view_belowLine = findViewById(R.id.view_belowLine);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
	}

	public void setValues() {

		// An empty title or hint keeps whatever the layout defines.
		if (!TextUtils.isEmpty(titleName)) {
			tv_name.setText(titleName);
		}
		if (!TextUtils.isEmpty(tip)) {
			et_content.setHint(tip);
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

		// When the flag is off nothing is set, so the layout's input type stays.
		if (isPwd) {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// 0 means no icon attribute was given, so the layout's image is kept.
		if (iconSRC != 0) {
			iv_icon.setImageResource(iconSRC);
		}
	}

	public String getContent() {
		String s = et_content.getText().toString().trim();
		// Whitespace-only input counts as empty and gives null, so callers test for null rather
		// than "".
		if (TextUtils.isEmpty(s)) {
			s = null;
		}
		return s;
	}
}
