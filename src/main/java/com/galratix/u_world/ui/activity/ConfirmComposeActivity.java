/*
 * Lets the user confirm composing a prize: it loads the prize and shipping addresses, shows the
 * contact block that fits the prize type, and sends the compose request. initView starts a
 * pull-to-refresh whose listener fetches the details; ComposeInfoCallback fills the prize view and
 * sets prizeType, addressId and addressState, which the click handlers read to decide what is
 * allowed. The confirm button checks the address and agreement box, shows a waiting dialog and
 * calls the compose API; ComposeResponseCallback opens the result page as success or failure.
 * Address changes arrive through EventBus and trigger a reload.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.refreshView.RefreshLayout;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.entity.AddressEntity;
import com.galratix.u_world.entity.ComposeRequestEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.event.ComposePrizeEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.framelibrary.view.minepage.MinePageRefreshHeader;
import com.galratix.u_world.view.ShowElementLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 确认合成页面
 */
public class ConfirmComposeActivity extends AppBaseActivity {

    private static final String TAG = ConfirmComposeActivity.class.getSimpleName();

    // 收货地址状态
    public static final int ADDRESS_STATE_NONE = 0;
    public static final int ADDRESS_STATE_CONTACT = 1;
    public static final int ADDRESS_STATE_PHONE = 2;
    public static final int ADDRESS_STATE_FULL = 3;

    //页面参数传递的键
    public static final String PRIZE_ID_KEY = "prizeIdKey";
    private int prizeId;

    //页面数据
    private int addressState = ADDRESS_STATE_NONE;//地址填写的状态(0:没有；1：页面只留客服热线；2：快递用手机号；3：完整的收货地址)
    /**
     * Prize type from the server: 1 means phone, 2 hotline, 3 full address; it picks both the view
     * and addressState.
     */
    private int prizeType;
    private int addressId; //获取该用户设置的收货地址的ID
    private String prizeName; //奖品名称

    private WaitingDialog loadingDialog; //合成奖品的等待窗口

    @BindView(R.id.layout_page_parent)
    public LinearLayout mParentLayout;

    @BindView(R.id.layout_user_address)
    public LinearLayout mAddressLayout;

    @BindView(R.id.tv_address_title)
    public TextView mAddressTitleTv;

    @BindView(R.id.tv_no_address)
    public TextView mNoAddressTv;

    @BindView(R.id.layout_info)
    public LinearLayout mUserInfoLayout;

    @BindView(R.id.tv_user_name)
    public TextView mUserNameTv;

    @BindView(R.id.tv_user_num)
    public TextView mUserNumTv;

    @BindView(R.id.tv_user_address)
    public TextView mAddressTv;

    @BindView(R.id.iv_address_edit)
    public ImageView mAddressEditIv;

    @BindView(R.id.layout_refresh_confirm_compose)
    public RefreshLayout mRefreshLayout;

    @BindView(R.id.iv_goods_image)
    public ImageView mGoodsImage;

    @BindView(R.id.tv_goods_title)
    public TextView mGoodsTitle;

    @BindView(R.id.layout_compose_stuff)
    public ShowElementLayout mShowElementLayout;

    @BindView(R.id.layout_compose_agreement)
    public LinearLayout mAgreementLayout;

    @BindView(R.id.cb_compose_agreement)
    public CheckBox mAgreementCb;

    @BindView(R.id.tv_compose_agreement)
    public TextView mAgreementTv;

    @BindView(R.id.tv_compose_confirm_btn)
    public TextView mConfirmBtn;

    @Override
    protected void readArguments(Bundle arguments) {
        prizeId = arguments.getInt(PRIZE_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_compose;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_confirm_compose_title;
    }

    @Override
    protected void initView() {
        // Registration comes before autoRefresh so address events are received from the start;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        mRefreshLayout.setRefreshHeader(new MinePageRefreshHeader());//刷新头部
        mRefreshLayout.setRefreshListener(new RefreshListener());//刷新监听
        // autoRefresh starts the first load through RefreshListener.onRefresh, and
        // ComposeInfoCallback stops the spinner when the response arrives.
        mRefreshLayout.autoRefresh();//自动刷新

        // Hidden until the first response decides which contact block the prize type needs.
        hideAddress();//开始隐藏收货地址，默认为隐藏状态
    }

    /**
     * 隐藏收货地址信息
     */
    private void hideAddress() {
        // Leaves only the no-address hint visible and hides the agreement row along with the
        // address views.
        mAddressTitleTv.setVisibility(View.GONE);
        mNoAddressTv.setVisibility(View.VISIBLE);
        mUserInfoLayout.setVisibility(View.GONE);
        mAddressLayout.setVisibility(View.GONE);
        mAgreementLayout.setVisibility(View.GONE);
    }

    /**
     * 仅显示联系信息
     */
    private void showContactOnly() {
        mAddressTitleTv.setVisibility(View.VISIBLE);
        mNoAddressTv.setVisibility(View.GONE);
        mUserInfoLayout.setVisibility(View.VISIBLE);
        //联系人为空不显示
        mUserNameTv.setVisibility(View.GONE);
        mUserNumTv.setVisibility(View.VISIBLE);
        // Contact-only prizes show a fixed hotline number and pickup text rather than any address
        // data, so this view needs no AddressEntity.
        mUserNumTv.setText("400-000-0000");
        // Left gravity here because the number is shown alone; showFullAddress sets right gravity
        // when the name is also shown.
        mUserNumTv.setGravity(Gravity.LEFT);
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddressTv.setVisibility(View.VISIBLE);
        mAddressTv.setText("本商品需上门自提，请联系客服");
        //地址信息只能显示为展示状态
        mAddressEditIv.setVisibility(View.GONE);
        //展示合成需要的协议
        mAgreementLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 以手机号的方式进行邮寄
     */
    private void showPhoneDelivery(AddressEntity address) {
        mAddressTitleTv.setVisibility(View.VISIBLE);
        mNoAddressTv.setVisibility(View.GONE);
        mUserInfoLayout.setVisibility(View.VISIBLE);
        //联系人为空不显示
        mUserNameTv.setVisibility(View.GONE);
        mUserNumTv.setVisibility(View.VISIBLE);
        // Only the phone is taken from the address; name and street are not shown for this
        // delivery type.
        mUserNumTv.setText(address.getPhone());
        mUserNumTv.setGravity(Gravity.LEFT);
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddressTv.setVisibility(View.VISIBLE);
        mAddressTv.setText("您的电子商品将以短信形式发送到该手机号码，请注意查收");
        //地址信息只能显示为展示状态
        mAddressEditIv.setVisibility(View.GONE);
        //展示合成需要的协议
        mAgreementLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示完整的地址信息
     */
    private void showFullAddress(AddressEntity address) {

        mAddressTitleTv.setVisibility(View.VISIBLE);
        mNoAddressTv.setVisibility(View.GONE);
        mUserInfoLayout.setVisibility(View.VISIBLE);

        mUserNameTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(address.getName());
        mUserNumTv.setVisibility(View.VISIBLE);
        mUserNumTv.setGravity(Gravity.RIGHT);
        mUserNumTv.setText(address.getPhone());

        mAddressLayout.setVisibility(View.VISIBLE);
        mAddressTv.setVisibility(View.VISIBLE);
        mAddressTv.setText(address.getAddress());
        // Only this state shows the edit icon, and clickAddressEdit acts only in
        // ADDRESS_STATE_FULL.
        mAddressEditIv.setVisibility(View.VISIBLE);

        mAgreementLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to do here: all data comes from the refresh started in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * 点击前往编辑收货地址页面
     */

    @OnClick(R.id.layout_address_parent)
    public void clickAddress(View view) {
        //在没有设置不同的收获地址的情况下,可以选择前往创建地址,否则只能进入编辑页面
        if (addressState == ADDRESS_STATE_NONE) {
            // Tapping the address area does anything only when no address is set; in the other
            // states it is display only.
            openActivity(ReceiveAddressEditActivity.class); //前往创建收货地址
        }
    }

    /**
     * 点击编辑地址信息
     */
    @OnClick(R.id.iv_address_edit)
    public void clickAddressEdit(View view) {
        if (addressState == ADDRESS_STATE_FULL) {
            openActivity(ReceiveAddressActivity.class); //前往查看收货地址列表
        }
    }

    /**
     * 点击复选框选择
     */
    @OnClick(R.id.layout_agreement_check_box)
    public void clickAgreementCb(View view) {
        // The row toggles the box; clickConfirmBtn later reads isChecked to allow the request.
        mAgreementCb.setChecked(!mAgreementCb.isChecked());
    }

    /**
     * 点击前往免责声明界面
     */

    @OnClick(R.id.tv_compose_agreement)
    public void clickAgreement(View view) {
        //获取免责声明相关的界面
        new GameUrlLoader(context).requestUrl("免责声明", new GameUrlLoader.ResultCallback() {
            @Override
            public void onResult(String url) {
                // The callback may arrive after the page is gone, so mActivity is checked; only a
                // non-empty value beginning with http opens the web page, other results are
                // dropped silently.
                if (mActivity != null && !StringUtils.isEmptyOrNull(url) && url.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WebViewActivity.SHOW_URL_KEY, url);
                    bundle.putString(WebViewActivity.PAGE_TITLE_KEY, "免责声明");
                    openActivity(WebViewActivity.class, bundle);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures are only logged; the user sees no message.
                Logger.log(TAG, "获取确认合成页面的免责协议链接失败" + errorMessage);
            }
        });
    }

    /**
     * 点击前往合成奖品
     */
    @OnClick(R.id.tv_compose_confirm_btn)
    public void clickConfirmBtn(View view) {
        // Both checks matter: a state other than NONE can still have addressId 0, since the id
        // comes straight from the first list entry; for example state CONTACT with an entry whose
        // id is 0 is still refused.
        if (addressState == ADDRESS_STATE_NONE || addressId == 0) {
            ToastUtils.show(context, "请先填写收货地址");
            return;
        }
        if (!mAgreementCb.isChecked()) {
            ToastUtils.show(context, "请勾选免责协议");
            return;
        }

        //加载合成加载条
        if (loadingDialog == null) {
            // The dialog is created once and reused on later taps.
            loadingDialog = new WaitingDialog(context);
        }
        loadingDialog.show("");

        //发出合成的请求
        ApiUrls.compoundPrize(context, prizeId, addressId, new ComposeResponseCallback());
    }

    /**
     * 当用户填写的地址信息发生变化的时候修改展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEntity event) {
        // The display changes at once. A new address arrives with id 0, so the page then reloads
        // and takes addressState and addressId from the server's answer.
        if (prizeType == 3) {
            // Prize type 2 and any other type only reload; the event's address is not drawn.
            showFullAddress(event);
        } else if (prizeType == 1) {
            showPhoneDelivery(event);
        }
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //取消事件订阅
        // The dialog is dismissed if still showing so it does not outlive the page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 展示确认合成页面的具体实现
     */
    private class ComposeInfoCallback extends BaseHttpCallback<ComposeRequestEntity> {

        @Override
        protected void onResponseSuccess(ComposeRequestEntity response) {
            bindComposeInfo(response);
        }

        protected void bindComposeInfo(ComposeRequestEntity data) {
            // A response after the page is gone is ignored; this early return also skips
            // refreshComplete.
            if (mActivity == null) {
                return;
            }

            //进行具体信息的填充
            if (data != null) {
                //获取基本信息
                PrizeRequestEntity prizeDetail = data.getCompoundPrize();
                if (prizeDetail != null) {
                    //显示奖品基本信息
                    prizeName = prizeDetail.getPrizename();
                    ImageLoader.loadImage(context, prizeDetail.getImagesurl(), mGoodsImage, R.drawable.bg_prize_default);
                    String prizeName = StringUtils.isEmptyOrNull(prizeDetail.getPrizename()) ? "" : prizeDetail.getPrizename();
                    mGoodsTitle.setText(prizeName);

                    //显示需要的元素组信息
                    mShowElementLayout.setItemDistance(15);
                    mShowElementLayout.setProgressShow(false);
                    // The cast narrows the progress value to int; any fraction is dropped, for
                    // example 37.9 becomes 37.
                    mShowElementLayout.showElements(prizeDetail.getElements(), (int) prizeDetail.getCollectProgress(), true);

                    //设置地址信息
                    prizeType = prizeDetail.getPrizetype();
                    List<AddressEntity> addresses = data.getShipaddresses();
                    if (addresses != null && addresses.size() != 0) {
                        //默认选取第一个地址信息进行展示
                        AddressEntity address = addresses.get(0);
                        // Only the first entry is used; a null entry is replaced by an empty
                        // entity so the getters below can be called.
                        if (address == null) {
                            address = new AddressEntity(); //避免异常情况的出现
                        }

                        // addressId is taken before the type check, so it is set even for prize
                        // types that show no address.
                        addressId = address.getId();

                        // Type 3 needs a full postal address, type 1 only a phone, type 2 only the
                        // hotline; any other type leaves addressState and the views as they were.
                        if (prizeType == 3) {
                            //邮寄的方式则发送完整的收获地址
                            addressState = ADDRESS_STATE_FULL;
                            showFullAddress(address);
                        } else if (prizeType == 1) {
                            //不需要收货地址，只需要手机号码
                            addressState = ADDRESS_STATE_PHONE;
                            showPhoneDelivery(address);
                        } else if (prizeType == 2) {
                            //不需要收货地址，只显示客服热线
                            addressState = ADDRESS_STATE_CONTACT;
                            showContactOnly();
                        }

                    } else if (prizeType == 3 || prizeType == 1) {
                        //没有任何联系方式和邮寄地址，此时需要重新保存
                        addressState = ADDRESS_STATE_NONE;
                        // Reached only with an empty or missing list for types 3 and 1; other
                        // types with no addresses keep the earlier addressState, addressId and
                        // views.
                        hideAddress();
                    }
                }
            }

            if (mRefreshLayout != null) {
                // Ends the pull-to-refresh even when the data or its prize detail was null.
                mRefreshLayout.refreshComplete();
            }
        }

        @Override
        protected void onResponseFail(Context context, String resultCode, String message) {
            // The base handler runs first; the refresh is stopped on both fail and error so the
            // spinner does not stay up after a failed load.
            super.onResponseFail(context, resultCode, message);
            if (mRefreshLayout != null) {
                mRefreshLayout.refreshComplete();
            }
        }

        @Override
        protected void onResponseError(Context context, String resultCode, String message) {
            super.onResponseError(context, resultCode, message);
            if (mRefreshLayout != null) {
                mRefreshLayout.refreshComplete();
            }
        }
    }

    private class ComposeResponseCallback extends BaseHttpCallback<Object> {

        @Override
        protected void onResponseSuccess(Object response) {
            // Checked first so a late response on a closed page opens nothing.
            if (mActivity == null) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            ToastUtils.show(context, "合成成功");

            Bundle bundle = new Bundle();
            // prizeName is the raw name from the last successful load, possibly null; the result
            // page replaces a null or empty one.
            bundle.putString(ComposeResultActivity.PRIZE_NAME_KEY, prizeName);
            bundle.putInt(ComposeResultActivity.PAGE_TYPE_KEY, ComposeResultActivity.PAGE_TYPE_SUCCESS);
            bundle.putInt(ComposeResultActivity.PRIZE_ID_KEY, prizeId);
            openActivity(ComposeResultActivity.class, bundle);

            //发送合成奖品的事件
            ComposePrizeEvent event = new ComposePrizeEvent();
            // Posted after opening the result page, carrying only the prize id.
            event.setPrizeId(prizeId);
            EventBus.getDefault().post(event);
        }

        @Override
        protected void onResponseFail(Context context, String resultCode, String message) {
            // Unlike success, the base handler runs before the mActivity check, so it runs even
            // after the page is gone.
            super.onResponseFail(context, resultCode, message);

            if (mActivity == null) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            //进行失败展示
            Bundle bundle = new Bundle();
            // The failure bundle carries no prize id, so the result page reads 0 for it; the name
            // is passed but that page reads it only for success.
            bundle.putInt(ComposeResultActivity.PAGE_TYPE_KEY, ComposeResultActivity.PAGE_TYPE_FAIL);
            bundle.putString(ComposeResultActivity.PRIZE_NAME_KEY, prizeName);

            openActivity(ComposeResultActivity.class, bundle);
        }

        @Override
        protected void onResponseError(Context context, String resultCode, String message) {
            super.onResponseError(context, resultCode, message);
            if (mActivity == null) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            //进行失败展示
            Bundle bundle = new Bundle();
            // Same failure page as onResponseFail; error and fail are handled identically here.
            bundle.putInt(ComposeResultActivity.PAGE_TYPE_KEY, ComposeResultActivity.PAGE_TYPE_FAIL);
            bundle.putString(ComposeResultActivity.PRIZE_NAME_KEY, prizeName);

            openActivity(ComposeResultActivity.class, bundle);
        }
    }

    /**
     * 下拉刷新监听
     */
    private class RefreshListener implements RefreshLayout.OnRefreshListener {
        /**
         * Each pull, and each autoRefresh from initView or onEvent, fetches prize details and
         * addresses again with a fresh ComposeInfoCallback.
         */
        @Override
        public void onRefresh() {
            //请求刷新
            ApiUrls.queryShipAddressAndPrizeDetail(context, prizeId, new ComposeInfoCallback());
        }
    }

}
