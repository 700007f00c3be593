/*
 * Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting, which no registry
 * the build can reach serves. The app reads its static context (the application context the SDK
 * was set up with). init(Context) sets it, as the SDK's own set-up does; the application is to call
 * it when it starts.
 */
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {

    public static Context context;

    private NetworkSdkSetting() {
    }

    public static synchronized void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }
}
