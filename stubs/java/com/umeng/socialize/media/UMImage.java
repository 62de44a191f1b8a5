// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): an image to share, by URL or resource.
 */
public class UMImage {
    public final String url;
    public final int resource;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resource = 0;
    }

    public UMImage(Context context, int resource) {
        this.url = null;
        this.resource = resource;
    }
}
