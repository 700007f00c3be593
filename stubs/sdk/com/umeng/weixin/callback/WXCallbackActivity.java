/*
 * Stand-in for the umeng social share SDK's WXCallbackActivity, which no registry the build can
 * reach serves. WeChat opens this activity to hand back the response to a share or login; the SDK
 * passes it on and closes. WeChat is not here, so no response ever comes: the activity just closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
