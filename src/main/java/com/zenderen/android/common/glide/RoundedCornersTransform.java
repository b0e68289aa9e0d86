/*
 * Glide transformation that draws the source through a shader onto a pooled bitmap of the same
 * size, clipped to a rounded rectangle. Only the enabled corners get the radius. The radius and
 * the four corner flags feed the disk cache key, equals and hashCode, so Glide treats instances
 * with the same settings as the same transformation. Calling setNeedCorner on an instance already
 * in use changes its key and equality.
 */
package com.zenderen.android.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角变换，可以只给指定的角加圆角(setNeedCorner)，默认四个角都是圆角。
 * The bitmap keeps its size; the corners outside the rounded outline become transparent.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key and hash text, which keeps this transform's keys apart from those of
     * other transformations.
     */
    private static final String ID = "com.zenderen.android.common.glide.RoundedCornersTransform";

    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    /**
     * @param radius 圆角半径(px)
     */
    public RoundedCornersTransform(Context context, float radius) {
        // The context is not kept; only the pixel radius is used.
        this.radius = radius;
    }

    /**
     * 设置哪些角是圆角，其余的角保持直角
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the radius is measured in source-bitmap pixels.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The ARGB_8888 config gives an alpha channel, which the transparent corners need.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii go clockwise from the top left, an x and a y value for each corner.
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        Path path = new Path();
        // With radius 20 and only the top corners enabled, the array is {20,20,20,20,0,0,0,0}. The
        // top-left and top-right corners are rounded, and the bottom corners stay square.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and flags are appended as text. With radius 20 and all corners enabled, the
        // suffix is "20.0truetruetruetrue", so a different radius or corner set gives a different
        // key.
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        // Glide's memory cache compares transformations with equals and hashCode, so this check
        // must cover the same fields as the cache key.
        return radius == other.radius && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // Built from the same text as the disk cache key.
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }
}
