/*
 * Input filter that removes every whitespace character from text typed or pasted into a field; the
 * constructor's context is not kept.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter implements InputFilter {

    public SpaceFilter(Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        String kept = text.replaceAll("\\s", "");
        // Returning null keeps an insertion that had no whitespace as it is; otherwise the
        // stripped text replaces it, so pasting "a b" inserts "ab".
        return kept.length() == text.length() ? null : kept;
    }
}
