package com.galratix.u_world.baselibrary.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One dot of a banner: its drawable stretched over the view.
 */
public class BannerIndicator extends View {

    private Drawable drawable;

    public BannerIndicator(Context context) {
        super(context);
    }

    /**
     * Callers resize the dot's layout params along with the drawable, so the layout is redone.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
