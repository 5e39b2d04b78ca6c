/*
 * Feedback screen where the user types text, sees how many of 100 characters remain, and submits
 * the text with the stored phone number through ApiUrls.submitFeedback. Submitting shows a shared
 * waiting dialog, and each response path of CommitResponseCallback dismisses it. On success the
 * activity also finishes one second later. A service-number view can place a call, and the
 * CALL_PHONE runtime permission is handled through the PermissionsDispatcher annotations and the
 * FeedbackActivityPermissions helper.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.view.ServiceNumView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FeedbackActivity extends AppBaseActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    @BindView(R.id.et_feedback)
    public EditText mEditText;
    @BindView(R.id.tv_feedback_show_size)
    public TextView mShowSizeTv;
    @BindView(R.id.tv_feedback_service_num)
    public ServiceNumView mServiceNumTv;

    /**
     * Created on the first commit and reused afterwards. It stays null until then, which is why
     * onDestroy checks it.
     */
    public WaitingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_feedback_title;
    }

    @Override
    protected void initView() {
        mEditText.addTextChangedListener(new TextLengthWatcher());
        // When the service-number view needs the call permission it calls back here, and the
        // request is handed to FeedbackActivityPermissions with this activity.
        mServiceNumTv.setCallback(new ServiceNumView.PermissionCallback() {
            @Override
            public void onCallFallback() {
                FeedbackActivityPermissions.requestPermission(FeedbackActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // The remaining count is 100 minus the current length, clamped at zero. For
                // example, 30 characters give 70 and 120 characters give 0, so the label never
                // shows a negative number.
                int leftSize = 100 - s.length();
                if (leftSize < 0) {
                    leftSize = 0;
                }

                mShowSizeTv.setText("还可输入" + leftSize + "字");
            }
        }
    }

    @OnClick(R.id.tv_btn_commit)
    public void clickCommit(View view) {
        String content = mEditText.getText().toString();
        // Empty or null input shows a tip and sends nothing.
        if (StringUtils.isEmptyOrNull(content)) {
            ToastUtils.show(context, R.string.text_feedback_null_tips);
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new WaitingDialog(context);
        }

        // Skipping show while the dialog is visible keeps a repeated tap from showing it twice.
        // The request itself is still sent on every tap that passes the empty check.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show("正在提交...");
        }

        String phone = User.getInstance().getPhone(context);
        ApiUrls.submitFeedback(context, phone, content, new CommitResponseCallback());
    }

    /**
     * Runs only after CALL_PHONE has been granted through the permission flow.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callServiceNum() {
        mServiceNumTv.callPhone();
    }

    /**
     * A plain denial and a never-ask-again denial go to the same handler, so the view reacts the
     * same way to both.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void onCallPermissionDenied() {
        mServiceNumTv.onPermissionRefused();
    }

    private class CommitResponseCallback extends BaseHttpCallback<Object> {

        @Override
        protected void onResponseSuccess(Object response) {
            // The mActivity check guards every path that touches the dialog. mLoadingDialog is
            // non-null here because clickCommit creates it before sending the request.
            if (mActivity != null) {
                mLoadingDialog.dismiss();
                ToastUtils.show(context, R.string.text_commit_success);

                // A new Handler binds to the looper of the calling thread, so finish runs on that
                // thread one second after the success toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }

        @Override
        protected void onResponseFail(Context context, String errCode, String errMsg) {
            // Base failure handling runs first, then the dialog is dismissed. The activity stays
            // open.
            super.onResponseFail(context, errCode, errMsg);
            if (mActivity != null) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        protected void onResponseError(Context context, String errorCode, String errMsg) {
            super.onResponseError(context, errorCode, errMsg);
            if (mActivity != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to FeedbackActivityPermissions, the same helper that started the
        // request from the callback set in initView.
        FeedbackActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that a still-pending response left open when the activity is
        // destroyed.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
