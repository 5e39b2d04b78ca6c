/*
 * Edits an existing delivery address or creates a new one. The form is filled from stored JSON
 * when the launch arguments say an address exists, and it is saved through ApiUrls.addShipAddress.
 * readArguments sets hasEntity before initData reads it. addressEntity is the working copy that
 * initData, the ChooseCityEvent subscriber and the save handler all update. On a successful save
 * the callback posts addressEntity on EventBus and finishes the page after a delay; the
 * registration made in initListener is removed in onDestroy.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.entity.AddressEntity;
import com.galratix.u_world.entity.event.ChooseCityEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收货地址编辑页面,可修改和新增收货地址，这个页面有两种操作方式
 * 1.点击添加,需要新添加一个收货地址，根据获取的省市的id及名称调保存的接口
 * 2.编辑已有的地址，需要修改收货人姓名，联系电话，地址信息
 */
public class ReceiveAddressEditActivity extends AppBaseActivity {
    private static final String TAG = ReceiveAddressEditActivity.class.getSimpleName();
    /**
     * Boolean argument key: true means edit mode, and false or absent means a new address.
     */
    public static final String HAS_ENTITY_KEY = "hasEntityKey";

    @BindView(R.id.tv_address_name)
    public EditText mNameEt;//姓名
    @BindView(R.id.tv_address_phone)
    public EditText mPhoneEt;//电话
    @BindView(R.id.tv_address_choose)
    public TextView mChooseTv;//选择的省市
    @BindView(R.id.et_address_details)
    public EditText mAddressEt;//详细地址信息

    private boolean hasEntity;  //是否有地址信息,
    /**
     * Stays 0 for a new address; in edit mode it carries the loaded entity's id into the save
     * request.
     */
    private int addressId;
    /**
     * Starts as an empty entity, so the event handler and the region check work even when nothing
     * was loaded.
     */
    private AddressEntity addressEntity = new AddressEntity();
    private WaitingDialog loadingDialog;

    @Override
    protected void readArguments(Bundle arguments) {
        hasEntity = arguments.getBoolean(HAS_ENTITY_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_address_edit;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_receive_address_edit_title;
    }

    @Override
    protected void initData() {
        if (hasEntity) {    //编辑
            // The address to edit is read as a JSON string held on the User singleton, not from
            // the launch arguments.
            String addressJson = User.getInstance().getJsonStr();
            // With no stored JSON the form stays empty and addressId stays 0, so the save request
            // is sent with id 0.
            if (StringUtils.isEmptyOrNull(addressJson)) return;
            addressEntity = new GsonBuilder().serializeNulls().create().fromJson(addressJson,AddressEntity.class);
            // Falls back to an empty entity so the getters below are never called on null.
            if (addressEntity == null) {
                addressEntity = new AddressEntity();
            }
            addressId = addressEntity.getId();
            fillForm();
        }
    }

    private void fillForm() {
        mNameEt.setText(addressEntity.getName());
        moveCursorToEnd(mNameEt);
        mPhoneEt.setText(addressEntity.getPhone());
        moveCursorToEnd(mPhoneEt);
        updateRegionText();
        mAddressEt.setText(addressEntity.getAddress());
        moveCursorToEnd(mAddressEt);
    }

    /**
     * Shows the province and city names joined with no separator, or a prompt when both are empty;
     * for example, province "A" with a null city gives "A".
     */
    private void updateRegionText() {
        String provinceName  = addressEntity.getProvinceName();
        if (StringUtils.isEmptyOrNull(provinceName)) {
            provinceName = "";
        }
        String cityName = addressEntity.getCityName();
        if (StringUtils.isEmptyOrNull(cityName)) {
            cityName = "";
        }
        // Nulls were replaced by empty strings above, so this is true only when both names are
        // empty.
        if (StringUtils.isEmptyOrNull(provinceName + cityName)) {
            provinceName = "请选择";
        } else {
            provinceName += cityName;
        }
        mChooseTv.setText(provinceName);
    }

    private void moveCursorToEnd(EditText editText) {
        // The selection index equals the text length, which puts the cursor after the last
        // character.
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    protected void initListener() {
        // Without this registration the ChooseCityEvent sent by the city picker would not reach
        // onEvent.
        EventBus.getDefault().register(this);
    }


    @OnClick(R.id.layout_choose_city)
    public void clickChooseCity(View view){
        openActivity(ChooseCityActivity.class);
    }

    /**
     * The checks run in form order (name, phone, region, detail address), and the first failure
     * shows a toast and stops. No text is trimmed, so whitespace-only input passes.
     */
    @OnClick(R.id.tv_real_name_btn)
    public void clickSaveAddress(View view){
        String nameStr = mNameEt.getText().toString();
        String phoneStr = mPhoneEt.getText().toString();
        String addressStr = mAddressEt.getText().toString();
        if (StringUtils.isEmptyOrNull(nameStr)) {
            ToastUtils.show(context, "收货人姓名不能为空");
            return;
        }
        if (StringUtils.isEmptyOrNull(phoneStr)) {
            ToastUtils.show(context, "收货人联系电话不能为空");
            return;
        }
        if (!isRegionComplete()) {
            ToastUtils.show(context, "请选择所在地区");
            return;
        }
        if (StringUtils.isEmptyOrNull(addressStr)) {
            ToastUtils.show(context, "收货地址不能为空");
            return;
        }
        // The dialog is created on the first save and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(context);
        }
        loadingDialog.show("");
        // Province and city codes and names come from addressEntity, set either by loading or by
        // onEvent; the empty string fills an argument the form does not collect.
        ApiUrls.addShipAddress(context,nameStr,phoneStr,addressStr,
                "", addressId, addressEntity.getProvinceCode(),
                addressEntity.getProvinceName(), addressEntity.getCityCode(), addressEntity.getCityName(),
                new SaveAddressCallback());
        // The form values are copied into addressEntity so the entity posted by the success
        // callback carries what was entered.
        addressEntity.setName(nameStr);
        addressEntity.setPhone(phoneStr);
        addressEntity.setAddress(addressStr);
    }
    /**
     * Handles the save response: every outcome closes the loading dialog, but only success
     * notifies subscribers and closes the page.
     */
    private class SaveAddressCallback extends BaseHttpCallback<Object> {

        @Override
        protected void onResponseSuccess(Object response) {
            // A null mUnbinder means the views are gone, so a late response is dropped.
            if (mUnbinder == null) {
                return;
            }
            ToastUtils.show(context, "保存成功");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            EventBus.getDefault().post(addressEntity);//保存成功则通过eventBus发送保存后的地址
            // The 1000 ms delay lets the success toast appear before the page closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }

        @Override
        protected void onResponseFail(Context context, String responseCode, String errorMessage) {
            super.onResponseFail(context, responseCode, errorMessage);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onResponseError(Context context, String errorCode, String errorMessage) {
            super.onResponseError(context, errorCode, errorMessage);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Delivered on the main thread, so updating the entity and the TextView happens there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseCityEvent event){
        Logger.log(TAG, "=====================ChooseCityEvent====================>");
        addressEntity.setProvinceCode(event.getProvinceCode());
        addressEntity.setProvinceName(event.getProvinceName());
        addressEntity.setCityCode(event.getCityCode());
        addressEntity.setCityName(event.getCityName());
        updateRegionText();
    }

    /**
     * All four region fields must be non-empty, so a province chosen without a city fails.
     */
    private boolean isRegionComplete() {
        if (addressEntity == null
                || StringUtils.isEmptyOrNull(addressEntity.getProvinceCode())
                || StringUtils.isEmptyOrNull(addressEntity.getProvinceName())
                || StringUtils.isEmptyOrNull(addressEntity.getCityCode())
                || StringUtils.isEmptyOrNull(addressEntity.getCityName())) {
            return false;
        } else {
            return  true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from being delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
