/*
 * Runs the world page: a status-bar spacer, a scrolling notice bar with a pop-up dialog, coin and
 * experience counts, a gold-coin overlay, and a horizontal strip of recommended prizes that always
 * ends with a "more" entry. Two requests feed it: the home-page call fills notices, counts and
 * overlay coins, and the recommend call rebuilds the prize list in place before the adapter is
 * told to refresh. Each request has a busy flag that is set before the call goes out and cleared
 * on every callback path, so triggers from first layout, visible resume, login change or
 * refreshPage are dropped while one is in flight. The button handlers check login where needed,
 * fetch an H5 URL and open it in a web page.
 */
package com.galratix.u_world.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseFragment;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.cache.GoldCoinOverlay;
import com.galratix.u_world.entity.GoldCoinEntity;
import com.galratix.u_world.entity.MainPageEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.statistics.share.ShareBuilder;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.PrizeDetailsActivity;
import com.galratix.u_world.ui.activity.PrizeListActivity;
import com.galratix.u_world.ui.activity.WebViewActivity;
import com.galratix.u_world.view.autoScrollView.NoticeItem;
import com.galratix.u_world.view.autoScrollView.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：世界页面</p>
 */
public class FragmentWorld extends AppBaseFragment{

    /**
     * Tag for the coin/experience layout; setLayoutTags applies it and the two tags below to their
     * views, and all three are public constants.
     */
    public static final String NUMBER_LAYOUT_TAG = "numberLayout";
    /*** 探索秘籍按钮布局TAG*/
    public static final String RIGHT_BOOK_TAG = "rightBook";
    /*** 右侧按钮布局TAG*/
    public static final String RIGHT_BTN_TAG = "rightBtn";

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = FragmentWorld.class.getSimpleName();

    /*** 顶部占位View*/
    @BindView(R.id.view_page_top)
    public View mPageTopView;

    /**
     * Root layout: the coin overlay is built on it, and its first global layout pass starts the
     * home-page request.
     */
    @BindView(R.id.layout_world_parent)
    public RelativeLayout mParentLayout;
    /*** 公告自动滚动栏*/
    @BindView(R.id.view_auto_vertical)
    public VerticalScrollTextView mNoticeView;
    /*** 金币和经验布局*/
    @BindView(R.id.layout_number_parent)
    public LinearLayout mNumberLayout;
    /*** 页面显示的金币个数*/
    @BindView(R.id.tv_world_coin)
    public TextView mCoinTv;
    /*** 页面显示的经验个数*/
    @BindView(R.id.tv_world_experience)
    public TextView mExperienceTv;
    /*** 探索秘籍布局*/
    @BindView(R.id.layout_explore_book)
    public RelativeLayout mExploreLayout;
    /*** 右侧按钮布局*/
    @BindView(R.id.layout_right_btn_parent)
    public LinearLayout mRightBtnLayout;

    /*** 奖品recycler*/
    @BindView(R.id.recycler_show_goods)
    public RecyclerView mRecyclerView;

    /*** 轮播公告数据*/
    private List<NoticeItem> noticeItems = new ArrayList<>();
    /*** 金币动画*/
    private GoldCoinOverlay goldCoinView;
    /*** 公告弹窗*/
    private BaseDialog noticeDialog;

    /*** 奖品数据*/
    private List<PrizeShowEntity> prizeList = new ArrayList<>();
    /*** 奖品展示的适配器*/
    private PrizeAdapter prizeAdapter;

    /*** 页面没有数据的时候，自动添加默认的奖品个数*/
    private static final int DEFAULT_PRIZE_COUNT = 3;

    /**
     * Busy flags. Each is set just before its request goes out and cleared in that request's
     * success, fail and error callbacks; while one is true, calling the matching request method
     * only logs and returns.
     */
    private boolean isMainPageRequesting = false;
    private boolean isPrizeRequesting = false;

    /*** H5地址获取器*/
    private GameUrlLoader h5UrlLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world;
    }

    @Override
    protected void initView(View view) {
        //根据状态栏高度设置顶部View的高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPageTopView.getLayoutParams();
        // Only the height on the existing params object is changed and setLayoutParams is not
        // called, so the new height takes effect when the spacer is next laid out.
        lp.height = StatusBarUtils.getStatusBarHeight(context);
        //初始化h5地址获取器
        h5UrlLoader = new GameUrlLoader(context);
        //公告点击事件
        mNoticeView.setOnItemClickListener(new NoticeClickListener());
        //初始化金币动画
        goldCoinView = new GoldCoinOverlay(context, mParentLayout);
        //金币收取回调
        goldCoinView.setListener(new CoinCollectCallback());
        //设置布局TAG
        setLayoutTags();
        //添加布局监听事件来执行网络请求
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once, on the root's first layout pass, so the overlay is attached after the
            // parent has been measured; the logged-out prompt and the home-page request follow it.
            @Override
            public void onGlobalLayout() {
                //只监听一次
                mParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //附着金币视图
                goldCoinView.attach();
                //未登录的时候，需要设置界面显示
                if (!User.getInstance().isLogin(context))
                    showLoggedOutView();
                //请求一次首页
                requestMainPage();
            }
        });
    }

    /**
     * Re-issues both requests each time this hook runs; the busy flags drop any that are still
     * outstanding.
     */
    @Override
    protected void onVisibleResume() {
        requestPageData();
    }

    /**
     * Before any response the strip holds three placeholders plus the more entry, four rows in
     * all. The adapter is built on this same list, which the prize callback later clears and
     * refills before calling notifyDataSetChanged.
     */
    @Override
    protected void initData() {
        //添加默认的奖品
        addDefaultPrizes();
        //添加更多商品的入口
        addMorePrizeItem();
        //初始化奖品数据recycler
        initPrizeRecycler();
        //初始化请求推荐商品数据
        requestPrizeList();
    }

    //---------------------------------------界面状态管理------------------------------------------

    private void requestPageData() {
        //请求奖品列表
        requestPrizeList();
        //未登录的时候，设置未登录显示
        if (!User.getInstance().isLogin(context)) {
            // Zeroes the counts and shows the login prompt at once, before the home-page response
            // returns.
            showLoggedOutView();
        }
        //刷新公告和其它信息
        requestMainPage();
    }

    /**
     * Tags the three layouts with the public tag constants above.
     */
    private void setLayoutTags() {
        mNumberLayout.setTag(NUMBER_LAYOUT_TAG);
        mExploreLayout.setTag(RIGHT_BOOK_TAG);
        mRightBtnLayout.setTag(RIGHT_BTN_TAG);
    }

    /**
     * Used on first layout, on resume and on logout: both counts read "0", and the overlay shows
     * its default view keyed "unLoginView" with the login hint text.
     */
    private void showLoggedOutView() {
        //清空首页上数据
        mCoinTv.setText("0");
        mExperienceTv.setText("0");
        //没有登录的情况下，需要显示登录界面，提示用户登录
        goldCoinView.showDefaultView("unLoginView", getString(R.string.text_coin_un_login));
    }

    //------------------------------------------网络模块-------------------------------------------

    private void requestMainPage() {
        // A second call while a request is outstanding is dropped after a log line, not queued;
        // MainPageCallback clears the flag.
        if (isMainPageRequesting) {
            Logger.log(TAG, "=====\u6b63\u5728\u8bf7\u6c42\u9996\u9875\u6570\u636e=====\u300b");
            return;
        }
        isMainPageRequesting = true;
        ApiUrls.getHomePageInfo(context, new MainPageCallback());
    }

    /**
     * Rebuilds noticeItems from scratch, one item per bean with its title and content, and an
     * empty bean list leaves it empty. Positions reported by the notice view's click index into
     * this same list.
     */
    private void showNotices(List<MainPageEntity.NoticeBean> noticeBeans) {
        noticeItems.clear();
        for (MainPageEntity.NoticeBean notice : noticeBeans) {
            NoticeItem item = new NoticeItem();
            item.setTitle(notice.getTitle());
            item.setContent(notice.getContent());
            noticeItems.add(item);
        }
        // When the notice view is unbound only the view update is skipped; noticeItems is still
        // refilled.
        if (mNoticeView != null) {
            mNoticeView.setViews(noticeItems);
        }
    }

    /**
     * The dialog is built once and reused; later calls only swap the title and content text.
     */
    private void showNoticeDialog(String noticeContent, String noticeTitle) {
        if (noticeDialog == null) {
            noticeDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_notice)
                    .setOnClick(R.id.tv_notice_dialog_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击隐藏弹窗
                            noticeDialog.dismiss();
                        }
                    })
                    .fullWidth()
                    .create();
        }
        // If the dialog is already up it is dismissed and shown again, so the new text appears in
        // a fresh show.
        noticeDialog.setViewText(R.id.tv_notice_title, noticeTitle);
        noticeDialog.setViewText(R.id.tv_show_notice, noticeContent);
        if (noticeDialog.isShowing())
            noticeDialog.dismiss();
        noticeDialog.show();
    }

    private void showCoinInfo(MainPageEntity entity) {
        //刷新页面金币和经验个数
        mCoinTv.setText(entity.getPrice());
        mExperienceTv.setText(entity.getExperience());
    }

    /**
     * Same guard as the home-page request; PrizeRequestCallback clears this flag on every outcome.
     */
    private void requestPrizeList() {
        if (isPrizeRequesting) {
            Logger.log(TAG, "=====\u6b63\u5728\u8bf7\u6c42\u63a8\u8350\u5217\u8868\u6570\u636e=====\u300b");
            return;
        }
        isPrizeRequesting = true;
        //请求推荐列表接口
        ApiUrls.queryRecommendPrizeList(context, new PrizeRequestCallback());
    }

    /**
     * Handles the home-page response; each of its three outcomes clears isMainPageRequesting
     * before anything else.
     */
    private class MainPageCallback extends BaseHttpCallback<MainPageEntity> {

        @Override
        protected void onResponseSuccess(MainPageEntity result) {
            handleMainPage(result);
        }

        @Override
        protected void onResponseFail(Context context, String code, String tip) {
            super.onResponseFail(context, code, tip);
            //设置请求结束
            isMainPageRequesting = false;

            // Only when the overlay holds no coins; coins already shown stay after a failed
            // refresh. As on success, a logged-out user gets the login prompt.
            if (goldCoinView.getCoinCount() == 0) {
                showNoCoinView();
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String message) {
            super.onResponseError(context, code, message);
            //设置请求结束
            isMainPageRequesting = false;

            // Same rule as the fail path: the no-coin view replaces the overlay only while it
            // holds zero coins.
            if (goldCoinView.getCoinCount() == 0) {
                showNoCoinView();
            }
        }

        /**
         * With a non-null entity, notices are replaced when present and the counts are always
         * refreshed. If there is at least one coin, each becomes a GoldCoinEntity whose text and
         * size come from its price and whose id is its production id, and the method returns. For
         * example, coins priced 5 and 8 give overlay coins showing "5" and "8". A null entity, or
         * a null or empty coin list, falls through to the no-coin view.
         */
        protected void handleMainPage(MainPageEntity entity) {
            //设置请求结束
            isMainPageRequesting = false;

            // The flag is cleared before this check, so a response that arrives when unbinder is
            // null still lets the next request go out, and no bound view is touched.
            if (unbinder == null) return;

            if (entity != null) {
                //设置公告数据
                List<MainPageEntity.NoticeBean> notices = entity.getNotice();
                if (notices != null)
                    showNotices(notices);
                //展示用户金币和经验数
                showCoinInfo(entity);
                List<MainPageEntity.GoldCoinBean> coins = entity.getGoldCoin();
                if (coins != null && coins.size() > 0) {
                    List<GoldCoinEntity> entities = new ArrayList<>();
                    for (MainPageEntity.GoldCoinBean coin : coins) {
                        GoldCoinEntity item = new GoldCoinEntity();
                        item.setShowText(String.valueOf(coin.getPrice()));
                        item.setId(coin.getProductionId());
                        item.setCoinSize(coin.getPrice());
                        entities.add(item);
                    }
                    goldCoinView.setCoins(entities);
                    return;
                }
            }
            showNoCoinView();
        }

        /**
         * Chooses by the current login state: logged-out users get the overlay's login view,
         * logged-in users get its growing view.
         */
        private void showNoCoinView() {
            //没有获取到金币：未登录显示登录界面，已登录显示成长界面
            if (!User.getInstance().isLogin(context)) {
                goldCoinView.showLoginView();
            } else {
                goldCoinView.showGrowingView();
            }
        }
    }

    /**
     * Overlay callbacks: a collected coin replaces the coin count text with the string the overlay
     * passes, and a failure is only logged with the coin id.
     */
    private class CoinCollectCallback implements GoldCoinOverlay.CoinListener {

        @Override
        public void onCoinCollected(String coinSize) {
            if (unbinder != null) {
                mCoinTv.setText(coinSize);
            }
        }

        @Override
        public void onCoinFailed(String coinId, String errorMsg) {
            Logger.log(TAG, "\u91d1\u5e01\u6536\u53d6\u5931\u8d25(" + coinId + ")\uff1a" + errorMsg);
        }
    }

    // 获取推荐奖品列表
    private class PrizeRequestCallback extends ListApiCallback<PrizeRequestEntity> {

        /**
         * Rebuilds the shared prizeList in place: one row per returned prize, or the three
         * placeholders when the list is null or empty, then the more entry last. Five prizes give
         * six rows; none give four. The parameter shadows the field, hence the qualified
         * FragmentWorld.this.prizeList.
         */
        @Override
        protected void onListSuccess(List<PrizeRequestEntity> prizeList) {
            //设置请求结束
            isPrizeRequesting = false;

            // The flag is cleared first; after that, nothing is changed while unbinder is null.
            if (unbinder == null) return;

            FragmentWorld.this.prizeList.clear();
            if (prizeList != null) {
                if (prizeList.size() > 0) {
                    //添加正常的商品
                    addPrizes(prizeList);
                } else {
                    //添加默认商品
                    addDefaultPrizes();
                }
            } else {
                //添加默认商品
                addDefaultPrizes();
            }
            //添加最后一个查看更多奖品的入口
            addMorePrizeItem();
            //刷新页面
            prizeAdapter.notifyDataSetChanged();
        }

        /**
         * Fail and error only clear the flag, so the rows already shown stay as they were.
         */
        @Override
        protected void onResponseFail(Context context, String code, String message) {
            super.onResponseFail(context, code, message);
            //设置请求结束
            isPrizeRequesting = false;
        }

        @Override
        protected void onResponseError(Context context, String code, String message) {
            super.onResponseError(context, code, message);
            //设置请求结束
            isPrizeRequesting = false;
        }
    }

    //-------------------------------------------数据处理------------------------------------------

    private void addPrizes(List<PrizeRequestEntity> requestPrizes) {
        // Appends only: each entity is converted by PrizeShowEntity.getShowEntity with 0L as the
        // second argument. onListSuccess clears the list before calling this.
        for (PrizeRequestEntity entity : requestPrizes) {
            prizeList.add(PrizeShowEntity.getShowEntity(entity, 0L));
        }
    }

    /**
     * Appends three placeholder rows of the default type, each with an empty name and the default
     * drawable; bindItem gives them no click listener.
     */
    private void addDefaultPrizes() {
        for (int i = 0; i < DEFAULT_PRIZE_COUNT; i++) {
            PrizeShowEntity entity = new PrizeShowEntity(PrizeShowEntity.ITEM_TYPE_ITEM_DEFAULT);
            entity.setDefaultImageRes(R.drawable.bg_prize_default);
            entity.setPrizeName("");
            prizeList.add(entity);
        }
    }

    /**
     * Both initData and onListSuccess append this after the other rows, so the more entry is
     * always the final row.
     */
    private void addMorePrizeItem() {
        //添加更多的奖品入口
        PrizeShowEntity moreItem = new PrizeShowEntity(PrizeShowEntity.ITEM_TYPE_ITEM_MORE);
        prizeList.add(moreItem);
    }

    //-------------------------------------初始化Recycler视图--------------------------------------

    private void initPrizeRecycler() {
        //设置横向
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the prizes a single sideways-scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        prizeAdapter = new PrizeAdapter(context, prizeList, new PrizeItemTypeProvider());
        mRecyclerView.setAdapter(prizeAdapter);
    }

    //----------------------------------------界面点击监听-----------------------------------------

    @OnClick(R.id.tv_explore_book)
    public void clickExploreBook(View view) {
        //统计ID点击
        ShareBuilder.from(getActivity()).trackEvent("mainPageClickId", "clickExploreBook");
        //获取探索秘籍地址
        h5UrlLoader.requestUrl("\u63a2\u7d22\u79d8\u7c4d", new GameUrlLoader.ResultCallback() {
            // Opens the explore page only while unbinder is set, passing the URL unchanged with
            // the explore-book title; a failed fetch is only logged.
            @Override
            public void onResult(String url) {
                if (unbinder == null) return;
                Bundle bundle = new Bundle();
                bundle.putString(WebViewActivity.SHOW_URL_KEY, url);
                bundle.putString(WebViewActivity.PAGE_TITLE_KEY, getString(R.string.text_explore_book_title));
                openActivity(WebViewActivity.class, bundle);
            }

            @Override
            public void onError(String adName, String errorMessage) {
                //获取探索秘籍URL时出错
                Logger.log(TAG, "======H5Url\u83b7\u53d6\u5931\u8d25=====\u300b" + errorMessage);
            }
        });
    }

    /**
     * A logged-out user is sent to SMS login and no URL is fetched. When logged in, the fetched
     * URL is opened with the user's id, token and invite code added.
     */
    @OnClick(R.id.tv_up_level_task)
    public void clickUpLevelTask(View view) {
        //统计ID点击
        ShareBuilder.from(getActivity()).trackEvent("mainPageClickId", "clickUpTask");
        //判断登录
        if (checkLoginOrPrompt()) {
            //获取任务列表地址
            h5UrlLoader.requestUrl("\u4efb\u52a1\u5217\u8868", new GameUrlLoader.ResultCallback() {
                @Override
                public void onResult(String url) {
                    if (unbinder == null) return;
                    // The query is added by plain concatenation: a fetched url of /task becomes
                    // /task?u=<id>&token=<token>&code=<invite>.
                    String showUrl = url + "?u=" + User.getInstance().getUserId(context) + "&token=" + User.getInstance().getToken(context) + "&code=" + User.getInstance().getInviteCode(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(WebViewActivity.SHOW_URL_KEY, showUrl);
                    bundle.putString(WebViewActivity.PAGE_TITLE_KEY, getString(R.string.text_up_level_task_title));
                    openActivity(WebViewActivity.class, bundle);
                }

                @Override
                public void onError(String adName, String errorMessage) {
                    //获取任务列表URL时出错
                    Logger.log(TAG, "======H5Url\u83b7\u53d6\u5931\u8d25=====\u300b" + errorMessage);
                }
            });
        }
    }

    /**
     * Like the task button, this opens its screen only for a logged-in user; otherwise
     * checkLoginOrPrompt starts the login screen.
     */
    @OnClick(R.id.tv_world_collect_stuff)
    public void clickCollectStuff(View view) {
        //统计ID点击
        ShareBuilder.from(getActivity()).trackEvent("mainPageClickId", "clickCollectStuff");
        if (checkLoginOrPrompt()) {
            openActivity(CollectStuffActivity.class);
        }
    }

    /**
     * Login re-requests the home page, which replaces the counts and coins. Logout clears the
     * counts and shows the login prompt without any request.
     */
    public void onLoginStateChanged(boolean isLogin) {
        //登录状态改变
        if (isLogin) {
            //请求首页信息
            requestMainPage();
        } else {
            showLoggedOutView();
        }
    }

    /**
     * Public entry to the same refresh that runs on visible resume.
     */
    public void refreshPage() {
        requestPageData();
    }

    /**
     * 判断是否登录，未登录时跳转到登录界面
     */
    public boolean checkLoginOrPrompt() {
        // Returns false after starting the login screen, so callers stop there.
        boolean isLogin;
        if (!User.getInstance().isLogin(context)) {
            openActivity(LoginSMSActivity.class);
            isLogin = false;
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    //------------------------------------------公告栏类-------------------------------------------

    private class NoticeClickListener implements VerticalScrollTextView.OnItemClickListener {

        /**
         * position indexes noticeItems, the list last handed to the view in showNotices; a null
         * item shows no dialog.
         */
        @Override
        public void onNoticeClick(int position) {
            //统计ID点击
            ShareBuilder.from(getActivity()).trackEvent("mainPageClickId", "clickNotice");
            //点击公告条目
            NoticeItem item = noticeItems.get(position);
            if (item != null) {
                //显示提示框提示公告内容
                showNoticeDialog(item.getContent(), item.getTitle());
            }
        }
    }

    //--------------------------------------奖品item相关处理-------------------------------------------

    private class PrizeItemTypeProvider implements ItemTypeResolver<PrizeShowEntity> {

        /**
         * Only the more type gets its own layout; regular prizes and placeholders share the prize
         * layout, and bindItem tells them apart.
         */
        @Override
        public int getItemLayoutId(PrizeShowEntity entity, int position) {
            if (entity.getItemType() == PrizeShowEntity.ITEM_TYPE_ITEM_MORE) {
                return R.layout.layout_item_word_prize_more;
            }
            //默认展示正常商品的item
            return R.layout.layout_item_word_prize;
        }
    }

    /**
     * Binds each prize row by type; the listener set here is a PrizeClickListener holding that
     * row's entity.
     */
    private class PrizeAdapter extends CommonRecyclerAdapter<PrizeShowEntity> {

        public PrizeAdapter(Context context, List<PrizeShowEntity> datas, ItemTypeResolver<PrizeShowEntity> typeResolver) {
            super(context, datas, typeResolver);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, PrizeShowEntity item) {
            // Types 2 and 0 get click listeners; placeholders (3) bind a name and image and clear
            // the listener a recycled prize row left, and any other type binds nothing.
            final int itemType = item.getItemType();
            if (itemType == PrizeShowEntity.ITEM_TYPE_ITEM_MORE) {
                //设置点击事件
                holder.setOnItemClickListener(new PrizeClickListener(item));
            } else if (itemType == PrizeShowEntity.ITEM_TYPE_ITEM) {
                //正常的需要展示名称和图片
                holder.setText(R.id.tv_prize_name, item.getPrizeName());
                //展示奖品图片
                holder.setImagePath(R.id.iv_prize_image, new ViewHolder.ImageLoadCallback(item.getImageThumbUrl()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String imageUrl) {
                        ImageLoader.loadImage(context, imageUrl, imageView);
                    }
                });
                //设置点击事件
                holder.setOnItemClickListener(new PrizeClickListener(item));
            } else if (itemType == PrizeShowEntity.ITEM_TYPE_ITEM_DEFAULT) {
                //默认的空名称
                holder.setText(R.id.tv_prize_name, item.getPrizeName());
                //默认的图片
                ImageView imageView = (ImageView) holder.getView(R.id.iv_prize_image);
                // Placeholders use their local drawable id, not the image loader, because they
                // carry no image URL.
                imageView.setImageResource(item.getDefaultImageRes());
                holder.setOnItemClickListener(null);
            }
        }
    }

    /**
     * Keeps the entity bound when the listener was created; the click branches on its type.
     */
    private class PrizeClickListener implements View.OnClickListener {

        private PrizeShowEntity prize;

        public PrizeClickListener(PrizeShowEntity prize) {
            this.prize = prize;
        }

        @Override
        public void onClick(View v) {
            int prizeType = prize.getItemType();
            // params is built on every click but used only in the regular-prize branch.
            Map<String, String> params = new HashMap<>();
            params.put("prizeId", String.valueOf(prize.getPrizeId()));
            params.put("prizeName", prize.getPrizeName());
            switch (prizeType) {
                case PrizeShowEntity.ITEM_TYPE_ITEM_MORE:
                    //统计ID点击
                    ShareBuilder.from(getActivity()).trackEvent("mainPrizeClickId", "clickPrizeMore");
                    //点击奖品，跳转到查看更多的界面
                    openActivity(PrizeListActivity.class);
                    break;
                case PrizeShowEntity.ITEM_TYPE_ITEM:
                    //统计ID点击
                    ShareBuilder.from(getActivity()).trackEvent("mainPrizeClickId", params);
                    //点击正常的奖品，跳转到奖品详情界面
                    Bundle bundle = new Bundle();
                    // The details screen receives getId() under PRIZE_ID_KEY, while the tracking
                    // params above use getPrizeId(); the two come from different getters.
                    bundle.putInt(PrizeDetailsActivity.PRIZE_ID_KEY, prize.getId());
                    openActivity(PrizeDetailsActivity.class, bundle);
                    break;
                // Reached by any type other than more and regular. Because bindItem gives
                // placeholders no listener, a click here is only tracked and logged.
                default:
                    //统计ID点击
                    ShareBuilder.from(getActivity()).trackEvent("mainPrizeClickId", "clickPrizeDefault");
                    Logger.log(TAG, "==========\u70b9\u51fb\u4e0d\u505a\u4efb\u4f55\u5904\u7406==========>");
                    break;
            }
        }
    }

    //------------------------------------------释放工作-------------------------------------------

    @Override
    public void onDestroyView() {
        // Releases the overlay, drops the dialog so showNoticeDialog builds a new one, and hides
        // any progress the URL loader shows. initView creates a new overlay and loader each time
        // it runs.
        super.onDestroyView();
        if (goldCoinView != null)
            goldCoinView.release();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (h5UrlLoader != null)
            h5UrlLoader.hideProgress();
    }
}
