/*
 * A ListView that wraps the rows with an inflated header at position 0 and a footer after the last
 * row, and drives a pull-to-refresh state machine from touches and header clicks. onTouchEvent and
 * the header's click listener move the state between tap, pull, release and refreshing. setState
 * is the single place that updates the header's arrow, spinner and label. Entering refreshing
 * calls the listener, and only onRefreshComplete brings the list back to the tap state.
 */
package com.ixvirex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorritro.android.R;

/**
 * 下拉刷新列表：第0行为刷新头部，最后一行为footer布局。
 * 在顶部下拉超过头部高度后松开，或点击头部，调用OnRefreshListener.onRefresh。
 */
public class RefreshListView extends ListView {
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private OnRefreshListener onRefreshListener;
	private View header;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerUpdatedAt;
	/**
	 * Starts at tap-to-refresh; only setState changes it.
	 */
	private int state = TAP_TO_REFRESH;
	private float downY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = inflater.inflate(R.layout.header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.header_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.header_progress);
		headerText = (TextView) header.findViewById(R.id.header_text);
		headerUpdatedAt = (TextView) header.findViewById(R.id.header_updated_at);
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (state != REFRESHING) {
					refresh();
				}
			}
		});
		// Added in the constructor, so the header is position 0 and data rows start at 1; for
		// example, with 5 rows the footer is position 6.
		addHeaderView(header);
		addFooterView(inflater.inflate(R.layout.footer, this, false));
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, touches still scroll the list but no longer change the state, so only
		// onRefreshComplete can end a refresh.
		if (state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point for the pull distance; it is recorded only on the down event.
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Pulling counts only while the first row shown is the header, so a drag in the
				// middle of the list does not change the label.
				if (getFirstVisiblePosition() == 0) {
					// Compared with the header's height on every move; with a header 60 px tall, a
					// drag of 80 px shows the release label and a drag of 40 px shows the pull
					// label, and moving back up below 60 px returns to pull.
					setState(event.getY() - downY > header.getHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (state == RELEASE_TO_REFRESH) {
					refresh();
				} else {
					// Lifting the finger before the threshold was passed puts the tap label back.
					setState(TAP_TO_REFRESH);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The state is set before the listener runs, so a listener that calls onRefreshComplete right
	 * away still ends in the tap state.
	 */
	private void refresh() {
		setState(REFRESHING);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** 刷新结束，显示最后更新时间 */
	public void onRefreshComplete(String lastUpdated) {
		headerUpdatedAt.setText(lastUpdated);
		headerUpdatedAt.setVisibility(View.VISIBLE);
		setState(TAP_TO_REFRESH);
	}

	/**
	 * The spinner and the arrow are never visible together: the spinner shows only while
	 * refreshing, and the arrow shows in every other state.
	 */
	private void setState(int state) {
		this.state = state;
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		headerImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		if (state == PULL_TO_REFRESH) {
			headerText.setText(R.string.refresh_pull_label);
		} else if (state == RELEASE_TO_REFRESH) {
			headerText.setText(R.string.refresh_release_label);
		} else if (state == REFRESHING) {
			headerText.setText(R.string.refresh_refreshing_label);
		} else {
			headerText.setText(R.string.refresh_tap_label);
		}
	}

	/** 刷新事件 */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
