/*
 * Implements pull-to-refresh by scrolling this whole layout: the header is hidden by negative top
 * padding and comes into view as scrollY goes negative. onInterceptTouchEvent decides, while the
 * subclass reports its content at the top, whether a downward move beyond the touch slop becomes a
 * drag; onTouchEvent then turns finger travel into scroll and header state. A release in the
 * release state holds the header open and calls the listener until onRefreshComplete scrolls back.
 * Subclasses supply the content view and the at-top test.
 */
package com.brivatix.common.custome.pulltorefreshscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;

/**
 * A vertical layout of a loading header above a refreshable view. The header sits above the top
 * edge (negative top padding) and is revealed by scrolling this layout down while the user pulls.
 * Children declared inside it in a layout file are moved into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * With this value, 120 px of finger travel scrolls the layout 60 px.
	 */
	static final float FRICTION = 2.0f;// 下拉阻尼
	static final int SMOOTH_SCROLL_DURATION_MS = 200;
	static final int HEADER_HEIGHT_DP = 60;

	/**
	 * Held in mState; setState only reacts when the value changes.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	/**
	 * Anchor of the pull: pullEvent measures from here, not from the last move.
	 */
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;
	private int mState = STATE_RESET;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private int mHeaderHeight;
	private ValueAnimator mScrollAnimator;

	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Adding 0.5 rounds to the nearest pixel: at density 1.33, 79.8 becomes 80.
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);

		mHeaderLayout = new LoadingLayout(context);
		// super.addView is used because the overridden addView would route the header into the
		// refreshable view.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the content fill whatever height the header leaves.
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// 隐藏头部
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
		mHeaderLayout.reset();
	}

	/**
	 * Views added from a layout file go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// LinearLayout's other addView overloads end here, so every child added later, including
		// ones inflated from a layout file, lands in the refreshable view.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 刷新结束, 头部收起
	 */
	public final void onRefreshComplete() {
		// Only acts while refreshing, so a repeated call does nothing.
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
			// Scrolling back to 0 hides the header behind the negative padding again.
			smoothScrollTo(0);
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view is scrolled to its top, so a pull down starts a
	 *         refresh gesture instead of scrolling the content.
	 */
	protected abstract boolean isReadyForPullStart();

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Up or cancel ends any drag; returning false leaves the event to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has begun, later events are stolen so they reach onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullStart()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mState != STATE_REFRESHING && isReadyForPullStart()) {
					final float y = event.getY(), x = event.getX();
					final float diff = y - mLastMotionY;
					final float oppositeDiff = x - mLastMotionX;
					// Only a downward move larger than the slop and more vertical than horizontal
					// starts a drag: with slop 16, 20 down and 5 sideways starts one, 20 down and
					// 30 sideways does not.
					if (diff > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
						// The initial anchor is kept, so the slop distance already travelled
						// counts toward the pull.
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
					}
				}
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While refreshing, touches are not consumed.
		if (mState == STATE_REFRESHING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullStart()) {
					mLastMotionY = mInitialMotionY = event.getY();
					// Returning true on down is what keeps the rest of the gesture coming here.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move only scrolls once interception has flagged a drag.
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Released with the whole header showing: it is held open at its full height
					// and the listener is told.
					if (mState == STATE_RELEASE_TO_REFRESH) {
						setState(STATE_REFRESHING);
						smoothScrollTo(-mHeaderHeight);
						if (mOnRefreshListener != null) {
							mOnRefreshListener.onRefresh(this);
						}
					} else {
						// Otherwise the header springs back and the state resets.
						setState(STATE_RESET);
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Follows the finger at half speed and switches between "pull" and "release" once the whole
	 * header is showing.
	 */
	private void pullEvent() {
		// Finger 100 px at the start and 300 px now gives min(-200, 0) / 2 = -100; a finger above
		// its start clamps to 0. With a 120 px header, -100 means pull and -150 means release.
		final int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		// Stops a running spring-back from fighting the finger.
		cancelScrollAnimation();
		scrollTo(0, newScrollValue);
		// At scroll 0 the state is left as it was.
		if (newScrollValue != 0) {
			if (mHeaderHeight >= Math.abs(newScrollValue)) {
				setState(STATE_PULL_TO_REFRESH);
			} else {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(int state) {
		if (mState == state)
			return;
		mState = state;
		switch (state) {
			case STATE_PULL_TO_REFRESH:
				mHeaderLayout.pullToRefresh();
				break;
			case STATE_RELEASE_TO_REFRESH:
				mHeaderLayout.releaseToRefresh();
				break;
			case STATE_REFRESHING:
				mHeaderLayout.refreshing();
				break;
			default:
				mHeaderLayout.reset();
				break;
		}
	}

	private void smoothScrollTo(int newScrollValue) {
		cancelScrollAnimation();
		final int oldScrollValue = getScrollY();
		// Nothing to animate when already at the target.
		if (oldScrollValue == newScrollValue)
			return;
		mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private void cancelScrollAnimation() {
		// Only a running animator is cancelled; an ended or never-created one is left alone.
		if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
			mScrollAnimator.cancel();
		}
	}

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The header: a progress spinner beside the state label.
	 */
	static class LoadingLayout extends LinearLayout {
		private final ProgressBar mProgress;
		private final TextView mLabel;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);

			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(mProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mLabel = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
			addView(mLabel, lp);
		}

		/**
		 * INVISIBLE keeps the spinner's space, so the label does not shift when it reappears.
		 */
		void reset() {
			mLabel.setText(R.string.xlistview_header_hint_normal);
			mProgress.setVisibility(View.INVISIBLE);
		}

		void pullToRefresh() {
			mLabel.setText(R.string.xlistview_header_hint_normal);
		}

		void releaseToRefresh() {
			mLabel.setText(R.string.xlistview_header_hint_ready);
		}

		/**
		 * Only this state shows the spinner; reset hides it again.
		 */
		void refreshing() {
			mLabel.setText(R.string.xlistview_header_hint_loading);
			mProgress.setVisibility(View.VISIBLE);
		}
	}
}
