/*
 * Builds the upper part of a prize details page: an image banner, name, value, follow count, a
 * countdown, the remaining share count and a 4-column grid of the prize's parts. initView inflates
 * the layout once and binds adapters to two lists owned by this view. setTopViewShow refills those
 * lists and every text from a PrizeDetailsShowEntity, and updateStats refreshes only the values
 * that change over time. Because the adapters hold the same list objects, refilling the lists is
 * what changes their content.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.banner.BannerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.entity.PrizeDetailsShowEntity;
import com.galratix.u_world.entity.ShowPrizeTimeEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsTopView extends LinearLayout {

    private static final String TAG = GoodsDetailsTopView.class.getSimpleName();
    private Context context;

    private GoodsElementAdapter elementAdapter;
    private BannerPagerAdapter bannerAdapter;
    /**
     * The same list object is given to BannerPagerAdapter, so clearing or filling it here changes
     * what the banner shows.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Shared with GoodsElementAdapter in the same way.
     */
    private List<PrizeDetailsShowEntity.GoodsElementEntity> elements = new ArrayList<>();

    public GoodsDetailsTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public GoodsDetailsTopView(Context context) {
        this(context, null);
    }

    public GoodsDetailsTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private MyViewHolder viewHolder;

    private void initView() {
        // Inflated without a parent and then added with explicit match-parent width and
        // wrap-content height, since inflation without a parent supplies no layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_prize_details_top, null, false);
        viewHolder = new MyViewHolder(view);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);

        //banner 上的图片适配
        bannerAdapter = new BannerPagerAdapter(bannerUrls);
        // The list is still empty at this point, so the banner starts with no dots until
        // setTopViewShow sets the adapter again.
        viewHolder.mBanner.setAdapter(bannerAdapter);

        //商品组成部分适配器
        viewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        elementAdapter = new GoodsElementAdapter(context, elements, R.layout.item_prize_details_element);
        viewHolder.mRecyclerView.setAdapter(elementAdapter);
    }

    /**
     * Fills every part of the view from entity, which is used without a null check.
     */
    public void setTopViewShow(PrizeDetailsShowEntity entity) {
        //轮播图片
        List<String> bannerUrls = entity.getBannerList();
        // A null or empty list leaves the URLs from the previous call in place.
        if (bannerUrls != null && bannerUrls.size() > 0) {
            this.bannerUrls.clear();
            this.bannerUrls.addAll(bannerUrls);
        }
        // Setting the adapter again makes DetailsBannerView rebuild its dots for the new URL
        // count.
        viewHolder.mBanner.setAdapter(bannerAdapter);

        //商品名
        viewHolder.mPrizeNameTv.setText(entity.getPrizeName());

        //商品价值
        String value = StringUtils.formatCurrency(context, entity.getPrizeValue());
        viewHolder.mPrizeValueTv.setText(value);

        //关注数
        viewHolder.mConcernCountTv.setText(entity.getConcernCount() + "关注");

        //剩余份数
        int count = entity.getPrizeCount() - entity.getExchangeCount();
        // Clamped so that an exchange count above the prize count shows 0: 10 shares with 12
        // exchanged gives -2, and the text reads 剩余0.
        count = count < 0 ? 0 : count;
        viewHolder.mShowCountTv.setText("剩余" + count);

        //时间文字大小
        viewHolder.mShowTimeView.setTimeTextSize(14);

        //倒计时控件
        ShowPrizeTimeEntity timeEntity = ShowPrizeTimeEntity.makeShowTimeEntity(entity);
        viewHolder.mShowTimeView.setTimeViewShow(timeEntity);

        //商品组成部件
        List<PrizeDetailsShowEntity.GoodsElementEntity> elementEntities = entity.getElementsList();
        // With no parts the section is hidden, but the old list is kept and the grid is not
        // notified.
        if (elementEntities != null && elementEntities.size() > 0) {
            viewHolder.mElementLayout.setVisibility(VISIBLE);
            this.elements.clear();
            elements.addAll(elementEntities);
            elementAdapter.notifyDataSetChanged();
        } else {
            viewHolder.mElementLayout.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the follow count, countdown and remaining count the same way setTopViewShow does,
     * leaving banner, name, value and parts as they are.
     */
    public void updateStats(PrizeDetailsShowEntity entity) {
        //关注数
        viewHolder.mConcernCountTv.setText(entity.getConcernCount() + "关注");

        //倒计时
        ShowPrizeTimeEntity timeEntity = ShowPrizeTimeEntity.makeShowTimeEntity(entity);
        viewHolder.mShowTimeView.setTimeViewShow(timeEntity);

        //剩余份数
        int count = entity.getPrizeCount() - entity.getExchangeCount();
        count = count < 0 ? 0 : count;
        viewHolder.mShowCountTv.setText("剩余" + count);
    }

    public class MyViewHolder {
        @BindView(R.id.banner_goods_details)
        public DetailsBannerView mBanner;//顶部轮播图片
        @BindView(R.id.tv_prize_details_name)
        public TextView mPrizeNameTv;//商品名称标题
        @BindView(R.id.tv_prize_details_value)
        public TextView mPrizeValueTv;//商品价值
        @BindView(R.id.tv_prize_details_concern_count)
        public TextView mConcernCountTv;//关注数
        @BindView(R.id.view_prize_details_show_time)
        public ShowPrizeTimeView mShowTimeView;//显示时间的控件
        @BindView(R.id.tv_prize_details_count)
        public TextView mShowCountTv;//显示剩余份数
        @BindView(R.id.layout_prize_details_elements)
        public LinearLayout mElementLayout;//商品组成的标题布局
        @BindView(R.id.recycler_goods_details_stuff)
        public RecyclerView mRecyclerView;//商品组成的列表

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /*轮播图片的适配器*/
    private class BannerPagerAdapter extends BannerAdapter {

        private List<String> urls;

        public BannerPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public View getView(int position, View convertView) {
            ImageView view;
            // With no URLs, a new placeholder image view is built on each call instead of reusing
            // convertView.
            if (urls.size() == 0) {//当没有轮播图片时则使用本地占位图片
                view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadResource(context, R.drawable.bg_prize_default, view);
            } else {
                // Folds the pager position into the URL range: with 3 URLs, position 5 loads URL
                // 2.
                int position_real = position % urls.size();
                if (convertView == null) {
                    view = new ImageView(context);
                } else {
                    view = (ImageView) convertView;
                }
                String url = urls.get(position_real);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadImage(context, url, view, R.drawable.bg_prize_default);
            }
            return view;
        }
    }

    /*商品组成部件适配器*/
    private class GoodsElementAdapter extends CommonRecyclerAdapter<PrizeDetailsShowEntity.GoodsElementEntity> {

        public GoodsElementAdapter(Context context, List<PrizeDetailsShowEntity.GoodsElementEntity> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, PrizeDetailsShowEntity.GoodsElementEntity item) {
            holder.setImagePath(R.id.iv_element_image, new ViewHolder.ImageLoadCallback(item.getUrl()) {
                @Override
                public void displayImage(Context context, ImageView view, String url) {
                    // Loads with the adapter's context rather than the one passed to displayImage.
                    ImageLoader.loadImage(GoodsElementAdapter.this.context, url, view);
                }
            });
            // Shows the part's has and total counts as text.
            holder.setText(R.id.tv_element_has, String.valueOf(item.getHas()));
            holder.setText(R.id.tv_element_need, String.valueOf(item.getTotal()));
        }
    }

}
