/*
 * Base for bottom-sheet fragments that open tall and resist being dragged down. onCreateDialog
 * inflates the subclass layout from getLayoutId into mParentView and calls the subclass initView.
 * It then reaches the sheet's behavior by reflection, sets a peek height, and snaps the sheet back
 * to expanded whenever a drag starts. onCreate applies the sheet theme, and onDismiss reports
 * every dismissal to the optional cancel listener.
 */
package com.talvifen.ui.auction.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.talvifen.R;

import java.lang.reflect.Field;

public abstract class NotAllowShrinkBottomSheetDialogFragment extends BottomSheetDialogFragment {
  /**
   * Root of the inflated layout. It is set just before initView runs, so subclasses read their
   * views from it there.
   */
  protected View mParentView;
  private DialogInterface.OnCancelListener cancelListener;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog bottomSheetDialog =
        (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    mParentView =
        LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    bottomSheetDialog.setContentView(mParentView);
    // Runs after setContentView, so subclasses can find their views in mParentView. It runs before
    // the behavior is configured.
    initView();
    try {
      // Reads the dialog's private "behavior" field by reflection. If the field is absent or not
      // readable, the error is only printed and the sheet keeps its default behavior.
      Field behaviorField = bottomSheetDialog.getClass().getDeclaredField("behavior");
      behaviorField.setAccessible(true);
      final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(bottomSheetDialog);
      behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
          // Any drag immediately resets the state to expanded, so the user cannot pull the sheet
          // down to shrink or hide it.
          if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
      });
      // The multiplication happens before the integer division: a 1920-pixel display gives 1920 *
      // 2 / 3 = 1280 pixels of peek height.
      behavior.setPeekHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2/3);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return bottomSheetDialog;
  }

  public abstract void initView();

  public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Called on every dismissal, not only a user cancel, and only after the superclass has handled
    // it.
    if (cancelListener != null) cancelListener.onCancel(dialog);
  }

  public abstract int getLayoutId();
}
