/*
 * Shows a waiting dialog with a spinning icon and an optional message, building the BaseDialog
 * once and reusing it. The cancelable flag and dismiss listener are passed to the builder only
 * when the dialog is first created in show. setCancelable and setOnDismissListener therefore
 * affect the dialog only if called before the first show. Each show call looks the views up again,
 * updates the text, restarts the rotation and displays the dialog if it is hidden. dismiss hides
 * the dialog and stops the animation.
 */
package com.galratix.u_world.framelibrary.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.framelibrary.R;

public class WaitingDialog {

    private static final String TAG = WaitingDialog.class.getSimpleName();

    /**
     * Read only when the dialog is built; later changes do not reach an existing dialog.
     */
    private boolean cancelable = false;

    private BaseDialog dialog;

    private Context context;

    private ImageView icon;

    private android.content.DialogInterface.OnDismissListener dismissListener;

    private TextView messageView;

    public WaitingDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        if (dialog == null) {
            dialog = new BaseDialog.Builder(context, R.style.dialog_translucent_theme)
                    .setLayoutId(R.layout.layout_dialog_waiting)
                    .fullWidth()
                    .setCancelable(cancelable)
                    .setOnDismissListener(dismissListener)
                    .create();
        }

        icon = dialog.findViewById(R.id.iv_dialog_waiting);
        messageView = dialog.findViewById(R.id.tv_dialog_waiting);

        // A null or empty message leaves the text as it was, so a reused dialog keeps its previous
        // message.
        if (!StringUtils.isEmptyOrNull(message)) {
            messageView.setText(message);
        }

        RotateAnimation animation =
                new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());//不停顿
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setDuration(1200);
        icon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        icon.startAnimation(animation);

        // Calling show while the dialog is visible only refreshes the text and restarts the
        // animation.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCancelable(boolean state) {
        this.cancelable = state;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // If the dialog is closed some other way, such as by cancelling, the animation is not
            // cleared here; the next show replaces it with a fresh one.
            if (icon != null) {
                icon.clearAnimation();
            }
        }
    }

    public boolean isShowing() {
        // Returns false until the first show has built the dialog.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
