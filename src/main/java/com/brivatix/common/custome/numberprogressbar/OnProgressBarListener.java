package com.brivatix.common.custome.numberprogressbar;

/**
 * Callback for progress changes, reporting the current value together with its maximum.
 */
public interface OnProgressBarListener {
    /**
     *
     * @param current 当前进度
     * @param max  最大进度
     */
    void onProgressChange(int current, int max);
}
