/*
 * Contract for the header that PullDownScrollView inserts above its content. The header reports
 * its height and view, receives one of the four state constants plus a flip flag as the drag goes
 * on, and is told when to start and stop the refreshing animation.
 */
package com.brivatix.common.custome.pulldownscrollView;

import android.view.View;

public interface IPullDownElastic {
    /**
     * 当前状态改变为：松开刷新
     */
    public final static int RELEASE_To_REFRESH = 0;

    /**
     * 当前状态为：下拉刷新
     */
    public final static int PULL_To_REFRESH = 1;

    /**
     * 当前状态为：刷新中
     */
    public final static int REFRESHING = 2;

    /**
     * 当前状态为：刷新完毕
     */
    public final static int DONE = 3;


    /**
     * @return getElasticHeight
     */
    public int getElasticHeight();

    /**
     * @return getHeadElasticLayout
     */
    public View getElasticLayout();

    /**
     * 下拉弹簧的状态改变，UI组件相应显示
     *
     * @param state
     * @param isFlip
     */
    public void changeElasticState(int state, boolean isFlip);

    /**
     * 开始刷新
     */
    public void startAnimation();

    /**
     * 结束刷新
     */
    public void stopAnimation();
}
