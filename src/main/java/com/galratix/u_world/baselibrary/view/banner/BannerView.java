/*
 * Banner widget that inflates its own layout: a pager, plus a bottom bar holding a description
 * line and a row of indicator dots, styled from XML attributes. The constructor reads the
 * attributes before it looks up the views, because the view setup applies the bottom margin and
 * colors that were just read. setAdapter gives the adapter to the pager and builds one dot per
 * item, and refresh rebuilds the dots the same way after the data changes. Each build installs one
 * page-change listener that moves the focus dot and swaps the description text. currentPosition
 * records which dot is focused between those calls.
 */
package com.galratix.u_world.baselibrary.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.R;

public class BannerView extends RelativeLayout {

    private static final String TAG = BannerView.class.getSimpleName();

    private BannerViewPager viewPager;             // ViewPager展示界面
    private RelativeLayout bottomLayout;    // 底部容器，在这个容器中包含了代表点容器和描述信息
    private TextView descView;              // 展示描述信息
    private LinearLayout dotContainer;      // 展示圆点

    private Context context;
    /**
     * Holds dp until initAttrs replaces it with pixels, either from the dotSize attribute or by
     * converting this default; dotDistance and dotBottomMargin work the same way.
     */
    private int dotSize = 8;               // 默认的指示点大小
    private int dotDistance = 5;           // 默认两个点之间的距离
    private int dotBottomMargin = 0; // 默认的指示点与底部的距离
    /**
     * -1 gives left, 0 gives centre, and any other value gives right; see getDotGravity.
     */
    private int dotGravity = -1;       // 默认的指示点位置
    private Drawable focusDrawable;        // 选中的点的Drawable
    private Drawable normalDrawable;       // 没有选中的点的Drawable
    private int bottomColor = 0x00000000; // 底部背景的颜色
    private int descColor = 0xFFFFFFFF; // 文本描述颜色
    private boolean autoSetHeight = false;  // 是否自动设置高度（一开始高度需要手写，但在这之后会自动适应），若要设置，一开始设置成match_parent，然后添加xml属性：widthProportion和heightProportion
    /**
     * Both proportions default to 0, which leaves the height alone even when autoSetHeight is
     * true.
     */
    private float widthProportion;    // x:y的宽高比例
    private float heightProportion;   // x:y的宽高比例

    private BannerAdapter adapter;
    /**
     * Child index of the focused dot, kept in 0..count-1 by the modulo in updateDot.
     */
    private int currentPosition;           // 当前所引页面
    private ViewPager.OnPageChangeListener pageChangeListener; // the one listener of the current dots

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 保存Context
        this.context = context;

        // 添加布局
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        // initAttrs must run first, because initViews applies the margin and colors it reads; the
        // context field must also be set before this, since initAttrs reads it.
        initAttrs(attrs);
        initViews();
    }

    /**
     * 设置是否要自动适应高度：横线宽度 = BannerView宽度 && 纵轴高度 = BannerView宽度 * 高度比例 / 宽度比例
     */
    public void setAutoSetHeight(boolean autoSetHeight) {
        // Only read inside setAdapter, so it has to be set before the adapter is.
        this.autoSetHeight = autoSetHeight;
    }

    private void initViews() {
        // 查找控件
        viewPager = findViewById(R.id.banner_vp);
        bottomLayout = findViewById(R.id.banner_bottom_layout);
        descView = findViewById(R.id.banner_desc_tv);
        dotContainer = findViewById(R.id.dot_container);

        // 配置底部边距
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The params are changed in place; the margin is already in pixels from initAttrs.
        bottomParams.bottomMargin = dotBottomMargin;

        // 设置底部区域背景颜色和文本颜色
        bottomLayout.setBackgroundColor(bottomColor);
        descView.setTextColor(descColor);
    }

    private void initAttrs(AttributeSet attrs) {
        // Any attribute missing from the XML keeps the field's current value as its default, which
        // is why the fields are given values in their declarations.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        focusDrawable = ta.getDrawable(R.styleable.BannerView_dotIndicatorFocus);
        // No drawable was resolved, so the attribute is read as a color, opaque red by default; a
        // ColorDrawable has no intrinsic size, so such dots take dotSize.
        if (focusDrawable == null) {
            int focusColor = ta.getColor(R.styleable.BannerView_dotIndicatorFocus, 0xFFFF0000);
            focusDrawable = new ColorDrawable(focusColor);
        }
        normalDrawable = ta.getDrawable(R.styleable.BannerView_dotIndicatorNormal);
        if (normalDrawable == null) {
            int normalColor = ta.getColor(R.styleable.BannerView_dotIndicatorNormal, 0xFFFFFFFF);
            normalDrawable = new ColorDrawable(normalColor);
        }
        dotSize = (int) ta.getDimension(R.styleable.BannerView_dotSize, dipToPx(dotSize));
        dotDistance = (int) ta.getDimension(R.styleable.BannerView_dotDistance, dipToPx(dotDistance));
        dotBottomMargin = (int) ta.getDimension(R.styleable.BannerView_dotBottomMargin, dipToPx(dotBottomMargin));
        dotGravity = ta.getInt(R.styleable.BannerView_dotGravity, dotGravity);
        bottomColor = ta.getColor(R.styleable.BannerView_bottomColor, bottomColor);
        descColor = ta.getColor(R.styleable.BannerView_bannerDescColor, descColor);
        widthProportion = ta.getFloat(R.styleable.BannerView_widthProportion, widthProportion);
        heightProportion = ta.getFloat(R.styleable.BannerView_heightProportion, heightProportion);
        // The TypedArray goes back to the pool and must not be read after this.
        ta.recycle();
    }

    /**
     * 设置bannerItem的点击事件
     */
    public void setBannerItemClickListener(BannerViewPager.ItemClickListener listener) {
        viewPager.setBannerItemClickListener(listener);
    }

    /**
     * 刷新BannerView
     */
    public void refresh() {
        // Needs setAdapter to have been called first, because the adapter is read below.
        // The old dots' listener goes first; it counts the old items. initDots adds a new one.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.refresh();
        // 初始化指示点容器
        dotContainer.removeAllViews();
        // Reset before initDots so that it agrees with the first dot, which initDots draws
        // focused.
        currentPosition = 0;
        initDots();
        // 设置描述文本
        descView.setText(adapter.getTitle(0));
    }

    /**
     * 为BannerView设置适配器
     *
     * @param adapter vp适配器
     */
    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        // Detached before the new adapter goes in, so the listener built for the previous items
        // cannot update the new dots.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);
        currentPosition = 0;

        // 初始化指示点容器
        dotContainer.removeAllViews();
        initDots();
        // 设置描述文本
        descView.setText(this.adapter.getTitle(0));

        // The measured width is not known yet at this point, so the height is set after a 100 ms
        // delay; if the view still measures 0 wide by then, nothing changes.
        if (autoSetHeight) {
            // 等待后再设置BannerView的高度

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (widthProportion != 0 && heightProportion != 0) {
                        // 如果宽高比不为0则设置高度（否则横向宽度过长，或者纵轴无高度）
                        int width = getMeasuredWidth();
                        if (width != 0) {
                            // Example: a width of 1080 px with proportions 16:9 gives 1080 * 9 /
                            // 16 = 607.5, truncated to 607 px. The view must already have
                            // LayoutParams from its parent.
                            BannerView.this.getLayoutParams().height = (int) (width * heightProportion / widthProportion);
                            requestLayout();
                        }
                    }
                }
            }, 100);
        }

    }

    /**
     * 暂停轮播
     */
    public void pause() {
        viewPager.pause();
    }

    /**
     * 初始化指定点个数
     */
    private void initDots() {

        // 获取个数
        final int count = adapter.getCount();
        // With no items, no dots and no new listener are added, and pageChangeListener still
        // refers to the previous, detached one.
        if (count == 0) {
            return;
        }
        // 获取对齐方式
        int gravity = getDotGravity();
        // 设置容器对齐方式
        dotContainer.setGravity(gravity);

        // Dot i stands for adapter item i, so a child index in the container is the item index
        // that updateDot uses.
        for (int index = 0; index < count; index++) {
            BannerIndicator dot = new BannerIndicator(context);
            Drawable drawable;
            // 第一个设置为焦点
            if (index == 0) {
                drawable = focusDrawable;
            } else {
                drawable = normalDrawable;
            }

            dot.setDrawable(drawable);
            // Width and height follow the drawable's own size, so focused and normal dots can
            // differ in size.
            int intrinsicWidth = dotLength(drawable.getIntrinsicWidth());
            int intrinsicHeight = dotLength(drawable.getIntrinsicHeight());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(intrinsicWidth, intrinsicHeight);
            // Every dot, the first one included, gets the spacing as its left margin.
            params.leftMargin = dotDistance;
            dot.setLayoutParams(params);

            dotContainer.addView(dot);
        }

        // The listener captures this build's count, so it must be replaced whenever the item count
        // changes, as setAdapter and refresh do.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateDot(position, count);
                updateTitle(position, count);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * A drawable without a size of its own, such as a plain color, takes dotSize.
     */
    private int dotLength(int intrinsic) {
        return intrinsic < 0 ? dotSize : intrinsic;
    }

    /**
     * 根据dotGravity获取dot容器的对齐方式
     *
     * @return 对齐方式
     */
    private int getDotGravity() {
        int gravity = Gravity.RIGHT;
        // Values other than -1 and 0 fall through to the right gravity set above.
        switch (dotGravity) {
            case -1:
                gravity = Gravity.LEFT;
                break;
            case 0:
                gravity = Gravity.CENTER;
                break;
        }
        return gravity;
    }

    /**
     * 更新dot
     *
     * @param position 位置
     */
    private void updateDot(int position, int count) {
        // 重置上一个点的大小
        BannerIndicator lastDot = (BannerIndicator) dotContainer.getChildAt(currentPosition);
        // Null-checked because getChildAt returns null for an index that has no child.
        if (lastDot != null) {
            int width = dotLength(normalDrawable.getIntrinsicWidth());
            int height = dotLength(normalDrawable.getIntrinsicHeight());
            LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lastDot.getLayoutParams();
            lastParams.width = width;
            lastParams.height = height;
            lastDot.setDrawable(normalDrawable);
        }
        // The pager position is reduced modulo the dot count: with 3 dots, position 7 focuses dot
        // 1. count is never 0 here, because an empty adapter gets no listener.
        currentPosition = position % count;
        // 焦点设置为大点
        BannerIndicator focusDot = (BannerIndicator) dotContainer.getChildAt(currentPosition);
        if (focusDot != null) {
            int width = dotLength(focusDrawable.getIntrinsicWidth());
            int height = dotLength(focusDrawable.getIntrinsicHeight());
            LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams) focusDot.getLayoutParams();
            focusParams.width = width;
            focusParams.height = height;
            focusDot.setDrawable(focusDrawable);
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle(int position, int count) {
        // 设置描述文本
        final int index = position % count;
        // Uses the same modulo mapping as updateDot, so the title matches the focused dot.
        final String title = adapter.getTitle(index);
        descView.setText(title);
    }

    /**
     * 像素与dip之间的转换
     */
    private int dipToPx(int dipValue) {
        // The result is truncated toward zero: 5 dp at density 2.0 gives 10 px, and 8 dp at 1.5
        // gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }
}
