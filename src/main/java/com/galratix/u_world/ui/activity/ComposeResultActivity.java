/*
 * Shows the outcome of a compose request as either a success or a failure panel, chosen from the
 * page type in the launch arguments. readArguments stores the type, the prize id and, for success,
 * the name; initView inflates only the matching view stub and builds its holder; initData then
 * fills the success text. The success panel's button returns to the main page and posts an event
 * asking for the compose history, while the failure panel's button just closes this page.
 */
package com.galratix.u_world.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.entity.event.ComposeHistoryEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 合成商品结果信息展示页面
 */
public class ComposeResultActivity extends AppBaseActivity {

    private static final String TAG = ComposeResultActivity.class.getSimpleName();

    //页面跳转参数键名
    public static final int PAGE_TYPE_FAIL = 0; //合成失败页面
    public static final int PAGE_TYPE_SUCCESS = 1;//合成成功页面
    public static final String PAGE_TYPE_KEY = "pageTypeKey"; //value范围是PAGE_TYPE_SUCCESS、PAGE_TYPE_FAIL
    public static final String PRIZE_NAME_KEY = "prizeNameKey";
    public static final String PRIZE_ID_KEY = "prizeIdKey";

    //页面数据
    private int pageType = PAGE_TYPE_FAIL; //合成的结果类型
    private String prizeName;  //商品名称
    private int prizeId; //商品ID

    @BindView(R.id.stub_compose_success)
    public ViewStub mSuccessStub;

    @BindView(R.id.stub_compose_fail)
    public ViewStub mFailStub;

    private ComposeSuccessViewHolder successHolder;
    private ComposeFailViewHolder failHolder;

    private GameUrlLoader loader;

    @Override
    protected void readArguments(Bundle arguments) {
        prizeId = arguments.getInt(PRIZE_ID_KEY);
        // A missing type key reads as 0, which is PAGE_TYPE_FAIL, so any value other than 1 ends
        // up on the failure panel.
        pageType = arguments.getInt(PAGE_TYPE_KEY);
        if (pageType == PAGE_TYPE_SUCCESS) { //如果是成功的合成页面则获取商品名称
            prizeName = arguments.getString(PRIZE_NAME_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compose_result;
    }

    @Override
    protected void initView() {
        loader = new GameUrlLoader(context);

        if (pageType == PAGE_TYPE_SUCCESS) {
            //显示合成成功的页面
            showSuccessView();
        } else {
            //显示合成失败的页面
            showFailView();
        }
    }

    private void showSuccessView() {
        if (mSuccessStub != null) {
            mSuccessStub.inflate();
            View successChild = findView(R.id.layout_compose_success);
            successHolder = new ComposeSuccessViewHolder(successChild);
            // The stub is dropped after inflating, so a second call does nothing instead of
            // inflating again.
            mSuccessStub = null; //清除引用
        }
    }

    private void showFailView() {
        if (mFailStub != null) {
            mFailStub.inflate();
            View failChild = findView(R.id.layout_compose_fail);
            failHolder = new ComposeFailViewHolder(failChild);
            mFailStub = null; //清除引用
        }
    }

    @Override
    protected void initData() {
        //初始化合成成功页面的信息
        if (pageType == PAGE_TYPE_SUCCESS) {
            // successHolder is set only by showSuccessView, so this branch needs initView to have
            // run first with the same pageType; a null or empty name becomes the fixed fallback
            // text before it is formatted in.
            prizeName = StringUtils.isEmptyOrNull(prizeName) ? "该商品" : prizeName;
            String showDesc = String.format(getString(R.string.text_compose_success_desc), prizeName);
            successHolder.mDescTv.setText(showDesc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            // Hides any progress the loader may still be showing when the page goes away.
            loader.hideProgress();
        }
    }

    /**
     * 合成成功的View加载
     */
    public class ComposeSuccessViewHolder {

        @BindView(R.id.tv_compose_success_desc)
        public TextView mDescTv;

        public ComposeSuccessViewHolder(View successRoot) {
            ButterKnife.bind(this, successRoot);
        }

        /**
         * 查看合成记录的点击事件
         */
        @OnClick(R.id.tv_compose_record_btn)
        public void clickComposeRecord(View view) {
            // The return to MainActivity is started before the history event is posted.
            returnToPage(MainActivity.class); //返回到主页MainActivity
            //发送事件通知查看合成记录
            EventBus.getDefault().post(new ComposeHistoryEvent());
        }

    }

    /**
     * 合成失败的View加载
     */
    public class ComposeFailViewHolder {

        public ComposeFailViewHolder(View failRoot) {
            ButterKnife.bind(this, failRoot);
        }

        /**
         * 确认结束合成结果展示
         */
        @OnClick(R.id.tv_compose_fail_btn)
        public void clickConfirm(View view) {
            // Closing the page is the only effect; no result is passed back.
            finish();
        }

    }

}
