/*
 * Shows the user's shipping address and opens the edit screen for it. loadAddress queries the
 * server behind a waiting dialog. It shows the first address returned, shows the no-data layout
 * when the reply is null or the request fails, and opens the edit screen directly when the list is
 * empty. Tapping the address stores it as JSON in the User singleton and opens the edit screen
 * with a flag. An AddressEntity posted on EventBus is shown at once and then reloaded from the
 * server.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.entity.AddressEntity;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveAddressActivity extends AppBaseActivity {

    private static final String TAG = ReceiveAddressActivity.class.getSimpleName();
    @BindView(R.id.layout_receive_address)
    public LinearLayout mShowDataLayout;
    @BindView(R.id.layout_address_no_data)
    public LinearLayout mNoDataLayout;
    @BindView(R.id.tv_address_list_name)
    public TextView mNameTv;
    @BindView(R.id.tv_address_list_phone)
    public TextView mPhoneTv;
    @BindView(R.id.tv_address_list_address)
    public TextView mAddressTv;
    private AddressEntity addressEntity;
    private WaitingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_address;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_receive_address_title1;
    }

    @Override
    protected void initData() {
        // Registration is paired with the unregister in onDestroy and is needed for
        // onEvent(AddressEntity) to receive updates.
        EventBus.getDefault().register(this);
        loadingDialog = new WaitingDialog(context);
    }

    @Override
    protected void initListener() {
        loadAddress();
    }

    private void loadAddress() {
        loadingDialog.show("");
        ApiUrls.queryShipAddressByUserId(context, new ListApiCallback<AddressEntity>() {
            @Override
            protected void onListSuccess(List<AddressEntity> result) {
                if (rootView == null) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // A null reply shows the no-data layout, a non-empty list shows its first address
                // only, and an empty list opens the edit screen without changing the layouts here.
                if (result == null) {
                    showNoAddress();
                } else {
                    if (result.size() > 0) {
                        addressEntity = result.get(0);
                        showAddress();
                    } else {
                        openActivity(ReceiveAddressEditActivity.class);
                    }
                }

            }

            @Override
            protected void onResponseFail(Context context, String code, String msg) {
                super.onResponseFail(context, code, msg);
                if (rootView == null) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On any failure the no-data layout is shown, even if an address was displayed
                // before; it carries the tv_re_get button that retries loadAddress.
                showNoAddress();
            }

            @Override
            protected void onResponseError(Context context, String code, String msg) {
                super.onResponseError(context, code, msg);
                if (rootView == null) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showNoAddress();
            }
        });
    }

    private void showAddress() {
        mNoDataLayout.setVisibility(View.GONE);
        mShowDataLayout.setVisibility(View.VISIBLE);

        mNameTv.setText(addressEntity.getName());
        mPhoneTv.setText(addressEntity.getPhone());
        mAddressTv.setText(addressEntity.getAddress());
    }

    private void showNoAddress() {
        mNoDataLayout.setVisibility(View.VISIBLE);
        mShowDataLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_re_get)
    public void clickReGet(View view) {
        loadAddress();
    }

    @OnClick(R.id.layout_receive_address)
    public void clickReceiveAddress(View view) {
        Bundle bundle = new Bundle();
        if (addressEntity != null) {
            // serializeNulls writes null fields as explicit JSON nulls. The entity goes through
            // the User singleton, and the bundle only carries the flag; with no loaded address the
            // bundle is empty and the edit screen opens without the flag.
            Gson gson = new GsonBuilder().serializeNulls().create();
            User.getInstance().setJsonStr(gson.toJson(addressEntity));
            bundle.putBoolean(ReceiveAddressEditActivity.HAS_ENTITY_KEY, true);
        }

        openActivity(ReceiveAddressEditActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEntity entity) {
        // The received entity is shown immediately, and then the list is fetched again, which
        // replaces it with the server's first address.
        addressEntity = entity;
        showAddress();

        loadAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing and clearing the dialog here also makes the null checks in late callbacks
        // skip it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
