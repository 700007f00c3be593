/*
 * Stand-in for MPAndroidChart 2.x's Legend (the key of slice colours and labels), which no registry
 * the build can reach serves in the 2.x form the app is written against. The app turns the legend
 * off, so the chart draws none and these settings do nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, LINE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm shape) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}
