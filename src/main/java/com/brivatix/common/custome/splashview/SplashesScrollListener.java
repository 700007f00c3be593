/*
 * Callbacks for a chart point that lands on the centre by scrolling or is tapped.
 */
package com.brivatix.common.custome.splashview;

import com.brivatix.model.refundcalendar.SplashData;

public interface SplashesScrollListener {
    void onScrollListener(SplashData splashData);
    void onClickListener(SplashData splashData);
}
