// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): a video to share.
 */
public class UMVideo {
    public final String url;
    public String thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
