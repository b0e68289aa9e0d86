/*
 * Turns off the copy and paste menus of an EditText. It disables long click and installs one
 * callback that refuses to create any action mode.
 */
package com.talvifen.util;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class ToolsUtils {

    private ToolsUtils() {
    }

    /**
     * 禁止输入框长按弹出复制、粘贴菜单
     */
    public static void hidePasteForEditText(EditText editText) {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode before it starts, so no menu is shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(callback);
        // Insertion action mode callbacks exist only from API 23 (M). Older versions rely on the
        // long-click and selection settings alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(callback);
        }
    }
}
