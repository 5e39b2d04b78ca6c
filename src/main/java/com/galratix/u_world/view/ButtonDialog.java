/*
 * Bottom sheet of share buttons that sends one web-page share, with link, title, description and
 * an image-URL thumbnail, to the tapped platform. Callers use create, the chained setters and
 * show; the fields are read only when a platform is tapped. Each tap builds fresh beans and runs
 * ShareBuilder with a PanelShareCallback, which closes the sheet once the share ends and forwards
 * every event to the caller's callback when one is set.
 */
package com.galratix.u_world.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.statistics.share.ShareBuilder;
import com.galratix.u_world.statistics.share.bean.ImageShareBean;
import com.galratix.u_world.statistics.share.bean.WebShareBean;
import com.galratix.u_world.statistics.share.callback.ShareCallback;
import com.galratix.u_world.statistics.share.platform.ShareInfo;

/**
 * 分享面板：点击平台按钮，以网页形式（标题、内容、缩略图、链接）分享到该平台。
 * 面板在分享结束（成功、失败或取消）时关闭，结果转给设置的ShareCallback。
 * context须为Activity
 */
public class ButtonDialog {

    private Activity activity;
    private BaseDialog dialog;

    private String title;
    private String content;
    private String image;
    private String url;
    private ShareCallback callback;

    /**
     * 按钮监听，BaseDialog只弱引用它，故作为成员持有
     */
    private View.OnClickListener platformClickListener = new PlatformClickListener();

    /**
     * Field initialisers run before this body, so platformClickListener is already set when it is
     * handed to setOnClick. All six buttons share it, and PlatformClickListener tells them apart
     * by view id.
     */
    private ButtonDialog(Activity activity) {
        this.activity = activity;
        dialog = new BaseDialog.Builder(activity)
                .setLayoutId(R.layout.layout_dialog_share)
                .setOnClick(R.id.tv_share_wx, platformClickListener)
                .setOnClick(R.id.tv_share_wx_circle, platformClickListener)
                .setOnClick(R.id.tv_share_qq, platformClickListener)
                .setOnClick(R.id.tv_share_qzone, platformClickListener)
                .setOnClick(R.id.tv_share_sina, platformClickListener)
                .setOnClick(R.id.tv_share_cancel, platformClickListener)
                .fromBottom(true)
                .fullWidth()
                .create();
    }

    /**
     * The cast means a non-Activity context throws ClassCastException here rather than later.
     */
    public static ButtonDialog create(Context context) {
        return new ButtonDialog((Activity) context);
    }

    /**
     * 分享标题
     */
    public ButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 分享描述文字
     */
    public ButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 缩略图地址
     */
    public ButtonDialog setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * 分享链接
     */
    public ButtonDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Optional; a null callback is allowed because PanelShareCallback checks before each forward.
     */
    public ButtonDialog setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Does nothing if the sheet is already showing, so repeated calls are harmless.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Does nothing if the sheet is already closed, so the end callbacks and the cancel button may
     * both call it.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the field values at tap time and passes nulls through unchanged. It wraps whichever
     * callback is set at that moment in a new PanelShareCallback.
     */
    private void share(ShareInfo platform) {
        ImageShareBean thumb = new ImageShareBean();
        thumb.setImageUrl(image);

        WebShareBean web = new WebShareBean();
        web.setUrl(url);
        web.setTitle(title);
        web.setDesc(content);
        web.setThumb(thumb);

        ShareBuilder.from(activity)
                .setContent(web)
                .setPlatform(platform)
                .setCallback(new PanelShareCallback(callback))
                .share();
    }

    private class PlatformClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_share_wx) {
                share(ShareInfo.WX);
            } else if (id == R.id.tv_share_wx_circle) {
                share(ShareInfo.WX_CIRCLE);
            } else if (id == R.id.tv_share_qq) {
                share(ShareInfo.QQ);
            } else if (id == R.id.tv_share_qzone) {
                share(ShareInfo.QZONE);
            } else if (id == R.id.tv_share_sina) {
                share(ShareInfo.SINA);
            } else if (id == R.id.tv_share_cancel) {
                // Cancel only closes the sheet; the caller's callback hears nothing.
                dismiss();
            }
        }
    }

    /**
     * 分享结束时关闭面板，并把结果转给分享时设置的回调
     */
    private class PanelShareCallback implements ShareCallback {

        /**
         * May be null; every forward checks it first.
         */
        private ShareCallback target;

        PanelShareCallback(ShareCallback target) {
            this.target = target;
        }

        /**
         * Start leaves the sheet open; only the error, cancel and result events close it.
         */
        @Override
        public void onStartShare(ShareInfo shareInfo) {
            if (target != null) {
                target.onStartShare(shareInfo);
            }
        }

        @Override
        public void onShareError(ShareInfo shareInfo, Throwable throwable) {
            // The sheet is closed before the caller is told, so the callback sees it already
            // dismissed.
            dismiss();
            if (target != null) {
                target.onShareError(shareInfo, throwable);
            }
        }

        @Override
        public void onShareCancel(ShareInfo shareInfo) {
            dismiss();
            if (target != null) {
                target.onShareCancel(shareInfo);
            }
        }

        @Override
        public void onShareResult(ShareInfo shareInfo) {
            dismiss();
            if (target != null) {
                target.onShareResult(shareInfo);
            }
        }
    }
}
