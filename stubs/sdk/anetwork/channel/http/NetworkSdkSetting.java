/*
 * Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting, which no registry
 * the build can reach serves. The app reads its static context, which the SDK's own set-up
 * would fill; nothing sets it here.
 */
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {

    public static Context context;

    private NetworkSdkSetting() {
    }
}
