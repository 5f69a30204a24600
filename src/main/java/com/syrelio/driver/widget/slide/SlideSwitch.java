/*
 * Segmented selector with one equal-width tab per comma-separated name in the layout's android:tag
 * attribute; the chosen tab is blue and the others grey. Tapping a tab highlights it and then
 * tells the listener its index, while calling setPosition directly highlights without notifying.
 * The first tab is selected on creation.
 */
package com.syrelio.driver.widget.slide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlideSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int position);
    }

    private OnChangeListener mListener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tag attribute is required. "A,B,C" gives three tabs, and a missing attribute makes
        // the constructor throw.
        String[] names = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag").split(",");
        for (int i = 0; i < names.length; i++) {
            TextView position = new TextView(context);
            position.setText(names[i]);
            position.setGravity(Gravity.CENTER);
            // Copies the loop counter into an effectively final local, so each click lambda keeps
            // its own index.
            int index = i;
            position.setOnClickListener(v -> {
                setPosition(index);
                if (mListener != null) {
                    mListener.onChange(index);
                }
            });
            addView(position, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setPosition(0);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    /**
     * Every child must be a TextView. A position outside 0..childCount-1 leaves all tabs
     * unselected.
     */
    public void setPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            child.setSelected(i == position);
            child.setBackgroundColor(i == position ? Color.parseColor("#27b5fd") : Color.parseColor("#e4e8ec"));
            child.setTextColor(i == position ? Color.WHITE : Color.parseColor("#4f5a67"));
        }
    }
}
