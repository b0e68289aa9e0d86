/*
 * Builds bitmaps for sharing: a QR code with the launcher icon as its logo, and posters drawn onto
 * a mutable copy of a background drawable. Each poster stacks elements at fixed pixel offsets: a
 * decoration, the goods image fetched synchronously through Glide, optionally the name and a
 * struck-through market price, then a QR code with a caption. Both poster methods block while the
 * goods image loads. If that load fails, the goods block is skipped and the rest of the poster is
 * still drawn.
 */
package com.talvifen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.talvifen.R;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.bumptech.glide.Glide;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;

import java.util.concurrent.ExecutionException;

public class QRCodeUtil {
    private QRCodeUtil() {
    }

    /**
     * Encoding is synchronous. The code is 90dp square, black on white, with the launcher icon as
     * its logo.
     */
    public static Bitmap createQRCodeBitmap(String content) {
        Context context = ApplicationContext.getApplicationContext();
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_talvifen);
        return QRCodeEncoder.syncEncodeQRCode(content,
                CommonUtil.dpToPx(context, 90),
                Color.BLACK, Color.WHITE, logoBitmap);
    }

    public static Bitmap createSharePoster(AuctionInfo auctionInfo) {
        Context context = ApplicationContext.getApplicationContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_share_pic);
        // Decoded resources are immutable, and a Canvas needs a mutable bitmap. This ARGB_8888
        // copy receives all later drawing and is the bitmap that gets returned.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int bgWidth = bitmap.getWidth();
        bitmap.getHeight();
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap gotchaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_gotcha_4);
        gotchaBitmap = gotchaBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Centres the image horizontally. For example, a 1080 px background and a 600 px image
        // give x = 240.
        float gotchaX = (bgWidth - gotchaBitmap.getWidth()) / 2f;
        float gotchaY = 300;
        canvas.drawBitmap(gotchaBitmap, gotchaX, gotchaY, paint);

        //渲染商品图和描述
        try {
            // submit().get() blocks the calling thread until Glide has loaded the image and sized
            // it to 100dp.
            Bitmap goodsBitmap = Glide.with(context)
                    .asBitmap()
                    .load(CommonUtil.parseImageUrl(auctionInfo.defaultGoodsImage))
                    .submit(CommonUtil.dpToPx(context, 100), CommonUtil.dpToPx(context, 100)).get();
            float goodsX = (bgWidth - goodsBitmap.getWidth()) / 2f;
            float goodsY = 200f;
            canvas.drawBitmap(goodsBitmap, goodsX, goodsY, paint);

            paint.setColor(Color.parseColor("#333333"));
            paint.setTextSize(CommonUtil.spToPx(context, 12f));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            String goodsName = auctionInfo.goodsName;
            // Names longer than 50 characters are cut to 50 and get "..." appended, so a
            // 60-character name becomes 53 characters.
            if(!TextUtils.isEmpty(goodsName)&&goodsName.length()>50){
                goodsName=goodsName.substring(0,50)+"...";
            }
            Rect goodNameRect = new Rect();
            paint.getTextBounds(goodsName, 0, goodsName.length(), goodNameRect);
            // The measured text bounds give the drawn width, which centres the name on the
            // background's midline.
            float goodsNameX = bgWidth / 2f - goodNameRect.width() / 2f;
            // drawText positions text by its baseline, so this places the name's baseline 70 px
            // below the bottom of the goods image.
            float goodsNameY =goodsY+goodsBitmap.getHeight()+70;
            L.d("商品图的高度---"+goodsBitmap.getHeight());
            canvas.drawText(goodsName, goodsNameX, goodsNameY, paint);

            paint.setColor(Color.parseColor("#999999"));
            paint.setTextSize(CommonUtil.spToPx(context, 10f));
            paint.setTypeface(Typeface.DEFAULT);
            // setFlags replaces all flags, so anti-aliasing has to be passed again alongside
            // strike-through.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The prefix means this string is never empty, so only the length cut can apply.
            String marketPrice = "市场价:¥" + auctionInfo.marketPrice;
            if(!TextUtils.isEmpty(marketPrice)&&marketPrice.length()>50){
                marketPrice=marketPrice.substring(0,50)+"...";
            }
            Rect marketPriceRect = new Rect();
            paint.getTextBounds(marketPrice, 0, marketPrice.length(), marketPriceRect);
            float marketPriceX = bgWidth / 2f - marketPriceRect.width() / 2f;
            float marketPriceY =goodsNameY+goodNameRect.height()+20;
            canvas.drawText(marketPrice, marketPriceX, marketPriceY, paint);

            Bitmap junjiaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_junjia);
            junjiaBitmap = junjiaBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // reset clears the colour, size, typeface and flags. The icon is then drawn with
            // default paint, its left edge on the horizontal centre, 80 px below the price
            // baseline.
            paint.reset();
            canvas.drawBitmap(junjiaBitmap,  bgWidth / 2f,marketPriceY+80, paint);

        } catch (ExecutionException e) {
            // A failed or interrupted load ends this block early, but the QR section below is
            // still drawn.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //二维码相关
        String qrUrl="https://www.baidu.com";
        // The QR content is a fixed URL and does not depend on auctionInfo.
        Bitmap qrBitmap = createQRCodeBitmap(qrUrl);
        float qrX = bgWidth / 2f - qrBitmap.getWidth() / 2f;
        float qrY =900f;
        canvas.drawBitmap(qrBitmap, qrX, qrY, paint);

        paint.setColor(Color.parseColor("#A26118"));
        paint.setTextSize(CommonUtil.spToPx(context, 10f));
        // setFlags clears strike-through, which is still set if the load failed before paint.reset
        // was reached.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        Rect qrTitleRect = new Rect();
        String qrTitle = "扫描二维码下载APP，还能签到赚话费！";
        paint.getTextBounds(qrTitle, 0, qrTitle.length(), qrTitleRect);
        // width()/2 uses integer division, so an odd width loses half a pixel in the centring.
        float qrTitleX = bgWidth / 2f - qrTitleRect.width()/2;
        float qrTitleY = qrY + qrBitmap.getHeight()+50f;
        canvas.drawText(qrTitle, qrTitleX, qrTitleY, paint);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    
    /**
     * Uses the same layout as createSharePoster but leaves out the name, price and price icon. The
     * goods image sits at y 150, and its URL goes to Glide as stored, without parseImageUrl.
     */
    public static Bitmap createSharePosterWithoutText(AuctionInfo auctionInfo) {
        Context context = ApplicationContext.getApplicationContext();

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_share_pic);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int bgWidth = bitmap.getWidth();
        bitmap.getHeight();
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap gotchaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_gotcha_4);
        gotchaBitmap = gotchaBitmap.copy(Bitmap.Config.ARGB_8888, true);
        float gotchaX = (bgWidth - gotchaBitmap.getWidth()) / 2f;
        float gotchaY = 300;
        canvas.drawBitmap(gotchaBitmap, gotchaX, gotchaY, paint);

        //渲染商品图
        try {
            Bitmap goodsBitmap = Glide.with(context)
                    .asBitmap()
                    .load(auctionInfo.defaultGoodsImage)
                    .submit(CommonUtil.dpToPx(context, 100), CommonUtil.dpToPx(context, 100)).get();
            float goodsX = (bgWidth - goodsBitmap.getWidth()) / 2f;
            float goodsY = 150f;
            canvas.drawBitmap(goodsBitmap, goodsX, goodsY, paint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //二维码相关
        String qrUrl="https://www.baidu.com";
        Bitmap qrBitmap = createQRCodeBitmap(qrUrl);
        float qrX = bgWidth / 2f - qrBitmap.getWidth() / 2f;
        float qrY =900f;
        canvas.drawBitmap(qrBitmap, qrX, qrY, paint);

        // This paint never had strike-through set, so the caption keeps the anti-aliased flags
        // given at construction.
        paint.setColor(Color.parseColor("#A26118"));
        paint.setTextSize(CommonUtil.spToPx(context, 10f));
        Rect qrTitleRect = new Rect();
        String qrTitle = "扫描二维码下载APP，还能签到赚话费！";
        paint.getTextBounds(qrTitle, 0, qrTitle.length(), qrTitleRect);
        float qrTitleX = bgWidth / 2f - qrTitleRect.width()/2;
        float qrTitleY = qrY + qrBitmap.getHeight()+50f;
        canvas.drawText(qrTitle, qrTitleX, qrTitleY, paint);

        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
