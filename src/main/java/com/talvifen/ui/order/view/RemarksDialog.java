/*
 * Shows a dialog built on CommonDialog that uses the order remarks layout; initView wires its
 * delete icon so a tap empties the remarks input field.
 */
package com.talvifen.ui.order.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.talvifen.R;
import com.talvifen.view.CommonDialog;

public class RemarksDialog extends CommonDialog {


    public RemarksDialog(Context context) {
        super(context);
    }

    public RemarksDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RemarksDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initView() {
        // super.initView() runs first, then et_input and iv_del are looked up in this dialog's
        // views.
        super.initView();
        EditText editText = findViewById(R.id.et_input);
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared; the dialog stays open.
                editText.setText("");
            }
        });
    }

    @Override
    protected int getCustomView() {
        // The layout resource id is supplied to CommonDialog through this override.
        return R.layout.app_order_detail_remarks_dialog;
    }
}
