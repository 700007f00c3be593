/*
 * Stand-in for MPAndroidChart 2.x's PieDataSet (the slices of a pie: values, colours, spacing),
 * which no registry the build can reach serves in the 2.x form the app is written against.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> mYVals;
    private List<Integer> mColors;
    /** Space between slices, in degrees (0 to 45). */
    private float mSliceSpace = 0f;
    /** How far a selected slice moves out, in dp; the circle leaves room for it. */
    private float mShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
        mColors = new ArrayList<>();
        mColors.add(Color.rgb(140, 234, 255));
    }

    public void setSliceSpace(float degrees) {
        if (degrees > 45f) {
            degrees = 45f;
        }
        if (degrees < 0f) {
            degrees = 0f;
        }
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** The colour of slice index; the colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setSelectionShift(float shift) {
        mShift = shift;
    }

    public float getSelectionShift() {
        return mShift;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** Sum of the absolute values, the whole that each slice is a part of. */
    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }
}
