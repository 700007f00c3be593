/*
 * Stand-in for MPAndroidChart 2.x's PieData (the x labels and the one data set of a pie), which no
 * registry the build can reach serves in the 2.x form the app is written against. As in 2.x, a data
 * set with more entries than x labels is refused.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<String> mXVals;
    private final PieDataSet mDataSet;
    private boolean mDrawValues = true;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSet = dataSet;
        if (dataSet != null && dataSet.getEntryCount() > mXVals.size()) {
            throw new IllegalArgumentException("One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
        }
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public float getYValueSum() {
        return mDataSet == null ? 0f : mDataSet.getYValueSum();
    }
}
