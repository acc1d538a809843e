/*
 * Follows the finger's vertical movement in onTouchEvent. A pull down at the top grows the header,
 * and a pull up at the end stretches the footer. On release the list either starts a refresh or
 * load through the listener, or springs back. mPullRefreshing and mPullLoading block a second
 * start until the owner calls stopRefresh or stopLoadMore.
 */
package com.brameria.kangyedentist.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with a pull-down-to-refresh header (always list position 0, so row clicks use
 * position - 1) and, once setPullLoadEnable(true), a load-more footer that loads on a tap or on
 * pulling up at the end of the list.
 */
public class XListView extends ListView {
	/** Pull distance is divided by this, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RATIO = 1.8f;

	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private IXListViewListener mListener;
	/**
	 * -1 means no baseline yet; every release or cancel resets it.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * The footer is added at most once, and later toggles only show or hide its content.
	 */
	private boolean mFooterAdded;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		// The header is added with no data and is not selectable, so adapter position 0 is this
		// header.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
		// A tap also loads; startLoadMore ignores it while loading is disabled or already running.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		mFooterView.show(enable);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		// Collapses the header fully, including the content height it was held at while
		// refreshing.
		mHeaderView.setVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no DOWN seen since the last reset, this event becomes the baseline, so the first
		// move does not jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a finger moving 90 px down changes the header by 50 px.
			float deltaY = (ev.getRawY() - mLastY) / OFFSET_RATIO;
			mLastY = ev.getRawY();
			// Once the header shows, moves in either direction resize it, so pushing back up
			// shrinks it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) deltaY);
				mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPull() > 0 || deltaY < 0)) {
				// deltaY is negative when pulling up, so subtracting it adds padding.
				mFooterView.setPull(mFooterView.getPull() - (int) deltaY);
				mFooterView.setState(mFooterView.getPull() > mHeaderView.getContentHeight()
						? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
			}
			break;
		default:
			// Any other action value ends the gesture.
			mLastY = -1;
			if (mHeaderView.getVisibleHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					// The header stays at its content height, showing the progress bar, until
					// stopRefresh.
					mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					// A short pull springs back, and a header already refreshing is left as it is.
					mHeaderView.setVisibleHeight(0);
				}
			}
			if (mFooterView.getPull() > 0) {
				// Read before setPull(0) clears the padding this check depends on.
				boolean ready = mFooterView.getPull() > mHeaderView.getContentHeight();
				mFooterView.setPull(0);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		}
		// The list still scrolls and delivers clicks from the same event.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
