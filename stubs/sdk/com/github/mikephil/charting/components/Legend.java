/*
 * Stand-in for MPAndroidChart 2.x's Legend (the key of slice colours and labels), which no registry
 * the build can reach serves in the 2.x form the app is written against. The chart reads these
 * settings when it lays out and draws the legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, LINE
    }

    private boolean mEnabled = true;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mShape = LegendForm.SQUARE;
    /** Space between entries, in dp. */
    private float mXEntrySpace = 6f;
    /** Space above and below the legend row, in dp. */
    private float mYEntrySpace = 0f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
