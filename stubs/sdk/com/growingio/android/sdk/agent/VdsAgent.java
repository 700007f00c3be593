/*
 * Stand-in for the GrowingIO Android SDK's VdsAgent, which no registry the build can reach
 * serves. VdsAgent has two kinds of statics:
 * - event hooks (clicks, checks, fragment and intent events) that only feed the SDK's analytics.
 *   There is no analytics service here, so they record nothing and change nothing.
 * - wrappers that stand for a real call (show a toast, a dialog, a dialog fragment, a popup, set a
 *   WebChromeClient). The app calls these instead of the real call, so each one does the real call.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

public class VdsAgent {

    private VdsAgent() {
    }

    // ---- event hooks: analytics only ----

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton buttonView, boolean isChecked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    // ---- wrappers: do the call they stand for ----

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment dialogFragment, FragmentManager manager, String tag) {
        dialogFragment.show(manager, tag);
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
