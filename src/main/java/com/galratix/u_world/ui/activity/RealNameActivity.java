/*
 * Shows and submits the user's real-name verification. If the User singleton reports the user as
 * authenticated, the stored name and ID card are shown read-only and the confirm button is hidden;
 * otherwise the fields start empty and editable. Confirming checks that the name and ID card are
 * filled in and that the ID card is valid, then shows a reusable dialog that echoes both values.
 * The dialog's confirm button sends them to the server, and a successful reply updates User,
 * switches the screen to read-only and posts UserInfoEvent.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.IdCardUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.entity.event.UserInfoEvent;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;

import org.greenrobot.eventbus.EventBus;

public class RealNameActivity extends AppBaseActivity {

    private static final String TAG = RealNameActivity.class.getSimpleName();

    @BindView(R.id.tv_real_name)
    public EditText mNameEt;

    @BindView(R.id.tv_real_name_ID)
    public EditText mIDEt;

    @BindView(R.id.tv_real_name_btn)
    public TextView mConfirmBtn;

    public BaseDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_real_name_title;
    }

    @Override
    protected void initData() {
        // The screen state depends only on the singleton's auth flag at creation time.
        if (User.getInstance().isAuth()) {
            showAuthedInfo();

        } else {
            showEditableInfo();
        }
    }

    private void showAuthedInfo() {
        mNameEt.setEnabled(false);
        mNameEt.setText(User.getInstance().getRealName());

        mIDEt.setEnabled(false);
        mIDEt.setText(User.getInstance().getIdCards());

        mConfirmBtn.setVisibility(View.GONE);
    }

    private void showEditableInfo() {
        mNameEt.setEnabled(true);
        mNameEt.setText(null);

        mNameEt.setText(null);
        mIDEt.setEnabled(true);
        mIDEt.setText(null);

        mConfirmBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.tv_real_name_btn)
    public void clickConfirm(View v) {
        String name = mNameEt.getText().toString();
        String idCard = mIDEt.getText().toString();

        // The checks run in order and only the first failing one shows a toast, so an empty name
        // is reported even when the ID card is also bad.
        if (StringUtils.isEmptyOrNull(name)) {
            ToastUtils.show(context, "姓名不能为空");

        } else if (StringUtils.isEmptyOrNull(idCard)) {
            ToastUtils.show(context, "身份证号不能为空");

        } else if (!IdCardUtils.isValidIdCard(idCard)) {
            ToastUtils.show(context, "身份证号不合法，请重新输入");

        } else {
            showConfirmDialog();
        }
    }

    // 确认修改
    private void showConfirmDialog() {
        final String name = mNameEt.getText().toString();
        final String idCard = mIDEt.getText().toString();

        // The dialog is built once and reused. Later calls only refresh its two text views with
        // the current input before showing it.
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_real_name_confirm)
                    .setOnClick(R.id.tv_dialog_update, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .setOnClick(R.id.tv_dialog_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the dialog is reused, so read the current input rather than the first one
                            ApiUrls.updateIdcardAndName(context, mIDEt.getText().toString(),
                                    mNameEt.getText().toString(), new RealNameResponseCallback());
                        }
                    })
                    .fullWidth()
                    .create();
        }

        confirmDialog.setViewText(R.id.tv_dialog_real_name, name);
        confirmDialog.setViewText(R.id.tv_dialog_ID, idCard);
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that is still showing, so it is not left attached to the destroyed
        // activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private class RealNameResponseCallback extends BaseHttpCallback<UserInfoEntity> {

        @Override
        protected void onResponseSuccess(UserInfoEntity data) {
            handleAuthSuccess(data);
        }

        protected void handleAuthSuccess(UserInfoEntity result) {
            // When rootView is null the reply is ignored and nothing is updated.
            if (rootView == null) {
                return;
            }

            // The server's returned name and ID card are stored, not the typed values, along with
            // the auth state, before the screen switches to read-only.
            User.getInstance().setRealName(result.getMemberName());
            User.getInstance().setIdCards(result.getIdcards());
            User.getInstance().setAuthState("0");

            ToastUtils.show(context, "实名认证成功");

            // The request is only sent from the dialog, so confirmDialog has been created by the
            // time this runs.
            confirmDialog.dismiss();
            showAuthedInfo();
            // Subscribers elsewhere learn through this event that the user's info has changed.
            EventBus.getDefault().post(new UserInfoEvent());
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            super.onResponseError(context, code, msg);
        }
    }
}
