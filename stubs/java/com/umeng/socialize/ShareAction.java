// Stand-in for Umeng Share (com.umeng.socialize), which no registry serves: with no platform SDK in
// this build, share() hands the content to the platform's installed app with ACTION_SEND: a local
// image (a bitmap or a file) itself, as a content URI of the app's FileProvider that the other app
// may read, else its text (title, description and link, or an image's url). It ends in the
// listener's onError when the app is not installed or cannot take it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String packageName = UMShareAPI.packageOf(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            fail(new IllegalStateException(packageName + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName);
        File file = media instanceof UMImage ? ((UMImage) media).toFile() : null;
        if (file != null) {
            intent.setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".file.path.share", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            String text = null;
            if (media instanceof UMWeb) {
                UMWeb web = (UMWeb) media;
                text = join(web.getTitle(), web.getDescription(), web.toUrl());
            } else if (media instanceof UMImage) {
                text = ((UMImage) media).toUrl();
            }
            if (TextUtils.isEmpty(text)) {
                fail(new IllegalArgumentException("nothing to share"));
                return;
            }
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
