/*
 * Extends ListView with a pull-down header and a pull-up footer, both driven from onTouchEvent:
 * moves resize the header's visible height or the footer's bottom margin, and release decides
 * whether to start a refresh or a load. mPullRefreshing and mPullLoading stay true until the owner
 * calls stopRefresh or stopLoadMore, which blocks repeat callbacks. The header must be a
 * MyListViewHeader added as a header view; the footer is added by setAdapter.
 */
package com.zc.webview.rm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.webview.tj.R;

/**
 * A list that refreshes when its MyListViewHeader is pulled down past the header's height, and
 * loads more when it is pulled up at the bottom or its footer is tapped.
 */
public class MyListView extends ListView {

	/** The list moves this many times slower than the finger. */
	private final static float OFFSET_RADIO = 1.8f;

	/** How far, in pixels, a pull up must go to load more. */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 marks that no gesture is in progress.
	 */
	private float mLastY = -1;

	private IMyListViewListener mListViewListener;

	private MyListViewHeader mHeaderView;

	private View mFooterView;

	private View mFooterContent;

	private TextView mFooterHintView;

	private boolean mEnablePullRefresh = true;

	private boolean mPullRefreshing = false;

	private boolean mEnablePullLoad = false;

	private boolean mPullLoading = false;

	private boolean mIsFooterReady = false;

	public interface IMyListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer starts hidden because loading more starts disabled; tapping it loads more.
		mFooterView = LayoutInflater.from(context).inflate(R.layout.my_listview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// Only a MyListViewHeader becomes the pull header; the last one added wins, and other
		// views are plain header rows.
		if (v instanceof MyListViewHeader) {
			mHeaderView = (MyListViewHeader) v;
		}
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header, so that it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setMyListViewListener(IMyListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * The footer shows only while loading more is enabled.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(MyListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setText(R.string.my_listview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		if (mHeaderView != null) {
			mHeaderView.setRefreshTime(time);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never reached this view, so its first move has a zero
		// delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls the header only with the top row showing and the header already open or the
			// finger going down; moving up then shrinks it. With the 1.8 ratio, a 90-pixel drag
			// adds 50 pixels.
			if (mEnablePullRefresh && mHeaderView != null && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// Reached when the footer row, counted in getCount along with the header, is in
				// view and no load is running; the margin grows with an upward drag.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release past the content height a refresh starts once; the header then settles at
			// full content height while refreshing, or closes.
			if (mHeaderView != null && mHeaderView.getVisibleHeight() > 0) {
				if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(MyListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getFooterMargin() > 0) {
				// A pull of more than 50 pixels of margin loads more; either way the margin
				// springs back to 0.
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		// Always passed on so ordinary scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates, so a move under 1.8 pixels adds nothing: 1.5 / 1.8 = 0.83 becomes 0.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
					? MyListViewHeader.STATE_READY : MyListViewHeader.STATE_NORMAL);
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	/**
	 * A refreshing header stays at its full height until stopRefresh.
	 */
	private void resetHeaderHeight() {
		mHeaderView.setVisibleHeight(mPullRefreshing ? mHeaderView.getContentHeight() : 0);
	}

	private void updateFooterHeight(float delta) {
		setFooterMargin(getFooterMargin() + (int) delta);
		mFooterHintView.setText(getFooterMargin() > PULL_LOAD_MORE_DELTA
				? R.string.my_listview_footer_hint_ready : R.string.my_listview_footer_hint_normal);
	}

	private int getFooterMargin() {
		// Requires the footer content's layout parameters to be LinearLayout ones, as the cast
		// shows.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// The guard makes repeated pulls or taps call onLoadMore once until stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHintView.setText(R.string.my_listview_header_hint_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}
}
