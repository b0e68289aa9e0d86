// Stand-in for Umeng Share (com.umeng.socialize), which no registry serves: with no platform SDK in
// this build, share() hands the text of the content (title, description and link, or an image's
// url) to the platform's installed app with ACTION_SEND. It ends in the listener's onError when the
// app is not installed, cannot take it, or the content is a local image, which needs the SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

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
        String text = null;
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            text = join(web.getTitle(), web.getDescription(), web.toUrl());
        } else if (media instanceof UMImage) {
            text = ((UMImage) media).toUrl();
        }
        if (TextUtils.isEmpty(text)) {
            fail(new UnsupportedOperationException("sharing this content needs the " + platform + " SDK"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, text);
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
