/*
 * Shows a list of elements as a two-column table of icon cells with count texts, optionally
 * followed by a progress bar and a percentage. Every constructor inflates one layout into this
 * view and binds a ViewHolder. showElements then rebuilds the table from scratch: it inflates one
 * cell per element and binds each cell with a ChildViewHolder. setProgressShow and setItemDistance
 * only store values that showElements reads, so they take effect on its next call.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.entity.ElementEntity;

import java.util.List;

/**
 * 元素图标两列表格显示，可附带进度条
 */
public class ShowElementLayout extends LinearLayout
{

    private static final String TAG = ShowElementLayout.class.getSimpleName();
    public static final int COLUMN_COUNT = 2;
    private ViewHolder viewHolder;
    private Context context;
    /**
     * True by default, so the progress row is visible unless setProgressShow(false) is called
     * before showElements.
     */
    private boolean progressShown = true;
    /**
     * Vertical gap between rows, in dp. It is converted to pixels when rows are built and is 0
     * until set.
     */
    private int itemDistance;

    public ShowElementLayout(Context context)
    {
        this(context,null);
    }

    public ShowElementLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public ShowElementLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_show_element,this);
        viewHolder = new ViewHolder(view);
    }

    /**
     * A null list leaves the current table untouched but still updates the progress row.
     */
    public void showElements(List<ElementEntity> datas, int progress, boolean isNeedsText)
    {
        if(datas != null)
        {
            // Clearing first keeps repeated calls from appending new rows after the old ones.
            viewHolder.mTableLayout.removeAllViews();
            // Row count is the ceiling of size over COLUMN_COUNT. For example, 5 elements give 5 /
            // 2 + 1 = 3 rows and 4 give 2. An empty list gives 0 rows and leaves the table empty.
            int rowCount = datas.size() % COLUMN_COUNT == 0 ? datas.size() / COLUMN_COUNT : datas.size() / COLUMN_COUNT + 1;
            for(int k=0;k<rowCount;k++)
            {
                TableRow rowLayout = new TableRow(context);
                for(int i=0;i<COLUMN_COUNT;i++)
                {
                    // With 5 elements, row k = 2 and column i = 1 give index 5, which is past the
                    // end, so that row stops after one cell.
                    if(k*COLUMN_COUNT + i >= datas.size())
                    {
                        //奇数个时最后一行只有一个item
                        break;
                    }
                    View itemView = LayoutInflater.from(context).inflate(R.layout.layout_show_element_item,null,false);
                    ChildViewHolder itemViewHolder = new ChildViewHolder(itemView);
                    // With COLUMN_COUNT of 2, only column 1 makes (i+1) even, so it aligns right
                    // and column 0 aligns left.
                    if((i+1) % 2 == 0)
                    {
                        //右边item
                        itemViewHolder.parentLayout.setGravity(Gravity.RIGHT);
                    }else
                    {
                        //左边item
                        itemViewHolder.parentLayout.setGravity(Gravity.LEFT);
                    }

                    ElementEntity entity = datas.get(k*COLUMN_COUNT + i);
                    ImageLoader.loadImage(context, entity.getUrl(), itemViewHolder.iconIv, R.color.color_f7f7f7);
                    // When isNeedsText is set, the first text also shows the needed count, so both
                    // texts carry the same number. Otherwise it shows the owned count.
                    if(isNeedsText)
                    {
                        itemViewHolder.hasTv.setText(String.valueOf(entity.getNeedcount()));
                    }else
                    {
                        itemViewHolder.hasTv.setText(String.valueOf(entity.getOwncount()));
                    }
                    itemViewHolder.needTv.setText(String.valueOf(entity.getNeedcount()));
                    // Zero width with weight 1 has the row share its width between cells by weight
                    // instead of by content size.
                    TableRow.LayoutParams childLp = new TableRow.LayoutParams(DimenUtils.dpToPx(context,0), ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
                    itemView.setLayoutParams(childLp);
                    rowLayout.addView(itemView);
                }
                //每行的宽度 以及 每行距离顶部距离
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                // The first row gets no top margin, so the gap appears only between rows.
                if(k > 0)
                {
                    lp.topMargin = DimenUtils.dpToPx(context,itemDistance);
                }
                rowLayout.setLayoutParams(lp);
                viewHolder.mTableLayout.addView(rowLayout);
            }
        }

        if(progressShown)
        {
            viewHolder.mProgressParentLayout.setVisibility(VISIBLE);
            // Values of 0 or below are shown as 1, so neither the bar nor the text reads 0%.
            // Positive values pass through unchanged to both.
            if(progress <=0) progress = 1;
            viewHolder.mProgressBar.setProgress(progress);
            viewHolder.mProgressTv.setText(progress+"%");
        }else
        {
            viewHolder.mProgressParentLayout.setVisibility(GONE);
        }
    }

    public void setProgressShow(boolean progressShown)
    {
        this.progressShown = progressShown;
    }

    public void setItemDistance(int itemDistance)
    {
        this.itemDistance = itemDistance;
    }

    public class ViewHolder
    {
        @BindView(R.id.tab_layout_show_element)
        public TableLayout mTableLayout;

        @BindView(R.id.layout_progress_parent)
        public LinearLayout mProgressParentLayout;

        @BindView(R.id.view_progress_element_show)
        public ProgressBar mProgressBar;

        @BindView(R.id.tv_progress_elements_show)
        public TextView mProgressTv;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }
    }

    public class ChildViewHolder
    {
        @BindView(R.id.layout_element_item_parent)
        public LinearLayout parentLayout;

        @BindView(R.id.iv_element_icon)
        public ImageView iconIv;

        @BindView(R.id.tv_element_has)
        public TextView hasTv;

        @BindView(R.id.tv_element_need)
        public TextView needTv;

        public ChildViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }
    }
}
