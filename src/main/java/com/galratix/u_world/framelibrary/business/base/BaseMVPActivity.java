/*
 * Activity base that pairs a screen with a presenter and implements the shared view callbacks for
 * a waiting dialog and toasts. onCreate asks the subclass for its presenter and attaches this
 * activity before the parent's onCreate runs, so the presenter and its model exist before the
 * parent's creation steps. onDestroy detaches the presenter after the parent's teardown and
 * dismisses any dialog still showing.
 */
package com.galratix.u_world.framelibrary.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.base.FrameBaseActivity;
import com.galratix.u_world.framelibrary.business.model.BaseModel;
import com.galratix.u_world.framelibrary.business.presenter.BasePresenter;
import com.galratix.u_world.framelibrary.business.view.MvpView;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

public abstract class BaseMVPActivity<V extends MvpView, M extends BaseModel> extends FrameBaseActivity implements MvpView {
    private static final String TAG = BaseMVPActivity.class.getSimpleName();

    protected BasePresenter<V, M> presenter;
    private WaitingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        // createPresenter may return null; then no view is attached and the detach in onDestroy is
        // skipped as well.
        if (presenter != null) {
            ((BasePresenter) presenter).attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading(String msg) {
        // A null or empty message shows nothing; otherwise one dialog instance is created lazily
        // and reused across calls.
        if (!StringUtils.isEmptyOrNull(msg)) {
            if (loadingDialog == null) {
                loadingDialog = new WaitingDialog(context);
            }
            // A dialog that is already showing is dismissed first, so the new message replaces the
            // old one.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show(msg);
        }
    }

    @Override
    public void dismissLoading() {
        // Creating the dialog here keeps the isShowing check from seeing null; a freshly made
        // dialog is not showing, so nothing is dismissed.
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(context);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        if (!StringUtils.isEmptyOrNull(message)) {
            ToastUtils.show(context, message);
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if(null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 子类实现创建presenter对象
     *
     * @return
     */
    protected abstract BasePresenter<V, M> createPresenter();

}
