/*
 * Stand-in for the GrowingIO Android SDK's GrowingIO entry, which no registry the build can reach
 * serves. The SDK tags the analytics events it sends with visitor variables (CS1..CS9), page
 * variables (page group, PS1..PS4) and view info. There is no analytics service here: the values
 * go nowhere, and each setter just returns this.
 */
package com.growingio.android.sdk.collection;

import android.view.View;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void setViewInfo(View view, String info) {
    }

    public GrowingIO setCS1(String key, String value) { return this; }

    public GrowingIO setCS2(String key, String value) { return this; }

    public GrowingIO setCS3(String key, String value) { return this; }

    public GrowingIO setCS4(String key, String value) { return this; }

    public GrowingIO setCS5(String key, String value) { return this; }

    public GrowingIO setCS6(String key, String value) { return this; }

    public GrowingIO setCS7(String key, String value) { return this; }

    public GrowingIO setCS8(String key, String value) { return this; }

    public GrowingIO setCS9(String key, String value) { return this; }

    /** page is the Activity or Fragment the group applies to. */
    public GrowingIO setPageGroup(Object page, String group) { return this; }

    public GrowingIO setPS1(Object page, String value) { return this; }

    public GrowingIO setPS2(Object page, String value) { return this; }

    public GrowingIO setPS3(Object page, String value) { return this; }

    public GrowingIO setPS4(Object page, String value) { return this; }
}
