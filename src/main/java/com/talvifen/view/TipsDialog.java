/*
 * A CommonDialog whose content is a tips layout with a single text view, set through the chainable
 * setTipsText.
 */
package com.talvifen.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvifen.R;

public class TipsDialog extends CommonDialog{
    TextView tipsView;
    public TipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs within the CommonDialog constructor after the custom layout is added, so tv_tips
        // can be found.
        tipsView = findViewById(R.id.tv_tips);
    }

    public TipsDialog setTipsText(String text){
        // Null or empty text leaves the current text unchanged.
        if(!TextUtils.isEmpty(text)){
            tipsView.setText(text);
        }
        return this;
    }

    @Override
    protected int getCustomView() {
        return R.layout.common_tips_dialog_layout;
    }
}
