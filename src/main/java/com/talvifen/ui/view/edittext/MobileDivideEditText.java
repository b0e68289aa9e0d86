/*
 * Wraps an EditText so that typed characters are shown in 3-4-4 groups with spaces between them,
 * while getText returns the characters without those spaces. The constructor attaches a
 * TextAutoFormatter to the field. The same CharFilterFormatter instance is kept so that getText
 * can reuse it to strip the grouping.
 */
package com.talvifen.ui.view.edittext;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talvifen.ui.view.edittext.fomater.CharFilterFormatter;
import com.talvifen.ui.view.edittext.fomater.DivisionFormatter;
import com.talvifen.ui.view.edittext.fomater.TextAutoFormatter;

public class MobileDivideEditText {
    public static final char PHONE_DIVIDE = ' ';
    public static final String PHONE_PATTERN = "ddd dddd dddd";

    public EditText mEditText;

    private CharFilterFormatter charFilterFormatter;

    public MobileDivideEditText(EditText editText) {
        mEditText = editText;
        setupFormatters();
    }

    private void setupFormatters() {
        charFilterFormatter = new CharFilterFormatter(new char[]{PHONE_DIVIDE});
        TextAutoFormatter formatter = new TextAutoFormatter(mEditText);
        // The filter must run before the division. It strips the spaces already on screen, so that
        // regrouping does not treat them as characters to place.
        formatter.addFormater(charFilterFormatter);
        formatter.addFormater(new DivisionFormatter(PHONE_PATTERN));
        formatter.auto();
    }

    public String getText() {
        // For example, a field showing "138 1234 5678" returns "13812345678".
        return charFilterFormatter.format(mEditText.getText().toString());
    }

    public void setText(int id) {
        mEditText.setText(id);
    }

    /**
     * Text set here passes through the watcher, so it is regrouped like typed input.
     */
    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        mEditText.removeTextChangedListener(textWatcher);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mEditText.setOnFocusChangeListener(onFocusChangeListener);
    }
}
