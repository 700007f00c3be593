/*
 * Pull-to-refresh container that puts an IPullDownElastic header at child index 0 with a negative
 * top margin equal to its height, and treats child index 1 as the scrollable content.
 * onInterceptTouchEvent takes over a downward drag only when the content is at its top;
 * handleHeadElastic then moves state through PULL_To_REFRESH, RELEASE_To_REFRESH and DONE while it
 * shifts the header margin. Releasing in RELEASE_To_REFRESH switches to REFRESHING and calls
 * RefreshListener.onRefresh. The caller must later call finishRefresh to reset state and hide the
 * header. setRefreshListener and setPullDownElastic must both be called first, or touches are
 * passed through untouched.
 */
package com.brivatix.common.custome.pulldownscrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evderio.chaoaicai.constant.LogUtils;

public class PullDownScrollView extends LinearLayout {

    private static final String TAG = PullDownScrollView.class.getSimpleName();
    /**
     * Divides the drag distance when deciding state: with a 90 px header, the drag must reach 270
     * px before the state becomes RELEASE_To_REFRESH.
     */
    private static final int RATIO = 3;//实际滑动的距离与手指滑动的距离的比率，为了产生用力拉的感觉
    /**
     * Set from the header in setPullDownElastic and stays 0 until then; refreshTargetTop is its
     * negation, the margin that hides the header above the view.
     */
    private int headContentHeight;
    private int refreshTargetTop = 0;
    private int startY;
    /**
     * Starts as 0, which is the value of RELEASE_To_REFRESH, until a gesture or finishRefresh
     * assigns it.
     */
    public int state;
    private int preY = 0;
    /**
     * True from the intercepted move until the next ACTION_UP or ACTION_CANCEL; the state machine
     * in handleHeadElastic only runs while it is set.
     */
    private boolean isElastic = false;
    private RefreshListener refreshListener;
    private IPullDownElastic mElastic;


    public PullDownScrollView(Context context) {
        this(context, null);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PullDownScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Must be called once, before any touch handling. It inserts the header at index 0 so the
     * content moves to index 1, which canScroll and isScrollView rely on.
     */
    public void setPullDownElastic(IPullDownElastic elastic) {
        mElastic = elastic;
        headContentHeight = mElastic.getElasticHeight();
        refreshTargetTop = -headContentHeight;
        LogUtils.logI("<---------------------------->" + refreshTargetTop);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headContentHeight);
        lp.topMargin = refreshTargetTop;
        addView(mElastic.getElasticLayout(), 0, lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.d(TAG,"onInterceptTouchEvent");
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            preY = (int) ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Logger.d(TAG,"<------------isElastic:"+isElastic+" canScroll:"+canScroll()+" ev.getY() - preY:"+(ev.getY() - preY));
            // Takes over the gesture once the content is at its top and the finger has moved down
            // at least a ninth of the header height from the down point (10 px for a 90 px
            // header). startY then becomes the origin for every later distance.
            if (!isElastic && canScroll() && (((int) ev.getY() - preY)>=(headContentHeight/9)) && refreshListener != null && mElastic != null) {
                isElastic = true;
                startY = (int) ev.getY();
                Logger.i(TAG, "在move时候记录下位置startY:" + startY);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Logger.d(TAG,"onTouchEvent");
        handleHeadElastic(event);
        return super.onTouchEvent(event);
    }

    /**
     * Runs for every touch event that reaches this view, and leaves touches alone until both the
     * listener and the header are set.
     */
    private void handleHeadElastic(MotionEvent event) {
        if (refreshListener == null || mElastic == null) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Logger.i(TAG, "up");
                // On release a refresh starts only from RELEASE_To_REFRESH. From PULL_To_REFRESH
                // or DONE the header slides back out of sight, and a release during REFRESHING
                // changes nothing.
                if (state != IPullDownElastic.REFRESHING && isElastic) {
                    if (state == IPullDownElastic.DONE) {
                        setMargin(refreshTargetTop);
                    }
                    if (state == IPullDownElastic.PULL_To_REFRESH) {
                        state = IPullDownElastic.DONE;
                        setMargin(refreshTargetTop);
                        changeHeaderViewByState(state, false);
                        Logger.i(TAG, "由下拉刷新状态，到done状态");
                    }
                    if (state == IPullDownElastic.RELEASE_To_REFRESH) {
                        state = IPullDownElastic.REFRESHING;
                        setMargin(0);
                        changeHeaderViewByState(state, false);
                        onRefresh();
                        Logger.i(TAG, "由松开刷新状态，到done状态");
                    }
                }
                isElastic = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never starts a refresh; unless a refresh is already running,
                // the header is hidden and the state becomes DONE.
                if (state != IPullDownElastic.REFRESHING && isElastic) {
                    state = IPullDownElastic.DONE;
                    setMargin(refreshTargetTop);
                    changeHeaderViewByState(state, false);
                }
                isElastic = false;
                break;
            case MotionEvent.ACTION_DOWN:
                Logger.i(TAG, "down");
                break;
            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                LogUtils.logI("<----------->" + state + ":" + isElastic);
                // Moves are ignored while refreshing or when the gesture was never intercepted, so
                // the content keeps handling its own scrolling.
                if (state == IPullDownElastic.REFRESHING || !isElastic) {
                    break;
                }
                // Dropping back below the release threshold (distance/3 under the header height)
                // returns to PULL_To_REFRESH with the flip flag set; going back to or above the
                // start point gives DONE.
                if (state == IPullDownElastic.RELEASE_To_REFRESH) {
                    if (((tempY - startY) / RATIO < headContentHeight)
                            && (tempY - startY) > 0) {
                        state = IPullDownElastic.PULL_To_REFRESH;
                        changeHeaderViewByState(state, true);
                        Logger.i(TAG, "由松开刷新状态转变到下拉刷新状态");
                    } else if (tempY - startY <= 0) {
                        state = IPullDownElastic.DONE;
                        changeHeaderViewByState(state, false);
                        Logger.i(TAG, "由松开刷新状态转变到done状态");
                    }
                }
                // 拖动到一半了回去了
                if (state == IPullDownElastic.DONE) {
                    // Any downward distance from DONE resumes pulling, so the drag can go back and
                    // forth within one gesture.
                    if (tempY - startY > 0) {
                        state = IPullDownElastic.PULL_To_REFRESH;
                        changeHeaderViewByState(state, false);
                    }
                }

                // With a 90 px header a 270 px drag gives 270/3 = 90 and reaches
                // RELEASE_To_REFRESH; a 150 px drag gives 50 and stays in PULL_To_REFRESH.
                if (state == IPullDownElastic.PULL_To_REFRESH) {
                    if ((tempY - startY) / RATIO >= headContentHeight ) {
                        state = IPullDownElastic.RELEASE_To_REFRESH;
                        changeHeaderViewByState(state, false);
                        Logger.i(TAG, "由done或者下拉刷新状态转变到松开刷新");
                    } else if (tempY - startY <= 0) {
                        state = IPullDownElastic.DONE;
                        changeHeaderViewByState(state, false);
                        Logger.i(TAG, "由DOne或者下拉刷新状态转变到done状态");
                    }
                }

                // The header follows the finger at a quarter of the distance from its hidden
                // margin: a 270 px drag with a 90 px header gives 270/4 - 90 = -23, so most of the
                // header is shown. Upward drags leave the margin unchanged.
                if (tempY - startY > 0) {
                    LogUtils.logI(tempY - startY + "<---------->" + ((tempY - startY) / 4 + refreshTargetTop));
                    // 这里动态调整，滑动距离与用力拉的距离的比例
                    setMargin((tempY - startY) / 4 + refreshTargetTop);

                }
                break;
        }
    }

    /**
     * Changes only the header's top margin; the new LayoutParams are applied so the header and the
     * content below it are laid out again.
     */
    private void setMargin(int marginTop) {
        LayoutParams lp = (LayoutParams) mElastic.getElasticLayout().getLayoutParams();
        lp.topMargin = marginTop;
        mElastic.getElasticLayout().setLayoutParams(lp);
        mElastic.getElasticLayout().invalidate();
    }

    /**
     * Passes every state to the header; only REFRESHING also starts the header animation.
     */
    private void changeHeaderViewByState(int state, boolean isFlip) {
        mElastic.changeElasticState(state, isFlip);
        switch (state) {
            case IPullDownElastic.RELEASE_To_REFRESH:
                Logger.i(TAG, "当前状态，松开刷新");
                break;
            case IPullDownElastic.PULL_To_REFRESH:
                Logger.i(TAG, "当前状态，下拉刷新");
                break;
            case IPullDownElastic.REFRESHING:
                mElastic.startAnimation();
                Logger.i(TAG, "当前状态,正在刷新...");
                break;
            case IPullDownElastic.DONE:
                Logger.i(TAG, "当前状态，done");
                break;
        }
    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * scrollTo的时候会用到computeScroll
     */
    @Override
    public void computeScroll() {
    }


    /**
     * Puts the view back to DONE whatever the state was, stops the header animation, scrolls a
     * ScrollView content back to its top and hides the header. Without a header it only logs and
     * returns.
     */
    public void finishRefresh(String lastUpdateTime) {
        if (mElastic == null) {
            Logger.e(TAG, "finishRefresh mElastic:" + mElastic);
            return;
        }
        if (this.state == IPullDownElastic.DONE) {
            Logger.e(TAG, "==> finishRefresh state has already done");
        }

        state = IPullDownElastic.DONE;
        changeHeaderViewByState(state, false);

        mElastic.stopAnimation();
        if (isScrollView()){
            getChildAt(1).scrollTo(0, 0);
        }
        setMargin(refreshTargetTop);
    }


    /**
     * Decides whether the content is at its top, which is when the pull may begin. An AbsListView
     * counts when it has no children, or when its first visible position is 0 and its first child
     * sits within 3 px of the list's top padding. A ScrollView counts when its scrollY is 0.
     */
    private boolean canScroll() {
        if (getChildCount() >= 1) {
            View childView = getChildAt(1);
            if (childView instanceof AbsListView) {
                View firstChild = ((AbsListView) childView).getChildAt(0);
                if (firstChild == null) {
                    return true;
                }
                int top = firstChild.getTop();
                int pad = ((AbsListView) childView).getListPaddingTop();
                return (Math.abs(top - pad) < 3 && ((AbsListView) childView).getFirstVisiblePosition() == 0);
            } else if (childView instanceof ScrollView) {
                return ((ScrollView) childView).getScrollY() == 0;
            }
        }
        // Any other content type falls through to canScroll(PullDownScrollView), which returns
        // false, so the pull never starts for it.
        return canScroll(this);
    }

    private boolean isScrollView() {
        if (getChildCount() >= 1) {
            View childView = getChildAt(1);
            if (childView instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }


    public boolean canScroll(PullDownScrollView paramView) {
        return false;
    }

    /**
     * 下拉刷新的回调接口
     */
    public interface RefreshListener {

        public void onRefresh(PullDownScrollView view);
    }
}
