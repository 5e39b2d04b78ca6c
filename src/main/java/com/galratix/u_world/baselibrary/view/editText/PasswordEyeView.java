package com.galratix.u_world.baselibrary.view.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * An eye drawn open or crossed out; a tap shows or hides the text of its EditText.
 */
public class PasswordEyeView extends View {

    private static final int DEFAULT_SIZE_DP = 24;

    private EditText editText;
    private boolean passwordVisible = false;
    private Paint paint;
    private RectF eyeRect = new RectF();

    public PasswordEyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF9B9B9B);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                applyVisibility();
                invalidate();
            }
        });
    }

    /**
     * The field starts hidden.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        applyVisibility();
    }

    private void applyVisibility() {
        if (editText == null) {
            return;
        }
        if (passwordVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end.
        editText.setSelection(editText.length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float size = Math.min(w, h);

        // Outline of the eye and its pupil.
        paint.setStyle(Paint.Style.STROKE);
        eyeRect.set(cx - size * 0.45f, cy - size * 0.25f, cx + size * 0.45f, cy + size * 0.25f);
        canvas.drawOval(eyeRect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, size * 0.12f, paint);

        // Hidden: crossed out.
        if (!passwordVisible) {
            canvas.drawLine(cx - size * 0.4f, cy + size * 0.4f, cx + size * 0.4f, cy - size * 0.4f, paint);
        }
    }
}
