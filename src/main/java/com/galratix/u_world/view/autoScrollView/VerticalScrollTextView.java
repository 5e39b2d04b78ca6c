/*
 * Shows notice titles as one-line text views inside a flipper that slides up to the next title
 * every three seconds, once it holds two or more. setViews rebuilds every child from the given
 * list. Each view remembers its index in that list and reports it to the one registered listener
 * when tapped. The click handler reads the listener field at click time, so the listener can be
 * set before or after setViews.
 */
package com.galratix.u_world.view.autoScrollView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galratix.u_world.R;

import java.util.List;

/**
 * 公告自动滚动栏：每隔几秒向上滚出下一条公告的标题
 */
public class VerticalScrollTextView extends ViewFlipper {

    /*** 每条公告停留的时间*/
    private static final int FLIP_INTERVAL_MS = 3000;
    /**
     * Length of each slide in ms, one sixth of the 3000 ms flip interval.
     */
    private static final int ANIM_DURATION_MS = 500;

    private OnItemClickListener listener;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        // The incoming title starts one view height below and slides to rest, while the outgoing
        // one moves from rest to one height above, so titles scroll upward.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        // Offsets are fractions of the animated view's own size, and X stays 0 at both ends, so
        // only vertical motion happens.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION_MS);
        return animation;
    }

    /**
     * Replaces the notices; scrolling runs only while there are two or more.
     */
    public void setViews(List<NoticeItem> items) {
        // The timer is stopped before the children change, and started again only if there is
        // something to flip to.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each view's index matches the item's position in items, which is the number a click
            // reports.
            addView(createItemView(items.get(i).getTitle(), i));
        }
        // With one item there is nothing to flip to, and with none the flipper stays stopped and
        // empty.
        if (items.size() > 1) {
            startFlipping();
        }
    }

    private TextView createItemView(String title, final int position) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setSingleLine(true);
        // Long titles are cut with an ellipsis at the end so each stays on one line.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_notice_text));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set do nothing.
                if (listener != null) {
                    listener.onNoticeClick(position);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onNoticeClick(int position);
    }
}
