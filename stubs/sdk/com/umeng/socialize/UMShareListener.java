/*
 * Stand-in for the umeng social share SDK's UMShareListener (the outcome of one share). The share
 * SDK is not served by any registry the build can reach.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** The share was done on the platform. */
    void onResult(SHARE_MEDIA platform);

    /** The share could not be done; t says why. */
    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user left the share before it was done. */
    void onCancel(SHARE_MEDIA platform);
}
