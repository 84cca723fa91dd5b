/*
 * Holds the inflated header layout in a container whose layout height is the header's visible
 * height; MyListView resizes it during a pull and sets the hint through setState.
 */
package com.zc.webview.rm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.webview.tj.R;

/**
 * The pull-to-refresh header of MyListView: its visible height follows the pull, and it shows the
 * hint for its state and the last refresh time.
 */
public class MyListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private View mContainer;

	private View mContent;

	private TextView mHintTextView;

	private TextView mTimeTextView;

	public MyListViewHeader(Context context) {
		super(context);
		mContainer = LayoutInflater.from(context).inflate(R.layout.my_listview_header, null);
		// Height 0, so the header starts fully hidden.
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Searched after addView, so these lookups reach the inflated layout.
		mContent = findViewById(R.id.xlistview_header_content);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
	}

	public void setState(int state) {
		// Any unknown state shows the normal hint.
		switch (state) {
		case STATE_READY:
			mHintTextView.setText(R.string.my_listview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.my_listview_header_hint_loading);
			break;
		default:
			mHintTextView.setText(R.string.my_listview_header_hint_normal);
			break;
		}
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Clamped at 0, since negative heights are special layout values.
		lp.height = Math.max(height, 0);
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}

	/**
	 * The height that a pull must pass to refresh.
	 */
	public int getContentHeight() {
		// The layout parameter, not a measured size; it works as a pixel threshold only when the
		// layout gives the content a fixed height.
		return mContent.getLayoutParams().height;
	}

	public void setRefreshTime(String time) {
		mTimeTextView.setText(getContext().getString(R.string.my_listview_header_last_time) + time);
	}
}
