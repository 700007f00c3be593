/*
 * Stand-in for MPAndroidChart 2.x's PieData (the x labels and the one data set of a pie), which no
 * registry the build can reach serves in the 2.x form the app is written against. As in 2.x, a data
 * set with more entries than x labels is refused.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final PieDataSet mDataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mDataSet = dataSet;
        if (dataSet != null && dataSet.getEntryCount() > (xVals == null ? 0 : xVals.size())) {
            throw new IllegalArgumentException("One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
        }
    }

    /** The app draws no values on the slices; nothing to set. */
    public void setDrawValues(boolean enabled) {
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public float getYValueSum() {
        return mDataSet == null ? 0f : mDataSet.getYValueSum();
    }
}
