package com.zenderen.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneTextWatcherTest {

    @Test
    public void typedNumberIsGroupedAndDeletingDropsTheSpace() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(new PhoneTextWatcher(editText));
        for (char c : "13812345678".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", editText.getText().toString());

        for (int i = 0; i < 4; i++) {
            editText.getText().delete(editText.length() - 1, editText.length());
        }
        assertEquals("138 1234", editText.getText().toString());
    }
}
