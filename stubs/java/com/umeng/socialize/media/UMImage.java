// Stand-in for Umeng Share (com.umeng.socialize), which no registry serves: an image to share, from
// a url, a bitmap or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final String url;
    private String title;
    private String description;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /**
     * A local image: the stand-in cannot hand it to another app, so it keeps no copy.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The image's url, or null for a bitmap or a file.
     */
    public String toUrl() {
        return url;
    }
}
