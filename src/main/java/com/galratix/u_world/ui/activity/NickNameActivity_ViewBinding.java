/*
 * Connects NickNameActivity's mNicknameEt field and its save button to the views in the layout. It
 * routes button clicks to clickSaveNickname and undoes both links on unbind.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.editText.CleanableEditText;

public class NickNameActivity_ViewBinding implements Unbinder {
    private NickNameActivity target;

    /**
     * Held so that unbind can remove the click listener from the button again.
     */
    private View modifyNicknameBtn;

    @UiThread
    public NickNameActivity_ViewBinding(NickNameActivity target) {
        // The one-argument form looks views up anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
        this.target = target;

        View view;
        target.mNicknameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mNicknameEt'", CleanableEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_modify_nickname_btn, "method 'clickSaveNickname'");
        modifyNicknameBtn = view;
        // DebouncingOnClickListener ignores further clicks for a short moment after one is
        // handled, which keeps a quick double tap from sending two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSaveNickname();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NickNameActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNicknameEt = null;

        // Removing the listener drops the button's reference to the activity through the click
        // handler.
        modifyNicknameBtn.setOnClickListener(null);
        modifyNicknameBtn = null;
    }
}
