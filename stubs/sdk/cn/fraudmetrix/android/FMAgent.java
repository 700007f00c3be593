/*
 * Stand-in for the fraudmetrix device-fingerprint SDK's FMAgent, which no registry the build can
 * reach serves. The SDK profiles the device and returns a "blackbox": an opaque encoded token that
 * the app forwards to its server for risk checks. Here the token is built from what the device
 * tells about itself (package, model, fingerprint, Android id) plus a session id, Base64 encoded.
 * One token holds for a session; finish() ends the session, so the next onEvent starts a new one.
 */
package cn.fraudmetrix.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FMAgent {

    private static String blackbox;

    private FMAgent() {
    }

    public static synchronized String onEvent(Context context) {
        if (blackbox == null) {
            String androidId = null;
            String packageName = null;
            if (context != null) {
                packageName = context.getPackageName();
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (RuntimeException e) {
                    androidId = null;
                }
            }
            String profile = "pkg=" + packageName
                    + "&model=" + Build.MODEL
                    + "&fp=" + Build.FINGERPRINT
                    + "&aid=" + androidId
                    + "&sid=" + UUID.randomUUID()
                    + "&ts=" + System.currentTimeMillis();
            blackbox = Base64.encodeToString(profile.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return blackbox;
    }

    public static synchronized void finish() {
        blackbox = null;
    }
}
