/*
 * A custom View that draws a circular progress indicator sized from the smaller side of the view:
 * a light gray ring, a white arc running clockwise from the top over the progress share, and the
 * percentage text at the centre. setProgress clamps the value and requests a redraw. onDraw reuses
 * one Paint and one RectF on every draw, resetting style and colour for each part.
 */
package com.galratix.u_world.baselibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上画出进度弧，中间显示百分比（0~100）
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置进度，超出0~100的值按边界处理
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side, and the radius is inset by half the stroke
        // so the ring's outer edge touches the view; a 120-pixel square gives stroke 10 and radius
        // 55.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float radius = size / 2 - stroke / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.WHITE);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 is twelve o'clock; the sweep is 3.6 degrees per percent, so 25
        // gives 90 degrees. Writing 360f keeps the arithmetic in float.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        // The text size is a quarter of the smaller side, so the label scales with the ring.
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are vertically centred on cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
