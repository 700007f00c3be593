package com.brivatix.common.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard comes up or goes away. With
 * adjustResize the window shrinks by the keyboard's height, so a drop of the layout's height by
 * more than a quarter of the screen counts as the keyboard showing and a rise by as much as it
 * hiding. Smaller changes and width changes (rotation) are not reported.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    private OnSizeChangedListenner onSizeChangedListenner;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner onSizeChangedListenner) {
        this.onSizeChangedListenner = onSizeChangedListenner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListenner == null || oldw == 0 || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            onSizeChangedListenner.onSizeChange(true, w, h);
        } else if (h - oldh > threshold) {
            onSizeChangedListenner.onSizeChange(false, w, h);
        }
    }

    /**
     * 软键盘显示/隐藏回调
     */
    public interface OnSizeChangedListenner {
        /**
         * @param paramBoolean true when the keyboard came up, false when it went away
         * @param w            the layout's new width
         * @param h            the layout's new height
         */
        void onSizeChange(boolean paramBoolean, int w, int h);
    }
}
