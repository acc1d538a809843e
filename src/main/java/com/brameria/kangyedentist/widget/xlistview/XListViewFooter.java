package com.brameria.kangyedentist.widget.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

/**
 * The load-more footer: a hint to tap or pull up, or a progress bar while loading.
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View mContent;
	private View mProgressBar;
	private TextView mHint;

	public XListViewFooter(Context context) {
		super(context);
		addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	/** Shown while load-more is enabled, collapsed otherwise. */
	public void show(boolean show) {
		mContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Stretch below the hint while the list is pulled up. */
	public void setPull(int pull) {
		setPadding(0, 0, 0, pull < 0 ? 0 : pull);
	}

	public int getPull() {
		return getPaddingBottom();
	}
}
