/*
 * Formats phone input in an EditText as three digits, a space, four digits, a space and four
 * digits by putting spaces at indices 3 and 8. onTextChanged compares the new length with
 * lastContentLength to tell typing from deleting, adds spaces while typing and repairs them after
 * deletions; afterTextChanged re-checks both positions. Every change goes through setContent,
 * which replaces the whole text and moves the cursor to the end, so the watcher runs again on its
 * own edit.
 */
package com.zenderen.android.util;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化，显示格式为 xxx xxxx xxxx
 * TextWatcher
 */
@Deprecated
public class PhoneTextWatcher implements TextWatcher {
    private static final String TAG = "PhoneTextWatcher";

    private EditText editText;
    /**
     * 上一次输入的字符串长度
     */
    private int lastContentLength;
    /**
     * 是否删除
     */
    private boolean isDelete;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        StringBuffer sb = new StringBuffer(s);
        isDelete = s.length() <= lastContentLength;
        int length = s.length();
        // Typing a 4th character turns "1234" into "123 4", and a 9th turns "123 45678" into "123
        // 4567 8".
        if (!isDelete && (length == 4 || length == 9)) {
            if (length == 4) {
                sb.insert(3, " ");
            } else {
                sb.insert(8, " ");
            }
            setContent(sb);
        }
        if (isDelete) {
            if ((length == 4 || length == 9) && sb.charAt(length - 1) == ' ') {
                // Deleting back to length 4 or 9 may leave a trailing space, which is dropped. For
                // example, "123 4" becomes "123 " and then "123"; a digit there stays.
                sb.deleteCharAt(sb.length() - 1);
                setContent(sb);
            } else if (start == 3 && length >= 4) {
                sb.insert(3, " ");
                setContent(sb);
            } else if (start == 8 && length >= 4) {
                sb.insert(8, " ");
                setContent(sb);
            }
        }
        lastContentLength = sb.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuffer sb = new StringBuffer(s);
        // A full entry is 11 digits plus two spaces, 13 characters, and needs no change.
        if (getBlankSize(sb.toString()) >= 2 && editText.getText().length() >= 13) {
            return;
        }
        if (s.length() >= 4 && s.toString().toCharArray()[3] != ' ' && !isDelete) {
            sb.insert(3, ' ');
            setContent(sb);
        }
        if (s.length() >= 9 && !isDelete && s.toString().toCharArray()[8] != ' ') {
            sb.insert(8, ' ');
            setContent(sb);
        }
    }

    private void setContent(StringBuffer sb) {
        editText.setText(sb.toString());
        editText.setSelection(editText.getText().length());
        isDelete = false;
    }

    /**
     * Counts spaces by splitting, which drops trailing empty parts, so "123 4567 " counts 1.
     */
    private int getBlankSize(@NonNull String content) {
        int size;
        if (content.contains(" ")) {
            String[] str = content.split(" ");
            size = str.length - 1;
        } else {
            size = 0;
        }
        return size;
    }
}
