/*
 * Lets the user edit their nickname and save it to the server. The save button rejects blank input
 * with a toast. Otherwise it shows a reused waiting dialog and calls ApiUrls.updateNickname. On
 * success, the returned nickname is written to the local User singleton, a UserInfoEvent is posted
 * on the default EventBus and the activity finishes. On fail or error, only the dialog is
 * dismissed, so the user stays on the screen and can try again.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.editText.CleanableEditText;
import com.galratix.u_world.entity.event.UserInfoEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 昵称修改界面
 *
 */
public class NickNameActivity extends AppBaseActivity {

    private static final String TAG = NickNameActivity.class.getSimpleName();

    @BindView(R.id.et_nickname)
    public CleanableEditText mNicknameEt;

    /**
     * Created on the first save and reused for later saves. onDestroy dismisses it if it is still
     * open.
     */
    private WaitingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_modify_nickname_title;
    }

    @Override
    protected void initView() {
        // Sets the icon the field shows for clearing its text.
        mNicknameEt.setClearDrawable(ContextCompat.getDrawable(context, R.drawable.icon_delete));
    }

    @Override
    protected void initData() {

    }

    // 保存昵称的点击事件
    @OnClick(R.id.tv_modify_nickname_btn)
    public void clickSaveNickname() {
        // The text is sent as it was typed, without trimming.
        final String nickname = mNicknameEt.getText().toString();
        if (StringUtils.isEmptyOrNull(nickname)) {
            ToastUtils.show(context, "请输入昵称");
        } else {
            if (loadingDialog == null) {
                loadingDialog = new WaitingDialog(context);
            }
            loadingDialog.show("正在处理...");
            ApiUrls.updateNickname(context, nickname, new BaseHttpCallback<UserInfoEntity>() {
                @Override
                protected void onResponseSuccess(UserInfoEntity response) {
                    // The server's nickname is what gets stored, not the local text that was sent.
                    onNicknameSaved(response);
                }

                // The nickname is stored in User before the event is posted, so handlers that read
                // User.getInstance() find the new value.
                protected void onNicknameSaved(UserInfoEntity userInfo) {
                    // When rootView is null, the server result is neither stored locally nor
                    // announced.
                    if (rootView != null) {
                        // 更新到本地
                        User.getInstance().setNickName(NickNameActivity.this.context, userInfo.getNickname());
                        ToastUtils.show(NickNameActivity.this.context, "修改成功");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // 发送更新界面的事件
                        EventBus.getDefault().post(new UserInfoEvent());
                        // The screen closes only after the event is posted. On failure it stays
                        // open with the text intact.
                        finish();
                    }
                }

                @Override
                protected void onResponseFail(Context context, String errorCode, String errorMessage) {
                    // Only the waiting dialog is handled here. Anything else about the failure is
                    // left to the base callback.
                    super.onResponseFail(context, errorCode, errorMessage);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                protected void onResponseError(Context context, String errorCode, String errorMessage) {
                    super.onResponseError(context, errorCode, errorMessage);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            // Runs as soon as the request is issued, before any response has arrived.
            Logger.log(TAG, "点击保存" + nickname);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a waiting dialog that is still open when the activity is destroyed, for example
        // while a request is in flight.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
