/*
 * Stand-in for the GrowingIO Android SDK's GrowingIO entry, which no registry the build can reach
 * serves. The SDK keeps visitor variables (CS1..CS9), page variables (page group, PS1..PS4) and view
 * info to tag the analytics events it sends. There is no analytics service here: the values are
 * kept the same way and go nowhere.
 */
package com.growingio.android.sdk.collection;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();
    private static final Map<View, String> VIEW_INFO = new WeakHashMap<>();

    private final Map<String, String> visitorVariables = new HashMap<>();
    private final Map<Object, Map<String, String>> pageVariables = new WeakHashMap<>();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void setViewInfo(View view, String info) {
        synchronized (VIEW_INFO) {
            VIEW_INFO.put(view, info);
        }
    }

    private GrowingIO setCS(int index, String key, String value) {
        synchronized (visitorVariables) {
            // A null value clears the variable: later events carry no value for it.
            if (value == null) {
                visitorVariables.remove("cs" + index + ":" + key);
            } else {
                visitorVariables.put("cs" + index + ":" + key, value);
            }
        }
        return this;
    }

    public GrowingIO setCS1(String key, String value) { return setCS(1, key, value); }

    public GrowingIO setCS2(String key, String value) { return setCS(2, key, value); }

    public GrowingIO setCS3(String key, String value) { return setCS(3, key, value); }

    public GrowingIO setCS4(String key, String value) { return setCS(4, key, value); }

    public GrowingIO setCS5(String key, String value) { return setCS(5, key, value); }

    public GrowingIO setCS6(String key, String value) { return setCS(6, key, value); }

    public GrowingIO setCS7(String key, String value) { return setCS(7, key, value); }

    public GrowingIO setCS8(String key, String value) { return setCS(8, key, value); }

    public GrowingIO setCS9(String key, String value) { return setCS(9, key, value); }

    private GrowingIO setPageVariable(Object page, String name, String value) {
        synchronized (pageVariables) {
            Map<String, String> vars = pageVariables.get(page);
            if (vars == null) {
                vars = new HashMap<>();
                pageVariables.put(page, vars);
            }
            vars.put(name, value);
        }
        return this;
    }

    /** page is the Activity or Fragment the group applies to. */
    public GrowingIO setPageGroup(Object page, String group) { return setPageVariable(page, "pg", group); }

    public GrowingIO setPS1(Object page, String value) { return setPageVariable(page, "ps1", value); }

    public GrowingIO setPS2(Object page, String value) { return setPageVariable(page, "ps2", value); }

    public GrowingIO setPS3(Object page, String value) { return setPageVariable(page, "ps3", value); }

    public GrowingIO setPS4(Object page, String value) { return setPageVariable(page, "ps4", value); }
}
