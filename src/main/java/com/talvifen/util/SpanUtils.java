/*
 * Sets span-styled text on TextViews. It covers fixed agreement and customer-service lines with
 * hard-coded character ranges, colouring chosen words inside a string, and indenting a text's
 * first line. Each method builds a new spannable and replaces the view's text with it.
 */
package com.talvifen.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.talvifen.R;
import com.zenderen.android.util.ApplicationContext;

public class SpanUtils {

    private SpanUtils() {
    }

    /**
     * The ranges match the literal text. The seven-character prefix gets c333333 on its first six
     * characters, and the appended nine-character title fills 7..16. Any exception is printed, and
     * the view's text is then left as it was.
     */
    public static void setAgreementSpan(TextView tv) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder("登录即代表同意");
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ApplicationContext.getApplicationContext(), R.color.c333333)),
                    0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("《蜜蜂拍用户协议》");
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ApplicationContext.getApplicationContext(), R.color.cf44336)),
                    7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setServerProtocolSpan(TextView tv, View.OnClickListener onClickListener) {
        // The five-character label occupies 0..5, with its first four characters in c333333. The
        // 13-character number follows at 5..18, where it is clickable, coloured cf44336 and
        // underlined.
        SpannableStringBuilder ssb = new SpannableStringBuilder("客服电话：");
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(), R.color.c333333)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("400-000-00000");
        // EXCLUSIVE_INCLUSIVE means text inserted right after the number also takes these spans.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }
        }, 5, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(), R.color.cf44336)),
                5, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 5, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(ssb);
        // The transparent highlight hides the tap flash. LinkMovementMethod is what delivers taps
        // to the ClickableSpan.
        tv.setHighlightColor(tv.getContext().getResources().getColor(R.color.transparent));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setSelectTextColor(TextView tv, String source, String[] words) {
        setSelectTextColor(tv, R.color.cf44336, source, words);
    }

    public static void setSelectTextColor(TextView tv,
                                          @ColorRes int colorId,
                                          String source, String[] words) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        if (words != null) {
            for (String word : words) {
                if (!TextUtils.isEmpty(word)) {
                    // Only the first occurrence of each word is coloured. Null or empty words and
                    // words that are not found are skipped, and a null array just shows the plain
                    // text.
                    int index = source.indexOf(word);
                    if (index >= 0) {
                        int end = index + word.length();
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(), colorId)),
                                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        tv.setText(ssb);
    }

    public static void setFirstLineIndent(TextView tv, String text, int dp) {
        if (text == null) {
            text = "";
        }
        SpannableString spanString = new SpannableString(text);
        // LeadingMarginSpan.Standard(first, rest) indents only the first line, by dp converted to
        // pixels. Null text becomes empty, which leaves an empty span.
        spanString.setSpan(
                new LeadingMarginSpan.Standard(PixUtils.dip2px(tv.getContext(), dp), 0),
                0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        tv.setText(spanString);
    }
}
