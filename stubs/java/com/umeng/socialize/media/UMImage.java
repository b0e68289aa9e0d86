// Stand-in for Umeng Share (com.umeng.socialize), which no registry serves: an image to share, from
// a url, a bitmap or a file; a bitmap is kept as a PNG file in the app's cache, where the platform's
// app can be given it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage {
    private final String url;
    private final File file;
    private String title;
    private String description;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, save(context, bitmap));
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
    }

    /**
     * The bitmap as cache/share.png, which the next shared bitmap replaces; null when it cannot be
     * written.
     */
    private static File save(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "share.png");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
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

    /**
     * The image's file, or null for a url.
     */
    public File toFile() {
        return file;
    }
}
