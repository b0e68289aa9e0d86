/*
 * Static helpers that load a URL, file path or GIF into an ImageView through
 * Glide.with(...).load(...).apply(options).into(view). They share one mutable default_options
 * built in the static block. Variants that add rounding or an original-size override clone it
 * first. URL inputs go through CommonUtil.parseImageUrl, file paths do not, and an exception while
 * building a request is printed rather than passed to the caller.
 */
package com.zenderen.android.common.glide;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenderen.android.R;
import com.zenderen.android.ui.countdown.Utils;
import com.zenderen.android.util.CommonUtil;

public class ImageLoader {

    /**
     * Shared by all callers and public, so any change made to it shows up in every later load that
     * uses the defaults.
     */
    public static RequestOptions default_options = new RequestOptions();

    /**
     * 初始化默认配置option
     */
    static {
        // Placeholder shows while loading, error when the load fails, fallback when the parsed
        // model is null; these calls act on default_options itself.
        default_options.placeholder(R.drawable.ic_placeholder);
        default_options.error(R.drawable.ic_placeholder_error);
        default_options.fallback(R.drawable.ic_placeholder_error);
        // Rounded variants replace this with a MultiTransformation that starts with its own
        // CenterCrop, so the crop still happens before corners are cut.
        default_options.centerCrop()
                .skipMemoryCache(false)//是否允许缓存到内存
                .disallowHardwareConfig()//禁止使用硬件配置
                .diskCacheStrategy(DiskCacheStrategy.ALL);//磁盘缓存所有数据
    }

    /**
     * 根据图片URL加载图片
     *
     * @param imageView
     * @param image_url
     */
    public static void load(ImageView imageView, String image_url) {
        // Uses the shared defaults as they stand, with no rounding.
        load(imageView, image_url, default_options);
    }

    /**
     * 根据图片URL加载图片
     *
     * @param imageView
     * @param image_url
     * @param r 圆角半径(dp)
     */
    public static void load(ImageView imageView, String image_url, int r) {
        // 圆角的设置
        RoundedCornersTransform rct = new RoundedCornersTransform(
                imageView.getContext(), Utils.dp2px(imageView.getContext(), r));
        rct.setNeedCorner(true,true,false,false);
        try {
            // The clone keeps this call's transformation out of the shared defaults; CenterCrop
            // runs first, then rct shapes the cropped bitmap.
            Glide.with(imageView.getContext())
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(default_options.clone().transform(new MultiTransformation(new CenterCrop(), rct)))
                    .into(imageView);
        } catch (Exception e) {
            // Only printed, not rethrown, so a failed setup leaves the view as it was.
            e.printStackTrace();
        }
    }

    /**
     * 根据图片URL,加载自定义options的图片文件
     *
     * @param imageView
     * @param image_url
     * @param options
     */
    public static void load(ImageView imageView, String image_url, RequestOptions options) {
        try {
            // The options are applied to this one request, not as the defaults of the manager that
            // Glide.with shares across the context, so they never reach that manager's later requests.
            Glide.with(imageView.getContext())
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图片URL加载图片，使用默认的圆角，即6
     * @param imageView
     * @param image_url
     */
    public static void loadDefaultRound(ImageView imageView, String image_url) {
        // The radius here is 6 pixels passed straight to RoundedCorners, unlike the int overload
        // of load, which converts its radius from dp first.
        try {
            Glide.with(imageView.getContext())
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(newDefaultCenterCropRoundConner())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载GIF格式的图片文件
     *
     * @param imageView
     * @param image_url
     */
    public static void loadGif(ImageView imageView, String image_url) {
        try {
            // The defaults are applied to the GIF request itself. A source that is not a GIF ends
            // in the error drawable.
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(default_options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载GIF格式的图片资源
     *
     * @param imageView
     * @param image_res
     */
    public static void loadGif(ImageView imageView, @DrawableRes int image_res) {
        // The resource id is loaded as given, without parseImageUrl.
        try {
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(image_res)
                    .apply(default_options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载原始尺寸,即使用RequestOptions的override(Target.SIZE_ORIGINAL)方法
     *
     * @param imageView
     * @param image_url
     */
    public static void loadOrigin(ImageView imageView, String image_url) {
        // SIZE_ORIGINAL makes Glide decode at the source's own dimensions instead of the view's
        // size; the clone keeps that out of the defaults.
        try {
            Glide.with(imageView.getContext())
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(default_options.clone().override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图片URL,使用自定义options加载原始尺寸的图片
     * options会被设置为override(Target.SIZE_ORIGINAL)
     *
     * @param imageView
     * @param image_url
     * @param options
     */
    public static void loadOrigin(ImageView imageView, String image_url, RequestOptions options) {
        try {
            // The override is written into the caller's object, so it stays on those options for
            // any later request that reuses them.
            options.override(Target.SIZE_ORIGINAL);
            Glide.with(imageView.getContext())
                    .load(CommonUtil.parseImageUrl(image_url))
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用默认config值加载路径中的文件.
     *
     * @param imageView
     * @param file_url
     */
    public static void file(ImageView imageView, String file_url) {
        file(imageView, file_url, default_options);
    }

    /**
     * 使用自定义的config,来加载路径中的文件.
     *
     * @param imageView
     * @param file_url
     * @param options
     */
    public static void file(ImageView imageView, String file_url, RequestOptions options) {
        // The path string goes to Glide unchanged, and Glide resolves it as a path or URI itself.
        try {
            Glide.with(imageView.getContext())
                    .load(file_url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 配置默认的参数
    public static RequestOptions newDefaultCenterCropRoundConner() {
        // A radius of 6 means 6 pixels.
        return newCenterCropRoundConner(6);
    }

    /**
     * 在默认options的副本上设置CenterCrop和圆角变换，默认options不变.
     *
     * @param roundingRadius 圆角半径
     * @return 设置了CenterCrop和圆角的options
     */
    public static RequestOptions newCenterCropRoundConner(int roundingRadius) {
        // MultiTransformation applies its members in order, so the bitmap is cropped to the target
        // size before its corners are rounded.
        return default_options.clone().transform(
                new MultiTransformation(
                        new CenterCrop(), new RoundedCorners(roundingRadius)));
    }

}
