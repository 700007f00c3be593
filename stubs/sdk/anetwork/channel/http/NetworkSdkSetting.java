/*
 * Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting, which no registry
 * the build can reach serves. The app only imports the class.
 */
package anetwork.channel.http;

public class NetworkSdkSetting {

    private NetworkSdkSetting() {
    }
}
