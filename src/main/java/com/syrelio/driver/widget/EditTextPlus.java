/*
 * Plain EditText subclass that only forwards the inflation constructor, so it can be declared in
 * layout XML.
 */
package com.syrelio.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextPlus extends EditText {

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
