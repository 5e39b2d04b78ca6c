/*
 * Shows and edits the current user's profile: avatar, user id, nickname, auth state and sex, all
 * read from the User singleton by refreshUserInfo. A tap on the avatar checks storage and camera
 * permissions and opens an image picker. The chosen image is compressed and then uploaded: a
 * CompressEvent's path, or the original path when compression throws, goes to uploadHeader. A
 * successful upload or a sex choice posts a UserInfoEvent on EventBus, which this activity also
 * receives, so the views reload from User. Nickname, real name and address rows open their own
 * screens, and onDestroy removes the EventBus registration made in initData and closes any open
 * dialog.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.view.CircleImageView;
import com.galratix.u_world.entity.event.UserInfoEvent;
import com.galratix.u_world.framelibrary.common.ImageCompressor;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.framelibrary.entity.event.CompressEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.gallery.dialog.ImageSelectDialog;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.event.SelectImageEvent;
import com.galratix.u_world.view.SexSelector;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserInfoActivity extends AppBaseActivity {
    private static final String TAG = UserInfoActivity.class.getSimpleName();

    // 200 KB
    public static final long MAX_HEADER_SIZE = 200 * 1024;

    @BindView(R.id.iv_user_header)
    public CircleImageView mHeaderIv;
    @BindView(R.id.tv_auth_state)
    public TextView mAuthStateTv;
    @BindView(R.id.tv_user_nick_name)
    public TextView mUserNicknameTv;
    @BindView(R.id.tv_user_sex)
    public TextView mSexTv;
    @BindView(R.id.tv_user_code)
    public TextView mUserCodeTv;

    private ImageSelectDialog imagePicker;
    private SexSelector sexSelector;
    private WaitingDialog loadingDialog;

    private ImageCompressor imageCompressor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Fills every profile view once from User; later updates come through the UserInfoEvent
        // subscriber.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        ImageLoader.loadImage(context, User.getInstance().getUserHeader(context), mHeaderIv, R.drawable.icon_header);

        String userCode = String.valueOf(User.getInstance().getUserId(context));
        mUserCodeTv.setText(userCode);

        String nickName = User.getInstance().getNickName(context);
        mUserNicknameTv.setText(nickName);

        String authStateStr = User.getInstance().getAuthStr();
        mAuthStateTv.setText(authStateStr);

        String sexStr = User.getInstance().getSexStr();
        mSexTv.setText(sexStr);
        // Once sex is set, the row's compound drawables are removed, matching clickSex, which
        // ignores taps from then on.
        if (User.getInstance().isSetSex()) {
            mSexTv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_user_info_title;
    }

    @Override
    protected void initData() {
        // Registering here lets the three onEvent subscribers run on the main thread until
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.layout_user_header)
    public void clickUserHead(View view) {
        UserInfoActivityPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void showImagePicker() {
        // The picker is created once and reused, while the aspect values, request code 1 and a
        // fresh camera path are set on every show. Example: a show at 12345 ms uses the camera
        // path userHeader_12345.jpg.
        if (imagePicker == null) {
            imagePicker = new ImageSelectDialog(context);
        }
        imagePicker.setAspectX(29);
        imagePicker.setAspectY(18);
        String path = "userHeader_" + System.currentTimeMillis() + ".jpg";
        imagePicker.setRequestCode(1)
                .setCameraPath(path)
                .showDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectImageEvent event) {
        List<GalleryEntity> selectedList = event.getSelectImageList();

        Logger.info(TAG, "====拍照或图库返回====>" + selectedList);

        // Only the first selected image is used; a null or empty list does nothing.
        if (selectedList != null && selectedList.size() > 0) {
            GalleryEntity entity = selectedList.get(0);
            String path = entity.getFilePath();

            if (loadingDialog == null) {
                loadingDialog = new WaitingDialog(context);
            }
            // The loading dialog stays up until the upload callback dismisses it on success,
            // failure or error.
            loadingDialog.show("正在处理...");

            if (imageCompressor == null) {
                imageCompressor = new ImageCompressor(context);
            }
            // If compression throws, the uncompressed file is uploaded instead.
            try {
                imageCompressor.compress(path);
            }catch (Exception e) {
                Logger.info(TAG, "图片压缩出现异常：" + e.getMessage() + "\nCause：" + e.getCause());
                e.printStackTrace();
                uploadHeader(path);
            }
        }
    }

    /**
     * Uploads the compressed image path that the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompressEvent event) {
        String path = event.getImagePath();
        uploadHeader(path);
    }

    private void uploadHeader(String processPath) {
        ApiUrls.updateAvatar(context, new File(processPath), new HeaderUploadCallback());
    }

    private class HeaderUploadCallback extends BaseHttpCallback<UserInfoEntity> {
        @Override
        protected void onResponseSuccess(UserInfoEntity entity) {
            handleUploadResult(entity);
        }

        /**
         * Skipped entirely when mActivity is null. On success the compressor's cache is cleared,
         * the new avatar URL is stored in User and shown, and a UserInfoEvent refreshes the rest
         * of the page.
         */
        protected void handleUploadResult(UserInfoEntity userInfoEntity) {
            if (mActivity != null) {
                imageCompressor.clearCache();
                String headerUrl = userInfoEntity.getHeadurl();
                User.getInstance().setUserHeader(context, headerUrl);

                ImageLoader.loadImage(context, headerUrl, mHeaderIv, R.drawable.icon_header);
                EventBus.getDefault().post(new UserInfoEvent());

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String message) {
            super.onResponseFail(context, code, message);
            // Failure and error only close the loading dialog, so the shown and stored avatar stay
            // as before.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String message) {
            super.onResponseError(context, code, message);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No picker yet, e.g. the page was recreated while the camera was open.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.layout_nick_name)
    public void clickNickname(View view) {
        openActivity(NickNameActivity.class);
    }

    @OnClick(R.id.layout_real_name)
    public void clickRealName(View view) {
        openActivity(RealNameActivity.class);
    }

    @OnClick(R.id.layout_sex)
    public void clickSex(View view) {
        // Sex can be chosen only once; after it is set, a tap does nothing.
        if (!User.getInstance().isSetSex()) {
            if (sexSelector == null) {
                sexSelector = new SexSelector(context);
            }

            sexSelector.show(new SexSelector.SexSelectListener() {
                @Override
                public void onSexSelected(String sexStr) {
                    // The posted event reaches this activity's own UserInfoEvent subscriber, which
                    // re-reads the profile from User.
                    EventBus.getDefault().post(new UserInfoEvent());
                }

                @Override
                public void onSexFailed(String errorCode, String message) {

                }
            });
        }
    }

    @OnClick(R.id.layout_receive_address)
    public void clickReceiveAddress(View view) {
        openActivity(ReceiveAddressActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent event) {
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity, and each open dialog is
        // then dismissed so its window does not outlive the page.
        EventBus.getDefault().unregister(this);

        if (imagePicker != null && imagePicker.isDialogShowing()) {
            imagePicker.dismissDialog();
        }

        if (sexSelector != null && sexSelector.isDialogShowing()) {
            sexSelector.dismissDialogs();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
