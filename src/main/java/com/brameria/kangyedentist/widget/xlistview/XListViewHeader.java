/*
 * Holds the inflated header content in a container whose layout height is the visible height.
 * XListView sets that height while tracking a pull and compares it with the content's fixed height
 * to choose a state. Each of the three states sets the arrow, the progress bar and the hint text.
 */
package com.brameria.kangyedentist.widget.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

/**
 * The pull-to-refresh header: its visible height grows while the list is pulled down; the content
 * (hint, last refresh time, arrow or progress) sits at its bottom.
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private View mContainer;
	private View mArrow;
	private View mProgressBar;
	private TextView mHint;
	private TextView mTime;

	public XListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.BOTTOM);
		mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// The container starts at height 0, so the header takes no space until pulled.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mArrow = findViewById(R.id.xlistview_header_arrow);
		mProgressBar = findViewById(R.id.xlistview_header_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) findViewById(R.id.xlistview_header_time);
	}

	/** Height of the content: pulling past it makes a refresh. */
	public int getContentHeight() {
		// Reads the height from the layout params, so it works before measuring. The layout must
		// give an exact height there, since wrap_content would read as a negative constant.
		return findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	public void setState(int state) {
		mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// In READY the arrow turns 180 degrees to point the other way.
		mArrow.setRotation(state == STATE_READY ? 180 : 0);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_NORMAL) {
			mHint.setText("下拉刷新");
		} else if (state == STATE_READY) {
			mHint.setText("松开刷新数据");
		} else {
			mHint.setText("正在加载...");
		}
	}

	public void setTime(String time) {
		mTime.setText(time);
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights, as from pushing back up past zero, are clamped to 0.
		lp.height = height < 0 ? 0 : height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}
}
