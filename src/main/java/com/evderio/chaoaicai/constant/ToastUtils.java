package com.evderio.chaoaicai.constant;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast. The application context is used so that a toast shown while a screen
     * closes does not keep that screen alive.
     */
    public static void show(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
