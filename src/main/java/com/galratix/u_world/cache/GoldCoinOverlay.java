/*
 * Floats up to MAX_COINS tappable coin views over a home-screen layout, at random spots inside an
 * outline traced around three tagged child views, and shows a single placeholder view when there
 * are no coins. attach() registers on EventBus and builds the outline, and setCoins compares the
 * new list with the cached views, rebinds them in order and queues the surplus. Each queued coin
 * is positioned on a pool thread and then posted as an event, so placeCoin adds it on the main
 * thread, and an AddCoinViewEvent moves the queue on. A tap sends one collect request at a time
 * and removes the coin on success.
 */
package com.galratix.u_world.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.PathHitUtils;
import com.galratix.u_world.baselibrary.utils.RandomUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ThreadPoolUtils;
import com.galratix.u_world.entity.GoldCoinEntity;
import com.galratix.u_world.entity.event.AddCoinViewEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.statistics.share.ShareBuilder;
import com.galratix.u_world.ui.activity.LoginSMSActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 金币飞窗管理器 (Manager)。
 * 管理首页金币 View 的创建、定位、碰撞检测、动画以及领取交互。
 */
public class GoldCoinOverlay {
    private static final String logTag = GoldCoinOverlay.class.getSimpleName();

    /* ========== 默认 View 类型标记 ========== */
    public static final String TYPE_GROWING = "growingView";
    public static final String TYPE_UNLOGIN = "unLoginView";
    /**
     * Cap on placed coins; addCoin ignores entities once coinCount reaches it.
     */
    private static final int MAX_COINS = 12;
    /**
     * Upper bound on random draws per coin, and so on findPosition's recursion depth.
     */
    private static final int MAX_POSITION_TRIES = 1000;
    private int coinHeight;
    /* ========== 回调接口 ========== */
    public interface CoinListener {
        void onCoinCollected(String text);

        void onCoinFailed(String errorCode, String errorMsg);
    }

    private int coinWidth;
    private Context context;
    private ViewGroup parentLayout;
    /**
     * Keyed by entity id. It holds views whether or not they are on screen yet, so its size can
     * exceed coinCount while a coin is queued or being placed.
     */
    private SparseArray<View> coinViews = new SparseArray<>();
    /**
     * Counts coins added to the layout; only placeCoin raises it, and removal or collection lowers
     * it.
     */
    private int coinCount = 0;
    /**
     * Maps each placed view to its entity. A ConcurrentHashMap lets the pool thread iterate it
     * while the main thread adds or removes entries. release() sets it to null.
     */
    private Map<View, GoldCoinEntity> coinViewMap = new ConcurrentHashMap<>();

    /* ========== 首页 View 引用 ========== */
    private Path boundaryPath = new Path();
    private View numberLayout;
    private View rightBookView;
    private View rightBtnView;
    /**
     * Counts draws for the coin being positioned; each addCoin task resets it to 0 before the
     * search starts.
     */
    private int retryCount = 0;

    /* ========== 碰撞检测 ========== */
    private int screenWidth;
    /**
     * Coins still to place, head first; the head is the one being positioned, and each
     * AddCoinViewEvent removes it.
     */
    private List<GoldCoinEntity> pendingCoins = new ArrayList<>();
    /**
     * Scratch paths reused by overlapsExisting: coinPath holds an existing coin's rectangle and
     * overlapPath holds the candidate's.
     */
    private Path coinPath = new Path();
    private Path overlapPath = new Path();
    /* ========== 默认 View & 状态 ========== */
    private View defaultView;
    /**
     * Set while a collect request is in flight, so taps on any coin are ignored until then; every
     * response path clears it.
     */
    private boolean collecting = false;
    private CoinListener listener;

    public GoldCoinOverlay(Context context, ViewGroup parent) {
        this.context = context;
        this.parentLayout = parent;
        this.screenWidth = DimenUtils.getScreenWidth(context);
    }

    // ==================== 生命周期 ====================

    /**
     * 初始化，查找首页View引用并构建边界Path
     */
    public void attach() {
        if (parentLayout == null) return;
        // Registration must come before any addCoin, since positioned coins and queue steps arrive
        // as events on this object.
        EventBus.getDefault().register(this);
        findChildViews();
        // The child views must already be laid out, because their edges are read only once here; a
        // missing tag leaves its field null, and building the outline then throws.
        buildBoundaryPath();
    }

    // ==================== 查找子View ====================

    /**
     * 查找首页关键View引用
     */
    private void findChildViews() {
        int childCount = parentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parentLayout.getChildAt(i);
            // String.valueOf turns a null tag into "null", so untagged children match nothing.
            String tag = String.valueOf(child.getTag());
            if ("numberLayout".equals(tag)) numberLayout = child;
            if ("rightBook".equals(tag)) rightBookView = child;
            if ("rightBtn".equals(tag)) rightBtnView = child;
        }
    }

    // ==================== 边界构建 ====================

    /**
     * 以首页关键View的边为界，构建金币可放置区域
     */
    private void buildBoundaryPath() {
        // Reset first, so a second attach() replaces the old outline instead of appending to it.
        boundaryPath.reset();
        // The polygon runs through corners of numberLayout, rightBook and rightBtn and is closed
        // along the parent's bottom edge; isPositionValid requires all four corners of a coin to
        // fall inside it.
        boundaryPath.moveTo(numberLayout.getLeft(), numberLayout.getTop());
        boundaryPath.lineTo(numberLayout.getRight(), numberLayout.getBottom());
        boundaryPath.lineTo(numberLayout.getRight(), numberLayout.getTop());
        boundaryPath.lineTo(rightBookView.getLeft(), numberLayout.getTop());
        boundaryPath.lineTo(rightBookView.getLeft(), rightBookView.getBottom());
        boundaryPath.lineTo(rightBookView.getRight(), rightBtnView.getBottom());
        boundaryPath.lineTo(rightBtnView.getRight(), rightBtnView.getTop());
        boundaryPath.lineTo(rightBtnView.getLeft(), rightBtnView.getTop());
        boundaryPath.lineTo(rightBtnView.getLeft(), parentLayout.getBottom());
        boundaryPath.lineTo(numberLayout.getLeft(), parentLayout.getBottom());
        boundaryPath.lineTo(numberLayout.getLeft(), numberLayout.getTop());
        /* 闭合 */
        boundaryPath.close();
    }

    // ==================== 默认 View：增删改 ====================

    /**
     * 显示默认View
     */
    public void showDefaultView(String type, String text) {
        if (defaultView != null) {
            String tag = String.valueOf(defaultView.getTag());
            // A matching tag means the placeholder is already showing with this type, so the coins
            // are not cleared and the text is not updated; removeDefaultView nulls the tag, so a
            // removed placeholder never matches.
            if (!StringUtils.isEmptyOrNull(tag) && tag.equals(type)) {
                Logger.debug(logTag, "======当前显示的就是该类型的View不需再添加=====》");
                return;
            }
        }
        // clearCoins also removes the placeholder, so it is never added to the parent twice.
        clearCoins();
        addDefaultView(type, text);
    }

    /**
     * 添加默认View
     */
    private void addDefaultView(String type, String text) {
        if (defaultView == null) {
            // Inflated once and reused across types; only its click listener, tag and text change
            // per call.
            defaultView = LayoutInflater.from(context).inflate(R.layout.layout_gold_cion_default, null, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DimenUtils.dpToPx(context, 212);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            defaultView.setLayoutParams(lp);
        }

        if (TYPE_UNLOGIN.equals(type)) {
            // Only the not-logged-in type is clickable; the other types have their listener
            // cleared, because the same view is reused.
            defaultView.setOnClickListener(new LoginClickListener());
        } else {
            defaultView.setOnClickListener(null);
        }

        defaultView.setTag(type);
        TextView tvDefaultGoldCoin = defaultView.findViewById(R.id.tv_default_gold_coin);
        tvDefaultGoldCoin.setText(text);
        parentLayout.addView(defaultView);
        startFloatAnimation(defaultView);
    }

    /**
     * 清除所有金币View
     */
    public void clearCoins() {
        int size = coinViews.size();

        // coinViews also holds queued views that were never added; removeView does nothing for a
        // view that is not a child.
        for (int i = 0; i < size; i++) {
            View child = coinViews.get(coinViews.keyAt(i));
            child.clearAnimation();
            parentLayout.removeView(child);
        }
        coinViews.clear();
        coinViewMap.clear();
        // Resetting the count and both maps lets addCoin accept MAX_COINS new coins afterwards.
        coinCount = 0;
        removeDefaultView();
    }

    /**
     * 移除默认View
     */
    private void removeDefaultView() {
        if (defaultView != null) {
            defaultView.clearAnimation();
            parentLayout.removeView(defaultView);
            defaultView.setTag(null);
        }
    }

    // ==================== 金币 View 工厂 ====================

    /**
     * 按实体ID维护金币View缓存
     */
    private View obtainCoinView(GoldCoinEntity entity) {
        // Reuses the cached view for this id. A new view is bound to the entity when it is
        // created, while a cached one keeps its current binding.
        View view = coinViews.get(entity.getId());

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_gold_cion, null, false);
            bindCoinView(view, entity);
            coinViews.put(entity.getId(), view);
        }

        return view;
    }

    // ==================== 公开：添加金币 ====================

    /**
     * 显示默认，生成中View
     */
    public void showGrowingView() {
        showDefaultView(TYPE_GROWING, context.getString(R.string.text_coin_grow));
    }

    /**
     * 显示默认，立即登录View
     */
    public void showLoginView() {
        showDefaultView(TYPE_UNLOGIN, context.getString(R.string.text_coin_click_login));
    }

    public void addCoin(GoldCoinEntity entity) {
        if (coinCount < MAX_COINS) {
            View goldIconView = obtainCoinView(entity);
            // The size is read into shared fields that findPosition uses to build the rectangle it
            // tests.
            coinWidth = DimenUtils.getViewWidth(goldIconView);
            coinHeight = DimenUtils.getViewHeight(goldIconView);

            // The search runs off the calling thread on the pool.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    retryCount = 0;
                    findPosition(entity);
                }
            });
        }
    }

    // ==================== 定位与碰撞检测 ====================

    /**
     * 递归随机获取有效位置
     */
    private synchronized void findPosition(GoldCoinEntity goldCoinEntity) {
        try {
            // After MAX_POSITION_TRIES misses the coin is skipped; a failed AddCoinViewEvent moves
            // the queue on to the next coin.
            if (retryCount >= MAX_POSITION_TRIES) {
                Logger.debug(logTag, "========随机1000次之后仍未找到位置=========>");
                EventBus.getDefault().post(new AddCoinViewEvent(false));
                return;
            }

            retryCount++;
            int x, y;
            // x is kept so the whole coin fits across the screen: with a 1080 px screen and a 120
            // px coin, x is drawn from 0 to 960, as RandomUtils defines its bounds.
            x = RandomUtils.randomInt(0, screenWidth - coinWidth);

            /* 落在数字布局热点之内 */
            if (x >= numberLayout.getLeft() && x < numberLayout.getRight()) {
                // Under numberLayout, y runs from that view's bottom down to the parent's bottom
                // less the coin height, so the coin sits below the view and above the bottom edge.
                y = RandomUtils.randomInt(numberLayout.getBottom(), parentLayout.getBottom() - coinHeight);
            } else if (x >= numberLayout.getRight() && x < rightBookView.getLeft()) {
                y = RandomUtils.randomInt(rightBookView.getBottom(), parentLayout.getBottom() - coinHeight);
            } else if (coinWidth + x > rightBookView.getLeft() && coinWidth + x <= rightBtnView.getLeft()) {
                y = RandomUtils.randomInt(rightBookView.getBottom(), parentLayout.getBottom() - coinHeight);
            } else if (coinWidth + x >= rightBtnView.getLeft() && x <= rightBtnView.getRight()) {
                // Where the coin's span reaches rightBtn, y is capped at rightBtn's top less
                // coinHeight, so the coin stays above that button.
                y = RandomUtils.randomInt(rightBookView.getBottom(), rightBtnView.getTop() - coinHeight);
            } else {
                // Any other x falls back to the numberLayout band; the outline check below rejects
                // the draw if it lands outside.
                y = RandomUtils.randomInt(numberLayout.getBottom(), parentLayout.getBottom() - coinHeight);
            }

            // Changes the entity itself, so the same object carries its final rectangle into the
            // event and into coinViewMap.
            goldCoinEntity.set(x, y, x + coinWidth, y + coinHeight);

            if (isPositionValid(goldCoinEntity)) {
                // Posting the entity hands it to onEvent(GoldCoinEntity) on the main thread, which
                // places the view.
                EventBus.getDefault().post(goldCoinEntity);
            } else {
                // Each retry adds a stack frame, up to MAX_POSITION_TRIES deep. Any exception ends
                // the search for this coin, and the queue moves on.
                findPosition(goldCoinEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(logTag, "递归获取边界数值出错：" + e.getMessage() + "\nCause:" + e.getCause());
            EventBus.getDefault().post(new AddCoinViewEvent(false));
        }
    }

    /* ========== 事件总线 ========== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoldCoinEntity goldCoinEntity) {
        placeCoin(goldCoinEntity);
    }

    // ==================== 放置 & 动画 ====================

    /**
     * 将位置合格的金币放置到界面上
     */
    private void placeCoin(GoldCoinEntity goldCoinEntity) {
        // addCoin cached the view under this id, so this normally returns that view rather than
        // inflating a new one.
        View coinView = obtainCoinView(goldCoinEntity);

        if (coinView != null) {
            coinView.setX(goldCoinEntity.left);
            coinView.setY(goldCoinEntity.top);
            parentLayout.addView(coinView);
            startFloatAnimation(coinView);
            coinViewMap.put(coinView, goldCoinEntity);
            coinCount++;
            // Reporting success lets the queue drop this coin and start the next one.
            EventBus.getDefault().post(new AddCoinViewEvent(true));
            Logger.debug(logTag, "添加第" + coinCount + "个View[" + goldCoinEntity.left + ","
                    + goldCoinEntity.top + "]成功");
            if (coinCount >= MAX_COINS) {
                Logger.debug(logTag, "===========全部添加完成==========>");
            }
        }
    }

    /**
     * 绑定金币List数据
     */
    public void setCoins(List<GoldCoinEntity> list) {
        // A null or empty list changes nothing; the current coins stay. Before attach() no coin
        // can be placed, so nothing is cached: the request made after layout brings the list again.
        if (numberLayout != null && list != null && list.size() > 0) {
            // A non-empty list always replaces the placeholder before the views are compared.
            removeDefaultView();
            // oldSize counts cached views, queued ones included. With 3 cached and 5 new, the
            // first 3 entities rebind the 3 views and the last 2 are queued. With 5 cached and 3
            // new, the 2 views with the highest ids are removed, then 3 are rebound.
            int oldSize = coinViews.size();
            int newSize = list.size();

            /* ---- 新数据 > 旧数据：接收新币 ---- */
            if (newSize > oldSize) {
                rebindCoins(list);
                addPendingCoins(list, newSize - oldSize);
            }
            /* ---- 新数据 < 旧数据：移除多余的 ---- */
            if (newSize < oldSize) {
                removeExtraCoins(oldSize - newSize);
                rebindCoins(list);
            }
            /* ---- 新数据 == 旧数据：直接绑定 ---- */
            if (newSize == oldSize) {
                rebindCoins(list);
            }
        }
    }

    /**
     * 移除多余的View
     */
    private void removeExtraCoins(int diff) {
        // Removes the last diff coins from the screen and from both maps. Only placed coins are
        // counted in coinCount.
        for (int i = coinViews.size() - 1; i >= 0 && diff > 0; i--) {
            // valueAt walks the SparseArray in ascending key order, so the removed coins are those
            // with the largest ids.
            View view = coinViews.valueAt(i);
            view.clearAnimation();
            parentLayout.removeView(view);
            if (coinViewMap.remove(view) != null) {
                coinCount--;
            }
            coinViews.removeAt(i);
            diff--;
        }
    }

    // ==================== 新旧数据对比 ====================

    /**
     * 填充待添加的金币(保留后面部分)
     */
    private void addPendingCoins(List<GoldCoinEntity> list, int diff) {
        pendingCoins = takeRecentCoins(diff, list);
        // takeRecentCoins collects from the end backwards, and reversing restores list order: for
        // a list [a,b,c,d] and diff 2 the queue becomes [c,d].
        Collections.reverse(pendingCoins);

        if (pendingCoins != null && pendingCoins.size() > 0) {
            // Only the head is started; later coins wait for the AddCoinViewEvent that ends the
            // previous one.
            addCoin(pendingCoins.get(0));
        }
    }

    /**
     * 抓取List后部的新金币
     */
    private List<GoldCoinEntity> takeRecentCoins(int diff, List<GoldCoinEntity> list) {
        List<GoldCoinEntity> newList = new ArrayList<GoldCoinEntity>();

        for (int i = 0; i < diff; i++) {
            // Indexes from the end; index is below 0 only when diff exceeds the list size, and
            // those steps are skipped.
            int index = list.size() - i - 1;
            if (index >= 0) {
                newList.add(list.get(index));
            }
        }
        return newList;
    }

    /**
     * 按位置重新绑定View与实体
     */
    private void rebindCoins(List<GoldCoinEntity> list) {
        int size = coinViews.size();
        // The views are taken out first: re-keying the SparseArray while indexing it reorders it.
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            views.add(coinViews.valueAt(i));
        }
        coinViews.clear();

        // The list must have at least as many items as there are cached views; setCoins calls this
        // only after trimming or when the list is longer.
        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            bindCoinView(view, list.get(i));
            // Views keep their SparseArray order but take the new ids as keys, so the i-th cached
            // view now shows the i-th entity.
            coinViews.put(list.get(i).getId(), view);
        }
    }

    // ==================== View 绑定 ====================

    private void bindCoinView(View view, GoldCoinEntity entity) {
        if (view != null) {
            TextView tvContent = view.findViewById(R.id.tv_show_gold_coin);
            tvContent.setText(entity.getShowText());
            // A new listener per bind captures this entity, so a rebound view collects with the
            // new id.
            view.setOnClickListener(new CoinClickListener(entity));
        }
    }

    // ==================== 定位合格后添加 & 检查队列 ====================

    /**
     * 检查待添加队列
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCoinViewEvent event) {
        // Placed or skipped, the head is done; removing it exposes the next one.
        if (pendingCoins.size() > 0) {
            pendingCoins.remove(0);
        }
        if (pendingCoins.size() > 0) {
            // Positioning starts only here or in addPendingCoins, so coins are placed one at a
            // time.
            addCoin(pendingCoins.get(0));
        }
    }

    // ==================== 碰撞检测 ====================

    /**
     * 检查坐标是否在[显示区内]且[未与已有金币重叠]
     */
    private synchronized boolean isPositionValid(GoldCoinEntity goldCoinEntity) {
        // Both checks are Path hit tests on the four corners; short-circuiting skips the overlap
        // scan for a coin outside the outline.
        return pathContainsCoin(boundaryPath, goldCoinEntity) && !overlapsExisting(goldCoinEntity);
    }

    private synchronized boolean overlapsExisting(GoldCoinEntity goldCoinEntity) {
        // Overlap is tested both ways: a corner of the existing coin inside the candidate, or a
        // corner of the candidate inside the existing coin. A candidate that fully covers an
        // existing coin is caught by the first test.
        buildCoinPath(overlapPath, goldCoinEntity);

        // The synchronized methods keep two searches from rebuilding the shared scratch paths at
        // once.
        for (View view : coinViewMap.keySet()) {
            GoldCoinEntity entity = coinViewMap.get(view);
            buildCoinPath(coinPath, entity);

            if (pathOverlapsCoin(overlapPath, entity)
                    || pathOverlapsCoin(coinPath, goldCoinEntity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有相重叠的矩形
     */
    private boolean pathOverlapsCoin(Path path, GoldCoinEntity goldCoinEntity) {
        return pathContainsPoint(path, goldCoinEntity.left, goldCoinEntity.top)
                || pathContainsPoint(path, goldCoinEntity.right, goldCoinEntity.top)
                || pathContainsPoint(path, goldCoinEntity.right, goldCoinEntity.bottom)
                || pathContainsPoint(path, goldCoinEntity.left, goldCoinEntity.bottom);
    }

    /**
     * 是否是在热点之中的矩形
     */
    private boolean pathContainsCoin(Path path, GoldCoinEntity goldCoinEntity) {
        return pathContainsPoint(path, goldCoinEntity.left, goldCoinEntity.top)
                && pathContainsPoint(path, goldCoinEntity.right, goldCoinEntity.top)
                && pathContainsPoint(path, goldCoinEntity.right, goldCoinEntity.bottom)
                && pathContainsPoint(path, goldCoinEntity.left, goldCoinEntity.bottom);
    }

    /**
     * 是否在热点区域
     */
    private boolean pathContainsPoint(Path path, float left, float top) {
        return PathHitUtils.isPointInPath(path, (int) left, (int) top);
    }

    // ==================== 动画 ====================

    /**
     * 上下动画
     */
    private void startFloatAnimation(View view) {
        // Moves the view 30 px up and back, one second each way, with no end; since it never ends,
        // setFillAfter(false) has no effect.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 平移动画，结束时移除View
     */
    private void startSlideAnimation(final View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_PARENT, view.getBottom(),
                Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                parentLayout.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // ==================== 辅助 ====================

    private void buildCoinPath(Path path, GoldCoinEntity entity) {
        // A closed rectangle of the entity's bounds; it is reset first because the same Path
        // objects are reused for every check.
        path.reset();
        path.moveTo(entity.left, entity.top);
        path.lineTo(entity.right, entity.top);
        path.lineTo(entity.right, entity.bottom);
        path.lineTo(entity.left, entity.bottom);
        path.lineTo(entity.left, entity.top);
        path.close();
    }

    // ==================== 公开访问器 ====================

    /**
     * 查询当前已添加的金币个数
     */
    public int getCoinCount() {
        // Counts placed coins from coinViewMap rather than coinCount, and returns 0 once release()
        // has nulled the map.
        return coinViewMap == null ? 0 : coinViewMap.size();
    }

    // ==================== 销毁 ====================

    /**
     * 解绑 EventBus，清理资源
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        // The null map is what handleCollected checks to drop a late reply.
        coinViewMap.clear();
        coinViewMap = null;
    }

    /**
     * 设置回调监听
     */
    public void setListener(CoinListener listener) {
        this.listener = listener;
    }

    /**
     * 单击登录的监听
     */
    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast needs the overlay to have been built with an Activity context.
            ShareBuilder.from((Activity) context).trackEvent("mainPageClickId", "clickCoinLogin");
            // A user who is already logged in only triggers the tracking event.
            if (!User.getInstance().isLogin(context)) {
                Intent intent = new Intent(context, LoginSMSActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 单项金币的单击事件监听
     */
    private class CoinClickListener implements View.OnClickListener {
        private GoldCoinEntity coin;

        public CoinClickListener(GoldCoinEntity coin) {
            this.coin = coin;
        }

        @Override
        public void onClick(View v) {
            ShareBuilder.from(((Activity) context)).trackEvent("mainPageClickId", "clickCollectCoin");
            if (collecting) {
                Logger.debug(logTag, "收取金币重复点击");
                return;
            }
            collecting = true;
            // The tapped coin view is passed along so that the success path can remove it.
            ApiUrls.receivePrize(GoldCoinOverlay.this.context, coin.getId(), new CollectCallback(coin, v));
        }
    }

    /**
     * 收取响应回调内部类
     */
    private class CollectCallback extends BaseHttpCallback<String> {
        private GoldCoinEntity coin;
        private View view;

        public CollectCallback(GoldCoinEntity coin, View view) {
            this.coin = coin;
            this.view = view;
        }

        @Override
        protected void onResponseSuccess(String data) {
            handleCollected(data);
        }

        protected void handleCollected(String collectedText) {
            // Cleared first, so the next tap works even after the overlay has been released.
            collecting = false;
            // A reply that arrives after release() finds no overlay left to update.
            if (coinViewMap == null) {
                return;
            }

            if (!StringUtils.isEmptyOrNull(collectedText)) {
                if (listener != null) {
                    listener.onCoinCollected(collectedText);
                }
            } else {
                if (listener != null) {
                    listener.onCoinFailed("-1", "返回数据为null");
                }
            }
            // The coin is removed after any success reply, even when the text is empty and a
            // failure is reported.
            view.clearAnimation();
            parentLayout.removeView(view);
            coinViewMap.remove(view);
            coinViews.remove(coin.getId());
            coinCount--;
            // When the last coin goes, the growing-type placeholder takes its place.
            if (coinCount <= 0) {
                showGrowingView();
            }
        }

        @Override
        protected void onResponseFail(Context context, String errCode, String errMsg) {
            // On failure the coin stays on screen and can be tapped again.
            super.onResponseFail(context, errCode, errMsg);
            collecting = false;
            if (listener != null) {
                listener.onCoinFailed(errCode, errMsg);
            }
        }

        @Override
        protected void onResponseError(Context context, String errCode, String errMsg) {
            super.onResponseError(context, errCode, errMsg);
            collecting = false;
            if (listener != null) {
                listener.onCoinFailed(errCode, errMsg);
            }
        }
    }

}
