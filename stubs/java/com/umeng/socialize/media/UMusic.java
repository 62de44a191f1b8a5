// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): music to share.
 */
public class UMusic {
    public final String url;
    public String title;
    public String thumb;
    public String description;

    public UMusic(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
