/*
 * Shows toast messages through one shared Toast held in a static field, so each new message
 * replaces the view, text, gravity and duration of the one before. Public show methods pick a
 * duration and an optional gravity and y offset, then pass them to a private show method. That
 * method calls a prepare method, which creates the shared toast if needed and sets its view, and
 * then applies placement and shows the toast. Three kinds of view are used: the system text view,
 * a view the caller supplies, or the base_show_toast layout. The repeating variant keeps
 * re-showing the toast with a CountDownTimer, and when the timer ends it cancels and drops the
 * shared toast, so the next call builds a new one. Overloads that take an int resolve it as a
 * string resource first.
 */
package com.galratix.u_world.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galratix.u_world.baselibrary.R;

public class ToastUtils {
    private static final String TAG = ToastUtils.class.getSimpleName();
    /**
     * Shared by every show method; it is null until the first prepare call and is set back to null
     * only by cancelToast, after which the next prepare creates it again.
     */
    private static Toast toast;
    /**
     * Timer of the running repeating toast, or null when none is running.
     */
    private static CountDownTimer toastTimer;
    /**
     * System placement read from the shared toast when it is created; used whenever a caller
     * passes 0 for gravity or y offset.
     */
    private static int defaultGravity;
    private static int defaultYOffset;
    private static SparseArray<View> cachedViews = new SparseArray<>();

    private ToastUtils() {
        // static utility class, not meant to be instantiated.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    @SuppressLint("ShowToast")
    private static void prepareTextToast(Context context, String message) {
        // The shared toast is built on the application context, not the caller's, because it
        // outlives the caller. System gravity and y offset are captured whenever the shared toast
        // is created, here and for view and custom toasts.
        if (null == toast) {
            toast = new Toast(context.getApplicationContext());
            defaultGravity = toast.getGravity();
            defaultYOffset = toast.getYOffset();
        }
        // take a fresh system toast view, then set the text on the shared toast.
        View view = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).getView();
        toast.setView(view);
        toast.setText(message);
    }

    @SuppressLint("ShowToast")
    private static void prepareViewToast(Context context, View toastView) {
        if (null == toast) {
            toast = new Toast(context.getApplicationContext());
            defaultGravity = toast.getGravity();
            defaultYOffset = toast.getYOffset();
        }
        toast.setView(toastView);
    }

    @SuppressLint("ShowToast")
    private static void prepareCustomToast(Context context, String message) {
        // custom toast view from layout base_show_toast, text shown in tv_toast.

        if (null == toast) {
            toast = new Toast(context.getApplicationContext());
            defaultGravity = toast.getGravity();
            defaultYOffset = toast.getYOffset();
        }
        View view;
        // Reuses the view stored at key 0 when there is one; otherwise a new base_show_toast view
        // is inflated on every call, with no parent because the toast holds it.
        if (cachedViews.size() > 0 && null != cachedViews.get(0)) {
            view = cachedViews.get(0);
        } else {
            view = LayoutInflater.from(context.getApplicationContext()).
                    inflate(R.layout.base_show_toast, null, false);
        }

        // The layout must contain a tv_toast TextView; if it does not, msg is null and setText
        // throws, which the calling show method catches and logs.
        TextView msg = view.findViewById(R.id.tv_toast);
        msg.setText(message);

        toast.setView(view);
    }

    private static void showToast(Context context, CharSequence message, int duration, int gravity, int yOffset) {
        try {


            // Any exception here or below, such as toString on a null message, is caught and
            // logged, so a failed toast never reaches the caller.
            prepareTextToast(context, message.toString());

            // Zero means the system default captured at creation, so an explicit 0 cannot be
            // requested. For example, showWithGravity with Gravity.TOP keeps TOP, while its
            // yOffset of 0 falls back to defaultYOffset. The x offset stays as the toast already
            // has it.
            gravity = gravity != 0 ? gravity : defaultGravity;
            yOffset = yOffset != 0 ? yOffset : defaultYOffset;
            toast.setGravity(gravity, toast.getXOffset(), yOffset);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private static void showViewToast(Context context, View toastView, int duration, int gravity, int yOffset) {

        try {

            prepareViewToast(context, toastView);

            // Same fallback as showToast; showView always passes gravity 0, so a view toast uses
            // the default gravity with the caller's y offset, or the default offset when that is
            // 0.
            gravity = gravity != 0 ? gravity : defaultGravity;
            yOffset = yOffset != 0 ? yOffset : defaultYOffset;
            toast.setGravity(gravity, toast.getXOffset(), yOffset);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private static void showCustomToast(Context context, CharSequence message, int duration, int gravity, int yOffset) {
        try {

            prepareCustomToast(context, message.toString());

            gravity = gravity != 0 ? gravity : defaultGravity;
            yOffset = yOffset != 0 ? yOffset : defaultYOffset;
            toast.setGravity(gravity, toast.getXOffset(), yOffset);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Here duration is the total time in milliseconds for the timer, not a Toast length constant;
     * the toast itself always uses LENGTH_LONG. Gravity and offsets are not set, so they stay as
     * the shared toast already has them.
     */
    private static void showRepeatingToast(Context context, CharSequence message, int duration) {

        try {

            prepareTextToast(context, message.toString());

            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        // A running timer is cancelled and replaced, so each call counts down its own duration
        // from the start.
        if (null != toastTimer) {
            toastTimer.cancel();
        }
        // Every 3000 ms until duration runs out, onTick shows the toast again to keep it on
        // screen; for example, a duration of 10000 gives ticks about 3 s apart for 10 s, then
        // onFinish.
        toastTimer = new CountDownTimer(duration, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the re-show if the shared toast has been dropped.
                if (null != toast) {
                    toast.show();
                }
            }

            @Override
            public void onFinish() {
                // Hides the toast and clears both the shared toast and the timer, so the next show
                // of any kind builds a new toast and reads the system defaults again.
                cancelToast();
            }
        };
        toastTimer.start();
    }

    private static void cancelToast() {
        // Acts only when a toast exists; it is called from the timer's onFinish, where toastTimer
        // is the running timer, so cancelling it also stops any further ticks.
        if (null != toast) {
            toast.cancel();
            toast = null;
            toastTimer.cancel();
            toastTimer = null;
        }
    }

    // 1. show short
    public static void show(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT, 0, 0);
    }

    public static void show(Context context, int message) {
        // The resource lookup runs outside the try in showToast, so an unknown id throws
        // Resources.NotFoundException to the caller instead of being logged; the same holds for
        // every int overload.
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        show(context, text);
    }

    public static void showWithGravity(Context context, CharSequence message, int gravity) {
        showToast(context, message, Toast.LENGTH_SHORT, gravity, 0);
    }

    public static void showWithGravity(Context context, int message, int gravity) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showWithGravity(context, text, gravity);
    }

    public static void showAtPosition(Context context, CharSequence message, int gravity, int yPosition) {
        showToast(context, message, Toast.LENGTH_SHORT, gravity, yPosition);
    }

    public static void showAtPosition(Context context, int message, int gravity, int yPosition) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showAtPosition(context, text, gravity, yPosition);
    }

    // 2. show long
    public static void showLong(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG, 0, 0);
    }

    public static void showLong(Context context, int message) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLong(context, text);
    }

    public static void showLongWithGravity(Context context, CharSequence message, int gravity) {
        showToast(context, message, Toast.LENGTH_LONG, gravity, 0);
    }

    public static void showLongWithGravity(Context context, int message, int gravity) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLongWithGravity(context, text, gravity);
    }

    public static void showLongAtPosition(Context context, CharSequence message, int gravity, int yPosition) {
        showToast(context, message, Toast.LENGTH_LONG, gravity, yPosition);
    }

    public static void showLongAtPosition(Context context, int message, int gravity, int yPosition) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLongAtPosition(context, text, gravity, yPosition);
    }

    // 3. show repeating
    public static void showRepeating(Context context, CharSequence message, int duration) {
        showRepeatingToast(context, message, duration);
    }

    public static void showRepeating(Context context, int message, int duration) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        // The resolved text goes to the repeating path, where duration is in milliseconds.
        showRepeating(context, text, duration);
    }

    // 4. show a given view as toast
    public static void showView(Context context, View toastView, int yPosition) {
        // Short duration and default gravity; only the y offset comes from the caller.
        showViewToast(context, toastView, Toast.LENGTH_SHORT, 0, yPosition);
    }

    // 5. custom toast view with layout base_show_toast (text in tv_toast)
    // 5.1 short
    public static void showCustom(Context context, CharSequence message) {
        showCustomToast(context, message, Toast.LENGTH_SHORT, 0, 0);
    }

    public static void showCustom(Context context, int message) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showCustom(context, text);
    }

    public static void showCustomWithGravity(Context context, CharSequence message, int gravity) {
        showCustomToast(context, message, Toast.LENGTH_SHORT, gravity, 0);
    }

    public static void showCustomWithGravity(Context context, int message, int gravity) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showCustomWithGravity(context, text, gravity);
    }

    public static void showCustomAtPosition(Context context, CharSequence message, int gravity, int yPosition) {
        showCustomToast(context, message, Toast.LENGTH_SHORT, gravity, yPosition);
    }

    public static void showCustomAtPosition(Context context, int message, int gravity, int yPosition) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showCustomAtPosition(context, text, gravity, yPosition);
    }

    // 6. custom toast view with layout base_show_toast (text in tv_toast)
    // 6.1 long
    public static void showLongCustom(Context context, CharSequence message) {
        showCustomToast(context, message, Toast.LENGTH_LONG, 0, 0);
    }

    public static void showLongCustom(Context context, int message) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLongCustom(context, text);
    }

    public static void showLongCustomWithGravity(Context context, CharSequence message, int gravity) {
        showCustomToast(context, message, Toast.LENGTH_LONG, gravity, 0);
    }

    public static void showLongCustomWithGravity(Context context, int message, int gravity) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLongCustomWithGravity(context, text, gravity);
    }

    public static void showLongCustomAtPosition(Context context, CharSequence message, int gravity, int yPosition) {
        showCustomToast(context, message, Toast.LENGTH_LONG, gravity, yPosition);
    }

    public static void showLongCustomAtPosition(Context context, int message, int gravity, int yPosition) {
        CharSequence text = context.getApplicationContext().getResources().getString(message);
        showLongCustomAtPosition(context, text, gravity, yPosition);
    }
}
