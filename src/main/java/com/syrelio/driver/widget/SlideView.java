/*
 * Slide-to-confirm bar: centred text on a blue background, with a white square thumb that follows
 * a horizontal drag. Releasing after dragging at least three quarters of the view's width calls
 * the listener; a shorter drag snaps the thumb back. After a successful slide the thumb stays
 * where it was released until resetView is called.
 */
package com.syrelio.driver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class SlideView extends TextView {

    /**
     * Fired once per qualifying release, from inside onTouchEvent on the UI thread.
     */
    public interface OnSlideListener {
        void onSlide();
    }

    private final Paint mThumb = new Paint();
    private OnSlideListener mListener;
    /**
     * X of the touch-down point; the thumb offset is measured from here, so a drag that starts
     * mid-bar still moves the thumb from the left edge.
     */
    private float mDownX;
    private float mOffset;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#27b5fd"));
        setTextColor(Color.WHITE);
        mThumb.setColor(Color.WHITE);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    public void setContent(String content) {
        setText(content);
    }

    public void resetView() {
        mOffset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leftward drags clamp to 0, so the thumb never passes the left edge.
                mOffset = Math.max(0, event.getX() - mDownX);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The test uses the finger's distance from touch-down, not the drawn thumb. On a
                // 400 px bar, releasing 300 px right of the down point fires the listener; at 299
                // px the bar resets.
                if (event.getX() - mDownX >= getWidth() * 0.75f && mListener != null) {
                    mListener.onSlide();
                } else {
                    resetView();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb is a square with sides equal to the view height, drawn after the text so it
        // covers it.
        canvas.drawRect(mOffset, 0, mOffset + getHeight(), getHeight(), mThumb);
    }
}
