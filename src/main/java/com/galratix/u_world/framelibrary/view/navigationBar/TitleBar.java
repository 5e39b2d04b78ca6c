/*
 * Configurable title bar. The Builder collects options into a Params object, build wraps that
 * Params in a TitleBar, and initView applies it to the views of layout_title. It covers the title
 * texts, back button, a single right-hand slot, optional radio tabs in the middle, a shadow line,
 * a bottom line, background alpha and status bar padding. Runtime setters change the same views
 * after creation. Some of them also write back into the shared Params, so getRightText and
 * getRightView reflect the latest right-hand view.
 */
package com.galratix.u_world.framelibrary.view.navigationBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.IntRange;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;
import com.galratix.u_world.baselibrary.view.base.BaseLayout;
import com.galratix.u_world.framelibrary.R;

/**
 * Description  : 定制的title布局
 */

public class TitleBar<D extends TitleBar.Builder.Params> extends BaseLayout {
    private static final String TAG = TitleBar.class.getSimpleName();

    public TitleBar(D params) {
        super(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_title;
    }

    @Override
    public void initView() {
        // The unchecked casts to D assume getParams returns the Params object given to the
        // constructor.
        Builder.Params params = (Builder.Params) getParams();
        setBackgroundResource(R.id.layout_title_parent, params.parentBackground);
        // titleAlpha defaults to 255, so the bar stays opaque unless Builder.setTitleAlpha lowers
        // it.
        setBackgroundAlpha(R.id.layout_title_parent, params.titleAlpha);
        setBackgroundResource(R.id.tv_back, params.backIcon);
        setText(R.id.tv_title, params.title);
        setText(R.id.tv_left_title, params.leftTitle);

        // Defaults to true, so the shadow line is added unless the builder turns it off.
        if (params.showShadowLine) {
            addShadowLine((D) params);
        }

        // addRightText also sets hasRightView and replaces params.rightView with the new text
        // view. A custom view from Builder.setRightView is therefore lost when a right text is
        // also set. The block below just re-adds the same text view.
        if (params.hasRightText) {
            addRightText((D) params);
            setText(R.id.tv_right, params.rightText);
        }
        if (params.hasRightView) {
            addRightView(params.rightView);
        }

        setVisibility(R.id.rl_right, params.rightVisibility);
        // Defaults: the right slot is visible and has no click listener, while the back area
        // finishes the Activity.
        setOnClickListener(R.id.rl_right, params.rightClickListener);

        setOnClickListener(R.id.layout_back, params.backClickListener);

        setVisibility(R.id.layout_back, params.backVisibility);

        setVisibility(R.id.rg_middle_tab, params.middleTabVisibility);

        setVisibility(R.id.bottom_line, params.bottomLineVisibility);


        setImageResource(0, params.statusBarColor);

        // Tabs are created only here, so making rg_middle_tab visible later does not build them.
        if (params.middleTabVisibility == View.VISIBLE) {
            addMiddleTabs((D) params);
        }

        // immersive defaults to true, so status bar padding is applied unless it is turned off.
        if (params.immersive) {
            applyImmersive((D) params);
        }
    }

    /**
     * Inflates the shadow line as a new child of a target group. The target is contentGroup when
     * one was given, and otherwise the last child of parent, which is taken as the page root. When
     * parent has no children, nothing is added.
     */
    private void addShadowLine(D params) {
        ViewGroup parent = params.parent;
        ViewGroup contentGroup = params.contentGroup;
        Context context = params.context;

        View rootView = null;

        if (contentGroup != null) {
            rootView = contentGroup;
        } else {
            //parent的最后一个子view是页面的根view
            int index = parent.getChildCount() - 1;
            if (index >= 0) {
                rootView = (ViewGroup) parent.getChildAt(index);
            }
        }
        if (rootView != null) {
            LayoutInflater.from(context).inflate(R.layout.layout_page_top_shadow_line, (ViewGroup) rootView, true);
        }
    }

    /**
     * Changes only the background alpha of layout_title_parent, with 0 fully transparent and 255
     * opaque; the texts and icons keep their own opacity.
     */
    public void setTitleAlpha(@IntRange(from = 0, to = 255) int alpha) {
        setBackgroundAlpha(R.id.layout_title_parent, alpha);
    }

    public void setBackIcon(int icon) {
        findView(R.id.tv_back).setBackgroundResource(icon);
    }

    /**
     * Returns the title bar's root layout, not a newly inflated view.
     */
    public View inflateLayout() {
        return findView(R.id.layout_title_parent);
    }

    public TextView getTitleView() {
        return (TextView) findView(R.id.tv_title);
    }

    /**
     * The slot holds one view at a time: earlier children are removed, and the new view is
     * centered at wrap-content size. Any layout params the view had are replaced.
     */
    private void addRightView(View rightView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightView.setLayoutParams(params);

        RelativeLayout rl = (RelativeLayout) findView(R.id.rl_right);
        rl.removeAllViews();
        rl.addView(rightView);
    }

    /**
     * Each call inflates a new text view and replaces the previous one, so earlier references from
     * getRightView no longer sit in the bar.
     */
    private void addRightText(D params) {
        View rightView = LayoutInflater.from(params.context).inflate(R.layout.layout_title_right_text, null, false);
        addRightView(rightView);

        // Both flags are set, so getRightText finds tv_right and getRightView returns this text
        // view.
        params.hasRightText = true;
        params.hasRightView = true;
        params.rightView = rightView;
    }

    /**
     * Each tab's id is its position from 0 to middleTabCount minus 1, so the RadioGroup's checked
     * id equals the tab index. The first tab gets the left selector, 5dp of left padding and the
     * checked state. The last tab gets the right selector. Inner tabs alternate, with odd
     * positions using middle_1. For example, a count of 4 gives left, middle_1, middle, right. A
     * count of 1 only takes the first branch. With weight 1 and width 0, the tabs share the width
     * equally. Tabs are appended without clearing the group.
     */
    private void addMiddleTabs(D params) {
        RadioGroup radioGroup = (RadioGroup) findView(R.id.rg_middle_tab);
        for (int i = 0; i < params.middleTabCount; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(params.context).inflate(R.layout.view_title_middle_child, null, false);
            radioButton.setId(i);
            // Listeners and texts are looked up by key; a position with none keeps the default.
            if (params.tabClickListeners.get(i) != null) {
                radioButton.setOnClickListener(params.tabClickListeners.get(i));
            }
            if (params.tabTexts.get(i) != null) {
                radioButton.setText(params.tabTexts.get(i));
            }

            if (i == 0) {
                radioButton.setBackgroundResource(R.drawable.selector_title_tab_left);
                radioButton.setPadding(DimenUtils.dpToPx(params.context,5), 0, 0, 0);
                radioButton.setChecked(true);
            } else if (i == params.middleTabCount - 1) {
                radioButton.setBackgroundResource(R.drawable.selector_title_tab_right);
                radioButton.setPadding(0, 0, DimenUtils.dpToPx(params.context,5), 0);
            } else {
                if (i % 2 == 1) {
                    radioButton.setBackgroundResource(R.drawable.selector_title_tab_middle_1);
                } else {
                    radioButton.setBackgroundResource(R.drawable.selector_title_tab_middle);
                }
            }
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
            radioButton.setLayoutParams(lp);
            radioGroup.addView(radioButton);
        }
    }

    private void applyImmersive(D params) {
        // Below KitKat nothing is done; from KitKat on, view_top_bar is passed to
        // StatusBarUtils.setStatusBarPadding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarPadding(params.context, findView(R.id.view_top_bar));
        }
    }


    /**
     * String.valueOf turns a null argument into the text "null".
     */
    public void setTitle(CharSequence text) {
        setText(R.id.tv_title, String.valueOf(text));
    }

    public void setLeftTitle(CharSequence text) {
        setText(R.id.tv_left_title, String.valueOf(text));
    }

    public void setBackVisibility(int visibility) {
        setVisibility(R.id.layout_back, visibility);
    }

    /**
     * Each call inflates a fresh text view into the right slot. It also forces the slot visible,
     * overriding an earlier hidden state.
     */
    public void setRightText(CharSequence text) {
        Builder.Params params = (Builder.Params) getParams();
        addRightText((D) params);
        setVisibility(R.id.rl_right, View.VISIBLE);
        setText(R.id.tv_right, String.valueOf(text));
    }

    /**
     * The resource is applied as the background of tv_right, not as its text.
     */
    public void setRightText(int resid) {
        Builder.Params params = (Builder.Params) getParams();
        addRightText((D) params);
        setVisibility(R.id.rl_right, View.VISIBLE);
        setBackgroundResource(R.id.tv_right, resid);
    }

    public void setRightView(int resid) {
        Builder.Params params = (Builder.Params) getParams();
        // Inflated without a parent, so the root layout params in the XML are dropped and
        // addRightView's centered wrap-content params apply.
        View view = LayoutInflater.from(params.context).inflate(resid, null, false);
        setRightView(view);
    }

    public void setRightView(View rightView) {
        Builder.Params params = (Builder.Params) getParams();
        // hasRightText is left as it was, so getRightText still looks up tv_right even after a
        // custom view has replaced it.
        params.hasRightView = true;
        params.rightView = rightView;
        addRightView(rightView);
    }


    public void setRightVisibility(int visibility) {
        setVisibility(R.id.rl_right, visibility);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setOnClickListener(R.id.rl_right, listener);
    }

    /**
     * Returns null unless a right text was set through the builder or setRightText.
     */
    public TextView getRightText() {
        Builder.Params params = (Builder.Params) getParams();
        if (params.hasRightText) {
            return (TextView) findView(R.id.tv_right);
        }
        return null;
    }

    public View getRightView() {
        Builder.Params params = (Builder.Params) getParams();
        if (params.hasRightView) {
            return params.rightView;
        }
        return null;
    }

    /**
     * Fluent builder: each setter stores one option in a single Params object and returns this.
     * create delegates to build, and every build call makes a new TitleBar over that same Params
     * object.
     */
    public static class Builder extends BaseLayout.Builder {
        private Params  params;
        private Context context;

        public Builder(Context context) {
            super(context, null);
            this.context = context;
            params = new Params(context, null, null);
        }

        /**
         * parent and contentGroup are only used to choose where addShadowLine inflates the shadow
         * line.
         */
        public Builder(Context context, ViewGroup parent) {
            super(context, parent);
            this.context = context;
            params = new Params(context, parent, null);
        }

        public Builder(Context context, ViewGroup parent, ViewGroup contentGroup) {
            super(context, parent);
            this.context = context;
            params = new Params(context, parent, contentGroup);
        }

        @Override
        public BaseLayout create() {
            return build();
        }

        public TitleBar build() {
            return new TitleBar(params);
        }

        public Builder setBottomLineVisibility(int visibility) {
            params.bottomLineVisibility = visibility;
            return this;
        }

        public Builder setShowShadowLine(boolean showShadowLine) {
            params.showShadowLine = showShadowLine;
            return this;
        }

        /**
         * 设置titlebar
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * The resource is resolved at once with the builder's context, so a later configuration
         * change does not update the title.
         */
        public Builder setTitle(int resId) {
            Resources resources = context.getResources();
            String title = resources.getString(resId);
            params.title = title;
            return this;
        }

        /**
         * 左边标题
         *
         * @param title
         * @return
         */
        public Builder setLeftTitle(String title) {
            params.leftTitle = title;
            return this;
        }

        public Builder setLeftTitle(int resId) {
            Resources resources = context.getResources();
            String title = resources.getString(resId);
            params.leftTitle = title;
            return this;
        }

        /**
         * 顶部状态栏颜色
         *
         * @param statusBarColor
         * @return
         */
        public Builder setStatusBarColor(int statusBarColor) {
            params.statusBarColor = statusBarColor;
            return this;
        }

        /**
         * 中间可选tab
         *
         * @param middleTabVisibility
         * @return
         */
        public Builder setMiddleTabVisibility(int middleTabVisibility) {
            params.middleTabVisibility = middleTabVisibility;
            return this;
        }

        public Builder setMiddleTabCount(int count) {
            params.middleTabCount = count;
            return this;
        }

        /**
         * Keyed by tab position. A position at or beyond middleTabCount is stored but never read
         * by addMiddleTabs.
         */
        public Builder setTabClickListener(int position, View.OnClickListener l) {
            params.tabClickListeners.put(position, l);
            return this;
        }

        public Builder setTabText(int position, CharSequence text) {
            params.tabTexts.put(position, text);
            return this;
        }

        public Builder setTabText(int position, int resId) {
            String text = params.context.getResources().getString(resId);
            params.tabTexts.put(position, text);
            return this;
        }

        /**
         * 右侧文字
         *
         * @param rightText
         * @return
         */
        public Builder setRightText(String rightText) {
            params.hasRightText = true;
            params.rightText = rightText;
            return this;
        }

        /**
         * 右侧视图
         *
         * @param rightView
         * @return
         */
        public Builder setRightView(View rightView) {
            params.hasRightView = true;
            params.rightView = rightView;
            return this;
        }

        /**
         * Inflates immediately without a parent, so the view exists before build is called.
         */
        public Builder setRightView(int resRightView) {
            params.hasRightView = true;
            View rightView = LayoutInflater.from(params.context).inflate(resRightView, null, false);
            params.rightView = rightView;
            return this;
        }

        public Builder setRightVisibility(int rightVisibility) {
            params.rightVisibility = rightVisibility;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener) {
            params.rightClickListener = rightClickListener;
            return this;
        }


        /**
         * 左侧返回图标
         *
         * @param backIcon
         * @return
         */
        public Builder setBackIcon(int backIcon) {
            params.backIcon = backIcon;
            return this;
        }

        /**
         * Uses INVISIBLE, so the back area keeps its space and the title layout does not shift.
         */
        public Builder hideBack() {
            params.backVisibility = View.INVISIBLE;
            return this;
        }

        public Builder setBackClickListener(View.OnClickListener l) {
            params.backClickListener = l;
            return this;
        }

        /**
         * Activity 是否延伸到状态栏，默认为true 延伸到状态栏
         *
         * @param immersive
         * @return
         */
        public Builder setImmersive(boolean immersive) {
            params.immersive = immersive;
            return this;
        }

        public Builder setTranslucentStatusBar(boolean translucentStatusBar) {
            params.translucentStatusBar = translucentStatusBar;
            return this;
        }

        public Builder setParentBackground(int parentBackground) {
            params.parentBackground = parentBackground;
            return this;
        }

        public Builder setTitleAlpha(int alpha) {
            params.titleAlpha = alpha;
            return this;
        }

        /**
         * Shared option holder read by initView. Fields are public because both the Builder and
         * TitleBar write to them.
         */
        public static class Params extends BaseLayout.Builder.Params {
            public Context context;

            public String title;

            /**
             * The bottom line is hidden by default.
             */
            public int    bottomLineVisibility=View.GONE;

            public String leftTitle;

            public boolean immersive           = true;
            public boolean translucentStatusBar = false;

            public boolean hasRightText;

            public String rightText;

            public boolean hasRightView;

            public View rightView;

            //页面顶部的阴影线
            public boolean showShadowLine = true;

            public int parentBackground;

            //默认不透明
            public int titleAlpha = 255;
            public int backIcon;
            //默认可见
            public int backVisibility = View.VISIBLE;
            //默认左侧返回关闭当前页面
            public View.OnClickListener backClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            };
            //右侧默认可见
            public int rightVisibility = View.VISIBLE;
            public View.OnClickListener rightClickListener;

            public int statusBarColor;

            //默认不显示
            public int middleTabVisibility = View.GONE;
            //默认两个
            public int middleTabCount = 2;
            /**
             * Sparse maps keyed by tab position; a position without an entry keeps the button's
             * default listener or text.
             */
            public SparseArray<View.OnClickListener> tabClickListeners = new SparseArray<>();
            public SparseArray<CharSequence>         tabTexts          = new SparseArray<>();

            /**
             * Null unless the three-argument Builder constructor was used.
             */
            public ViewGroup contentGroup;

            public Params(Context context, ViewGroup parent, ViewGroup contentGroup) {
                super(context, parent);
                this.context = context;
                this.contentGroup = contentGroup;
            }
        }
    }
}
