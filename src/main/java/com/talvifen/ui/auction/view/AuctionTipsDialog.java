/*
 * Bottom sheet that hosts a web page in a child fragment and answers that page's request for
 * auction data. onCreate applies the sheet style, and onCreateView inflates the layout and embeds
 * the web fragment. When the page sends getAuctionInfo, the AuctionDetail last passed to
 * setAuctionInfo is turned into JSON, escaped and handed to a page callback. Any dismissal is
 * reported to the caller through the cancel listener.
 */
package com.talvifen.ui.auction.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvifen.R;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.zenderen.android.util.GsonUtil;

public class AuctionTipsDialog extends BottomSheetDialogFragment {
    private RelativeLayout rootLayout;
    private BottomSheetBehavior bottomSheetBehavior;

    private AuctionDetail auctionDetail;

    private DialogInterface.OnCancelListener cancelListener;

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.app_auction_pop_tips, null);

        setupRuleWebView();

        return rootLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds the dialog,
        // which happens later.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    private void setupRuleWebView() {

        final TalvifenWebViewFragment webViewFragment = TalvifenWebViewFragment.newInstance("https://auction.example/auctionH5App/ruleDetail");
        webViewFragment.hideToolBar();
        webViewFragment.setFromH5Msg(new AndroidInterface.OnReceiveMsgFromH5Listener() {
            @Override
            public void noMsg(String msg) {
                // Only getAuctionInfo is answered and other messages are ignored. auctionDetail is
                // read when the message arrives, so setAuctionInfo may be called after the sheet
                // is shown.
                if (TextUtils.equals(msg, "getAuctionInfo")) {
                    String json = GsonUtil.toJson(auctionDetail);
                    // The JSON sits inside single quotes, which is why it must be escaped; for
                    // example {"n":"it's"} becomes {\"n\":\"it\'s\"}.
                    webViewFragment.mAndroidInterface.evaluateJavascript("javascript:getAuctionInfoCb('" + escapeJsString(json) + "')");
                }
            }
        });
        // The web fragment goes into fl_tips inside rootLayout, which onCreateView inflates before
        // calling this method; commit schedules the transaction rather than running it at once.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_tips, webViewFragment)
                .commit();
        if (rootLayout != null) {
            rootLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setAuctionInfo(AuctionDetail auctionDetail) {
        this.auctionDetail = auctionDetail;
    }

    /**
     * Returns an empty string for null, so the page callback then receives ''.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        // The extra capacity leaves room for some escape characters; the builder grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // '<' is written as a hex escape, so no literal '<' appears in the script text.
                case '<':
                    sb.append("\\x3C");
                    break;
                // U+2028 and U+2029 can end a JavaScript string literal early, so they are escaped
                // the same way as newlines.
                case 0x2028:
                    sb.append("\\u2028");
                    break;
                case 0x2029:
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards every dismissal, including the close button, as a cancel.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
