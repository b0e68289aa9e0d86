/*
 * A CommonDialog that shows content text and a single confirm button. The title divider and the
 * operation area are hidden, and the bottom area is shown. Pressing confirm runs the optional
 * listener and then dismisses the dialog.
 */
package com.talvifen.ui.auction.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.util.SpanUtils;
import com.talvifen.view.CommonDialog;

public class DefaultTipsDialog extends CommonDialog {

  private View.OnClickListener confirmListener;

  public void setOnClickListener(View.OnClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  TextView confirmButton, contentView;

  public DefaultTipsDialog(Context context) {
    super(context);
  }

  @Override
  protected void initView() {
    super.initView();
    confirmButton = findViewById(R.id.tv_confirm);
    contentView = findViewById(R.id.tv_content);
    titleLine.setVisibility(View.GONE);
    // The listener may be null. dismiss runs whether or not a listener is set, and only after the
    // listener returns.
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (confirmListener != null) confirmListener.onClick(view);
        dismiss();
      }
    });
  }

  /**
   * contentView is assigned only in initView, so calling this before initView has run throws a
   * NullPointerException. content and ss are passed to SpanUtils as they are.
   */
  public void setDefaultContent(String content, String[] ss) {
    SpanUtils.setSelectTextColor(contentView, content, ss);
  }

  public void setConfirmContext(String content) {
    confirmButton.setText(content);
  }

  @Override
  protected int getCustomView() {
    return R.layout.app_auction_default_layout;
  }

  @Override
  protected int isShowBottom() {
    return View.VISIBLE;
  }

  @Override
  protected int isShowOperation() {
    return View.GONE;
  }
}
