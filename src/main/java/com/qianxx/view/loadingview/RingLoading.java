/*
 * Static ring indicator: a full track circle with a coloured arc over three quarters of it, drawn
 * with a 12 px stroke. Both colours are 0, fully transparent, until setRingColor is called.
 */
package com.qianxx.view.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingLoading extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRingColor;
    private int mTrackColor;

    public RingLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
    }

    public void setRingColor(int ringColor, int trackColor) {
        mRingColor = opaque(ringColor);
        mTrackColor = opaque(trackColor);
        invalidate();
    }

    private static int opaque(int color) {
        // Forces full alpha when the top byte is zero; for example, 0x3366cc becomes 0xff3366cc,
        // while 0x803366cc keeps its alpha.
        return (color >>> 24) == 0 ? color | 0xff000000 : color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mPaint.setColor(mTrackColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, mPaint);
        mPaint.setColor(mRingColor);
        // Starts at -90 degrees (the top) and sweeps 270 clockwise; for a 100x100 view the oval
        // spans 12 to 88, radius 38, matching the track circle's 50 - 12.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 270, false, mPaint);
    }
}
