/*
 * Keeps a clear button in the right compound-drawable slot in step with the field's state:
 * updateClearDrawable runs after every text change, every focus change and setClearDrawable, and
 * shows the drawable only while the field is focused and not empty. onTouchEvent empties the text
 * when a finger lifts over that area, and still passes the event on, so normal editing keeps
 * working.
 */
package com.galratix.u_world.baselibrary.view.editText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText showing a clear drawable at its right end while focused and not empty; a tap on the
 * drawable empties the text.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearDrawable(Drawable drawable) {
        clearDrawable = drawable;
        if (drawable != null) {
            // Bounds must be set here, because setCompoundDrawables uses the drawable's bounds as
            // given, unlike the WithIntrinsicBounds variant.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        updateClearDrawable();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearDrawable();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Comparing slot 2 with clearDrawable means a tap clears the text only while the button is
        // showing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawables()[2] == clearDrawable) {
            // The drawable's left edge is the width minus the right padding minus the drawable's
            // width; any x at or past it counts, including the right padding, and the vertical
            // position is not checked.
            int drawableLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= drawableLeft) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearDrawable() {
        // Also runs from the super constructor, before any drawable is set.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
