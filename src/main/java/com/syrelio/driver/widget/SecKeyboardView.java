/*
 * Ties an EditText to an on-screen KeyboardView that stands in for the system soft keyboard. The
 * constructor loads the key layout, registers this object for key events, and shows the keyboard
 * only while the field has focus. Key presses edit the field's text at the cursor; every other
 * listener callback does nothing.
 */
package com.syrelio.driver.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syrelio.driver.R;

public class SecKeyboardView implements KeyboardView.OnKeyboardActionListener {
    /**
     * Each character becomes one key, ten per row, so the 37 characters form rows of 10, 10, 10
     * and 7. The last key, '←', is the code onKey treats as backspace.
     */
    private static final String KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm←";

    private final EditText mEditText;

    public SecKeyboardView(Context context, EditText editText, KeyboardView keyboardView) {
        mEditText = editText;
        keyboardView.setKeyboard(new Keyboard(context, R.xml.sec_keyboard, KEYS, 10, 0));
        keyboardView.setOnKeyboardActionListener(this);
        // Stops the system keyboard from opening on focus, so only this view's keys type into the
        // field.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) ->
                keyboardView.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The selection start serves as the cursor. With the cursor at 3 in "abcd", '←' deletes
        // the range 2..3 and leaves "abd".
        Editable text = mEditText.getText();
        int start = mEditText.getSelectionStart();
        if (primaryCode == '←') {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // Any other code is cast straight to a char, so each key's code must equal the
            // character it types.
            text.insert(start, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
