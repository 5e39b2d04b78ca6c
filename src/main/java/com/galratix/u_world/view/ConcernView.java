/*
 * A text view that toggles whether the user follows a prize, with the selected state standing for
 * followed. A click first sends logged-out users to the SMS login page. Otherwise it either posts
 * a follow request, or asks for confirmation before posting an unfollow request, for the prize id
 * set through setPid. The clickable flag blocks repeat clicks from the moment a request or dialog
 * starts until a network callback or the dialog's dismissal clears it. Each successful request
 * flips the selected state and reports it to the optional callback.
 */
package com.galratix.u_world.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.constants.AppConstants;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.MainActivity;

/**
 * 关注功能组件：
 * selected 状态为 false 代表未被关注，true 代表已关注
 */
public class ConcernView extends AppCompatTextView implements View.OnClickListener {

    private static final String TAG = ConcernView.class.getSimpleName();
    /**
     * 防止用户高频率点击的标志
     */
    private boolean clickable = true;
    private Context context;
    /**
     * Created on the first showLoading call and reused for every later request.
     */
    private WaitingDialog loadingDialog;
    /**
     * Prize id sent with every request and passed to the login page; 0 means not set, and clicks
     * then only show a parameter error toast.
     */
    private int pid;
    private ConcernStateCallback callback;
    /**
     * The unfollow confirmation; rebuilt for each confirmation and set to null once a button in it
     * is clicked.
     */
    private BaseDialog dialog;

    public ConcernView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initClickListener();
    }

    public ConcernView(Context context) {
        this(context, null);
    }

    public ConcernView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setCallBack(ConcernStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the shown state directly, with no request and no callback, e.g. when binding data from
     * the server.
     */
    public void setConcernState(boolean status) {
        this.setSelected(status);
    }

    private void initClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While false, a request or the confirmation dialog is still pending, so the click is only
        // logged.
        if (!clickable) {
            Logger.debug(TAG, "重复点击");
        } else {
            // 用户没有登录，需要跳转到登录界面
            if (!User.getInstance().isLogin(context)) {
                Bundle args = new Bundle();
                args.putInt("prizeIdKey", pid);// 将商品id传递到登录页
                // The view must be hosted directly by an Activity, since this cast fails for any
                // other context.
                Activity activity = (Activity) context;
                args.putString(AppConstants.PAGE_CLASS_KEY, activity.getClass().getName());
                // The login page receives closePageKey false when the host is MainActivity and
                // true otherwise.
                if (context instanceof MainActivity) {// 当前页面是主界面
                    args.putBoolean("closePageKey", false);
                } else {// 当前页面不是主界面
                    args.putBoolean("closePageKey", true);
                }
                openActivity(LoginSMSActivity.class, args);
            } else {
                // clickable is cleared only on this branch, so the login redirect and the pid 0
                // toast both leave the view ready for another click.
                if (pid != 0) {
                    if (!isSelected()) {
                        requestConcern();
                    } else {
                        showCancelDialog();
                    }
                    // Set after the request or dialog starts; the network callbacks and the
                    // dialog's dismiss listener set it back to true.
                    clickable = false;
                } else {
                    ToastUtils.show(context, R.string.text_params_error);
                }
            }
        }
    }

    /**
     * Posts the follow request for pid under a loading dialog; success flips the state, while fail
     * and error responses run the base handling first and then only release the click lock.
     */
    private void requestConcern() {
        showLoading();
        ApiUrls.concernPrize(context, pid, new BaseHttpCallback<Object>() {

            @Override
            protected void onResponseSuccess(Object data) {
                onConcernSuccess();
            }

            @Override
            protected void onResponseFail(Context context, String code, String msg) {
                super.onResponseFail(context, code, msg);
                onConcernFail();
            }

            @Override
            protected void onResponseError(Context context, String code, String msg) {
                super.onResponseError(context, code, msg);
                onConcernFail();
            }
        });
    }

    private void onConcernSuccess() {
        hideLoading();
        clickable = true;
        // Follow requests are only sent while unselected, so this flip turns the view selected
        // before the callback reports it.
        setSelected(!isSelected());
        if (callback != null) {
            callback.onConcernChanged(isSelected(), pid);
        }
    }

    private void onConcernFail() {
        hideLoading();
        clickable = true;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            this.loadingDialog = new WaitingDialog(context);
        }
        // Reuses the one WaitingDialog; show is called with an empty message.
        loadingDialog.show("");
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh confirmation dialog whose two buttons each get a ConcernDialogListener.
     */
    private void showCancelDialog() {
        String confirm = context.getResources().getString(R.string.text_confirm);
        dialog = new BaseDialog.Builder(context)
                .setLayoutId(R.layout.layout_dialog_mian)
                .setText(R.id.tv_dialog_right_btn, confirm)
                .setText(R.id.tv_dialog_content, "确认取消关注么？")
                .setOnClick(R.id.tv_dialog_right_btn, new ConcernDialogListener())
                .setOnClick(R.id.tv_dialog_left_btn, new ConcernDialogListener())
                .fullWidth()
                .create();
        // Restores clicking however the dialog closes, including by back press or a tap outside,
        // not just through its buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clickable = true;
            }
        });
        dialog.show();
    }


    private class ConcernDialogListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Confirm starts the unfollow request; cancel just releases the click lock.
            if (id == R.id.tv_dialog_right_btn) {
                Logger.debug(TAG, "点击确认");
                requestCancelConcern();
            } else if (id == R.id.tv_dialog_left_btn) {
                Logger.debug(TAG, "点击取消");
                clickable = true;
            }
            // Dismissing also fires the dismiss listener set in showCancelDialog, and the field is
            // cleared so the next confirmation builds a new dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private void requestCancelConcern() {
        showLoading();
        ApiUrls.cancelConcernPrize(context, pid, new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseSuccess(Object data) {
                onCancelSuccess();
            }

            @Override
            protected void onResponseFail(Context context, String code, String msg) {
                super.onResponseFail(context, code, msg);
                onCancelFail();
            }

            @Override
            protected void onResponseError(Context context, String code, String msg) {
                super.onResponseError(context, code, msg);
                onCancelFail();
            }
        });
    }

    /**
     * Unfollow is only requested while selected, so this flip turns the view unselected before the
     * callback reports it.
     */
    private void onCancelSuccess() {
        hideLoading();
        clickable = true;
        setSelected(!isSelected());
        if (callback != null) {
            callback.onConcernChanged(isSelected(), pid);
        }
    }

    private void onCancelFail() {
        hideLoading();
        clickable = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the loading dialog when the view leaves its window.
        hideLoading();
    }

    public interface ConcernStateCallback {
        /**
         * status is the selected state after a successful request.
         */
        void onConcernChanged(boolean status, int pid);
    }

    /**
     * Starts clazz with args as extras and then finishes the host, which must be an Activity.
     */
    protected void startActivityAndFinish(Class clazz, Bundle args) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(args);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    protected void openActivity(Class clazz, Bundle args) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(args);
        context.startActivity(intent);
    }
}
