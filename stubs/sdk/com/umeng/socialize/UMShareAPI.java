/*
 * Stand-in for the umeng social share SDK's UMShareAPI, which no registry the build can reach
 * serves. In the SDK, onActivityResult hands the result of a platform's app (one that was opened
 * for a share or a login) back to the platform handler waiting for it. Here no platform app is ever
 * opened (see ShareAction), so no handler waits and a result has nothing to complete.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
