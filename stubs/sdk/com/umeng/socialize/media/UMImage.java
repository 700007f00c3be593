/*
 * Stand-in for the umeng social share SDK's UMImage (the image attached to a share), which no
 * registry the build can reach serves. It holds either a drawable resource id or an image url.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private final String url;

    /** A local image from the app's drawables. */
    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    /** An image on the network. */
    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
