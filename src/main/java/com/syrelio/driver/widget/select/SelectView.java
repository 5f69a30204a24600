/*
 * Horizontal row, built in code, of a tappable text field and a "×" delete control, with taps on
 * either passed to one ActionListener. The hint comes from the android:hint attribute on the
 * layout tag, and setText shows the delete control only while there is text. Neither tap changes
 * the text itself; the listener decides what happens.
 */
package com.syrelio.driver.widget.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelectView extends LinearLayout {

    public interface ActionListener {
        void onClick(SelectView view);

        void onDelete(SelectView view);
    }

    private final TextView mText;
    private final TextView mDelete;
    private ActionListener mListener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        // Reads the raw attribute value, which is null when no hint is given. attrs must be
        // non-null, as it is when the view is inflated from XML.
        mText.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
        // These padding values are raw pixels, not dp.
        mText.setPadding(0, 24, 0, 24);
        mDelete = new TextView(context);
        mDelete.setText("×");
        mDelete.setPadding(24, 24, 24, 24);
        mDelete.setVisibility(View.GONE);
        // Zero width with weight 1 lets the text take all the space the delete control leaves.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDelete);
        mText.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(this);
            }
        });
        mDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete(this);
            }
        });
    }

    public void setOnActionListener(ActionListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        mText.setText(text);
        // Null and empty text both hide the delete control.
        mDelete.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
