/*
 * Stand-in for MPAndroidChart 2.x's Entry (one value of a chart, at an x-index), which no registry
 * the build can reach serves in the 2.x form the app is written against.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
