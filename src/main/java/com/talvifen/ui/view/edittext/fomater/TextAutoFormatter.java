/*
 * Reformats a TextView's content after each edit by running it through an ordered list of
 * IFormatters and writing the result back. afterTextChanged detaches the watcher, rewrites the
 * text and reattaches it. For an EditText it also shifts the cursor by the change in length, so
 * the cursor stays after the character just typed. lastText holds the previous formatted result.
 */
package com.talvifen.ui.view.edittext.fomater;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextAutoFormatter implements TextWatcher {
    private TextView textView;
    private List<IFormatter> formatters;
    private String lastText;

    public TextAutoFormatter(TextView textView) {
        this.textView = textView;
        formatters = new ArrayList<>();
    }

    public void addFormater(IFormatter formatter) {
        formatters.add(formatter);
    }

    public void auto() {
        textView.addTextChangedListener(this);
    }

    public void stop() {
        textView.removeTextChangedListener(this);
    }

    /**
     * Formatters run in the order they were added, each one working on the previous one's output.
     */
    public String getFormatedText() {
        String str = textView.getText().toString();
        for (IFormatter formatter : formatters) {
            str = formatter.format(str);
        }
        return str;
    }

    private void format() {
        int position = 0;
        if (textView instanceof EditText) {
            position = textView.getSelectionEnd();
        }
        String str = getFormatedText();
        if (!str.equals(lastText)) {
            //输入
            position += str.length() - textView.getText().length();
        }
        lastText = str;
        textView.setText(str);
        if (textView instanceof EditText) {
            if (position < 0) {
                position = 0;
            }
            // The clamp keeps setSelection within the bounds of the rewritten text.
            if (position > textView.getText().length()) {
                position = textView.getText().length();
            }
            ((EditText) textView).setSelection(position);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detaching first stops the setText call inside format from triggering this callback
        // again.
        stop();
        format();
        auto();
    }
}
