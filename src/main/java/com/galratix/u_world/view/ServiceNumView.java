/*
 * A text view that offers to call the phone number it displays. A click shows a confirmation
 * dialog, built once and reused. Confirming calls right away when the CALL_PHONE permission is
 * held; otherwise it hands control to the host through PermissionCallback, which can request the
 * permission and then call callPhone itself. Any button in the dialog closes it, and detaching the
 * view closes it as well.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;

import permissions.dispatcher.PermissionUtils;

/**
 * 电话控件，专门用于响应用户点击，回调调用电话的返回
 */
public class ServiceNumView extends AppCompatTextView implements View.OnClickListener {

    private static final String TAG = ServiceNumView.class.getSimpleName();
    private Context context;
    private BaseDialog dialog;

    public PermissionCallback callback;

    public ServiceNumView(Context context) {
        this(context, null);
    }

    public ServiceNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initClickListener();
    }

    private void initClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the first click and kept for later clicks.
        if (dialog == null) {
            dialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_mian)
                    .setText(R.id.tv_dialog_content, "4000000000")
                    .setOnClick(R.id.tv_dialog_right_btn, new ServiceNumDialogListener())
                    .setOnClick(R.id.tv_dialog_left_btn, new ServiceNumDialogListener())
                    .fullWidth()
                    .create();
        }
        // Avoids calling show on a dialog that is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    private class ServiceNumDialogListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_dialog_right_btn) {
                boolean hasPermission = PermissionUtils.hasSelfPermissions(context, android.Manifest.permission.CALL_PHONE);
                if (hasPermission) {
                    callPhone();
                } else {
                    // Without the permission nothing is dialed here; the callback is the only
                    // route, and with no callback set the click just closes the dialog.
                    if (callback != null) {
                        callback.onCallFallback();
                    }
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    public interface PermissionCallback {
        void onCallFallback();
    }

    /**
     * Checks the permission again, since the host may call this directly. The number is this
     * view's own text, trimmed, so " 123 " dials tel:123, and blank text dials nothing.
     */
    public void callPhone() {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            String tel = getText().toString().trim();
            if (!StringUtils.isEmptyOrNull(tel)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            }
        }
    }


    /**
     * Only logs the refusal.
     */
    public void onPermissionRefused() {
        Logger.debug(TAG, "用户拒绝");
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the dialog from staying on screen after the view leaves its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
