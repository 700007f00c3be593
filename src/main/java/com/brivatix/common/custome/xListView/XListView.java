/*
 * Follows raw-Y finger movement in onTouchEvent: at the top of the list a drag grows the header's
 * visible height, and at the bottom it grows the footer's bottom margin, both divided by
 * OFFSET_RADIO. On release, a header pulled past mHeaderViewHeight starts a refresh and a footer
 * pulled past PULL_LOAD_MORE_DELTA starts a load, each calling the IXListViewListener, and
 * ValueAnimators spring both back. The caller ends the work with stopRefresh or a stopLoadMore
 * variant, which clear mPullRefreshing and mPullLoading, the flags that block a second start. The
 * list is its own scroll listener, to learn the total item count, and forwards the callbacks to
 * the listener callers set.
 */
package com.brivatix.common.custome.xListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is added as the
 * first header view in the constructor, so getHeaderViewsCount() is 1 before callers add theirs.
 * The footer is added on the first setAdapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final static int SCROLL_DURATION = 400;// 回弹时间
	private final static int PULL_LOAD_MORE_DELTA = 50;// 上拉超过50px松开加载更多
	private final static float OFFSET_RADIO = 1.8f;// 下拉阻尼
	private final static int DEFAULT_HEADER_HEIGHT_DP = 60;

	/**
	 * -1 means no gesture is being tracked; any action other than down or move sets it back.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;// 外部滚动监听
	private IXListViewListener mListViewListener;

	// 头部
	private XListViewNewHeader mHeaderView;
	private int mHeaderViewHeight;// 刷新时头部停留的高度
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private ValueAnimator mHeaderAnimator;

	// 底部
	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private ValueAnimator mFooterAnimator;

	private int mTotalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls the super method because the override below only stores the caller's listener.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewNewHeader(context);
		addHeaderView(mHeaderView);
		// The header content sits in a container of height 0, so its natural height is measured
		// here once; it is the height the header holds while refreshing.
		View content = mHeaderView.getChildAt(0);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		content.measure(unspecified, unspecified);
		// This height is both the pull distance that triggers a refresh and the height the header
		// holds while refreshing.
		mHeaderViewHeight = content.getMeasuredHeight();
		if (mHeaderViewHeight <= 0) {
			// Fallback when the content measures to nothing, e.g. density 2 gives 120px.
			mHeaderViewHeight = (int) (DEFAULT_HEADER_HEIGHT_DP
					* context.getResources().getDisplayMetrics().density + 0.5f);
		}

		mFooterView = new XListViewFooter(context);
		// Load-more is off until a caller enables it.
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 第一次设置adapter时添加footer
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added only once, on the first adapter; later setAdapter calls reuse
			// it.
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public XListViewFooter getmFooterView() {
		return mFooterView;
	}

	/**
	 * 启用/禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// A header that is refreshing stays visible; stopRefresh collapses it later.
		if (!enable && !mPullRefreshing) {
			mHeaderView.setVisiableHeight(0, false);
		}
	}

	/**
	 * 启用/禁用上拉加载更多. Enabling shows the footer in its normal state, clickable to load;
	 * disabling collapses it.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Clears a leftover loading flag, which would otherwise make startLoadMore refuse both
			// the tap and the pull.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新, 头部回弹
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.stopAnimation();
			mHeaderView.setState(XListViewNewHeader.STATE_NORMAL);
			// mPullRefreshing is already false here, so the reset animates the header to 0, not to
			// the refresh height.
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多, footer回到正常状态
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		if (mEnablePullLoad) {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Ends loading and shows that no further page exists; load-more stays off until
	 * setPullLoadEnable(true).
	 */
	public void stopLoadMoreNoData() {
		mPullLoading = false;
		mEnablePullLoad = false;
		// Removing the click listener and clearing mEnablePullLoad keeps the no-data footer from
		// starting a load.
		mFooterView.setOnClickListener(null);
		mFooterView.show();
		mFooterView.setState(XListViewFooter.STATE_NODATA);
	}

	/**
	 * A page of fewer than 10 rows (or none) is the last one.
	 */
	public void stopLoadMoreIsTen(List<?> list) {
		stopLoadMoreBySize(list == null ? 0 : list.size(), 10);
	}

	/**
	 * A page of fewer than 5 rows (or none) is the last one.
	 */
	public void stopLoadMoreIsFive(List<?> list) {
		stopLoadMoreBySize(list == null ? 0 : list.size(), 5);
	}

	/**
	 * num is the row count of the page just received; fewer than 10 means it was the last.
	 */
	public void stopLoadMoreInNum(int num) {
		stopLoadMoreBySize(num, 10);
	}

	private void stopLoadMoreBySize(int size, int pageSize) {
		// E.g. 7 rows with a page size of 10 shows no data; exactly 10 rows keeps loading
		// possible.
		if (size < pageSize) {
			stopLoadMoreNoData();
		} else {
			stopLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached so onTouchEvent can tell whether the last row of this count is visible.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move seen before any down gives a delta of 0 here rather than a jump measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header branch takes precedence; the footer is only pulled when the header
				// case does not apply.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					// 在顶部, 下拉或头部已露出
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && !mPullLoading
						&& getLastVisiblePosition() == mTotalItemCount - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					// 在底部, 上拉或底部已拉高
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						// Because mPullRefreshing is now true, resetHeaderHeight below settles the
						// header at mHeaderViewHeight rather than 0.
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == mTotalItemCount - 1) {
					if (mEnablePullLoad && !mPullLoading
							&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// The event still reaches ListView so ordinary scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		cancel(mHeaderAnimator);
		// E.g. a 36px drag grows the header by 20px (36 / 1.8).
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight(), mEnablePullRefresh);
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewNewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewNewHeader.STATE_NORMAL);
			}
		}
		// Pins the list to its first row while the header grows, so the drag does not also scroll
		// the rows.
		setSelection(0);// 保持在顶部
	}

	/**
	 * Animates the header back: to the refresh height while refreshing, otherwise to 0.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header at or below the refresh height is left where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight)
			return;
		// E.g. refreshing with the header at 200px and mHeaderViewHeight 120 animates from 200 to
		// 120.
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		cancel(mHeaderAnimator);
		mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue(), mEnablePullRefresh);
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		cancel(mFooterAnimator);
		int height = mFooterView.getBottomMargin() + (int) delta;
		// Pushing back past the resting position clamps the margin at 0.
		if (height < 0)
			height = 0;
		if (height > PULL_LOAD_MORE_DELTA) {
			mFooterView.setState(XListViewFooter.STATE_READY);
		} else {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin <= 0)
			return;
		cancel(mFooterAnimator);
		mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
		mFooterAnimator.setDuration(SCROLL_DURATION);
		mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
			}
		});
		mFooterAnimator.start();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewNewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second load while one is running, whether it comes from a tap or a pull.
		if (mPullLoading || !mEnablePullLoad)
			return;
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * A running animator is cancelled before a new drag or animation, so two never set the same
	 * height at once.
	 */
	private static void cancel(ValueAnimator animator) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
