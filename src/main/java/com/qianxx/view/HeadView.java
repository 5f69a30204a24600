/*
 * Title bar built in code: a back label on the left, a title taking the remaining width, and a
 * right label. The title and right text come from the android:text and android:tag attributes of
 * the layout tag.
 */
package com.qianxx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeadView extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new TextView(context);
        mLeft.setText("返回");
        // Tapping the back label finishes the hosting activity, so the view's context must be an
        // Activity.
        mLeft.setOnClickListener(v -> ((Activity) getContext()).finish());
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        mTitle.setText(attrs.getAttributeValue(ANDROID, "text"));
        mRight = new TextView(context);
        mRight.setText(attrs.getAttributeValue(ANDROID, "tag"));
        addView(mLeft);
        // Zero width with weight 1 makes the title fill the space between the two side labels.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the label's space, so the title does not shift left.
        mLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public TextView getRightTextView() {
        return mRight;
    }
}
