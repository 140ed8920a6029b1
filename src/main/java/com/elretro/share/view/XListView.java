/*
 * A ListView with a header that stretches when pulled down and a footer that loads more on a long
 * enough pull up or a tap. Both are driven from onTouchEvent. Releasing the header past the ready
 * height calls onRefresh. A ready footer, or a tap on it, calls onLoadMore. The caller must then
 * call stopRefresh or stopLoadMore; until it does, the busy flag blocks any new refresh or load.
 * Both gestures share one threshold, mReadyHeight.
 */
package com.elretro.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表
 */
public class XListView extends ListView {
	private IXListViewListener mListViewListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true, mEnablePullLoad;
	private boolean mPullRefreshing, mPullLoading, mFooterReady;
	private float mLastY = -1, mPullUp;
	/**
	 * A 60 dp threshold in pixels, used both for the header release and for the upward pull
	 * distance: at density 2 it is 120 px.
	 */
	private final int mReadyHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable, so taps on the header give no item click.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer stays hidden until a caller enables loading.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		// Collapses the header to zero height and brings back the arrow.
		setHeaderHeight(0);
	}

	/**
	 * Must be called once loading ends; otherwise mPullLoading stays true and startLoadMore keeps
	 * returning at once.
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterHint.setVisibility(View.VISIBLE);
		setFooterReady(false);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0, so an upward drag while the header is open can shrink it but never push it
		// negative.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		// The arrow turns over once the header is past the threshold, showing that a release will
		// refresh.
		mHeaderArrow.setRotation(lp.height > mReadyHeight ? 180 : 0);
	}

	private void setFooterReady(boolean ready) {
		mFooterReady = ready;
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// The busy guard stops a tap and a pull, or repeated taps, from starting more than one
		// load.
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null)
			mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks "no last y". If a gesture reaches here without DOWN, the start point is taken
		// now, so the first MOVE gives no jump.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list does the header grow, by a third of the finger distance
			// after dividing by 1.8: a 90 px drag opens it 50 px. It keeps tracking while the
			// header is open, even on upward moves, so the user can push it closed again.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉：头部随手指拉开
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
				// 到底上拉：拉够了松开即加载
				mPullUp -= deltaY;
				setFooterReady(mPullUp > mReadyHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release past the threshold the header stays at the ready height while refreshing
			// and onRefresh runs once.
			if (!mPullRefreshing && getHeaderHeight() > mReadyHeight && mEnablePullRefresh) {
				mPullRefreshing = true;
				mHeaderArrow.setVisibility(View.INVISIBLE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				setHeaderHeight(mReadyHeight);
				if (mListViewListener != null)
					mListViewListener.onRefresh();
			} else if (!mPullRefreshing) {
				// Otherwise it collapses. While a refresh is running, the header is left as it is
				// until stopRefresh.
				setHeaderHeight(0);
			}
			// mFooterReady stays set until stopLoadMore, but startLoadMore's busy guard keeps
			// later releases from loading twice.
			if (mFooterReady)
				startLoadMore();
			break;
		}
		// Passing the event on keeps normal list scrolling working alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
