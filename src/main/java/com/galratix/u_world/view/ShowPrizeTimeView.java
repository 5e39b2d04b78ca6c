/*
 * Shows a prize activity's status title and the time left before its next milestone, as two
 * number-and-unit pairs. The constructor inflates the countdown layout, binds it through
 * MyViewHolder and adds it as a child. setTimeViewShow picks the milestone from the entity's
 * status and subtracts the entity's current time. It splits the difference with
 * TimeUtils.splitDuration and chooses a day-hour, hour-minute or minute-only display.
 * setTimeTextSize and setLeftIconRes only store values, so they must be called before
 * setTimeViewShow to show up.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.entity.ShowPrizeTimeEntity;

/**
 * 奖品活动剩余时间显示
 */
public class ShowPrizeTimeView extends LinearLayout
{

    private static final String TAG = ShowPrizeTimeView.class.getSimpleName();
    private Context context;
    private MyViewHolder viewHolder;
    /**
     * 86,400,000 ms. This and the two fields below are the thresholds that choose the display
     * branch.
     */
    private long DAY_MILLIS = 24*3600*1000;
    private long HOUR_MILLIS = 3600*1000;
    private long MINUTE_MILLIS = 60*1000;
    /**
     * A value of 0 or less leaves the two number texts at their layout sizes.
     */
    private int timeTextSize = 18;
    private int leftIconRes = R.drawable.shape_prize_list_title_point;

    public ShowPrizeTimeView(Context context)
    {
        this(context,null);
    }

    public ShowPrizeTimeView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public ShowPrizeTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setTimeTextSize(int timeTextSize)
    {
        this.timeTextSize = timeTextSize;
    }

    public void setLeftIconRes(int leftIconRes)
    {
        this.leftIconRes = leftIconRes;
    }

    private void initView()
    {
        // Bottom gravity lines the countdown up along this view's bottom edge.
        setGravity(Gravity.BOTTOM);
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_prize_time,null,false);
        viewHolder = new MyViewHolder(itemView);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(itemView);
    }

    public void setTimeViewShow(ShowPrizeTimeEntity entity)
    {
        // Applied on each call, so a leftIconRes changed after construction is still used.
        viewHolder.leftIcon.setImageResource(leftIconRes);
        if(timeTextSize > 0)
        {
            DimenUtils.setTextSize(viewHolder.time1Tv,timeTextSize);
            DimenUtils.setTextSize(viewHolder.time2Tv,timeTextSize);
        }

        // Status "1", "2" and "3" select the start, end or exchange end time as the target. "4"
        // and every other value, including null, show the ended title and hide the numbers.
        String prizeStatus = entity.getPrizeStatus();
        long currentTime = entity.getCurrentTime();
        long startTime = entity.getStartTime();
        long endTime = entity.getEndTime();
        long valid = entity.getExchangeEndTime();

        long[] resultTime = null;
        long timeMillis = 0;
        // Reset on every call, because the ended and under-a-minute branches hide it.
        viewHolder.mTimeGroupLayout.setVisibility(View.VISIBLE);
        if("1".equals(prizeStatus))
        {//未开始
            viewHolder.timeTitleTv.setText(getString(R.string.text_prize_time_title_un_start));
            // For example, start 10,000,000 and current 6,400,000 give 3,600,000 ms, exactly one
            // hour, which lands in the hour-minute branch.
            timeMillis = startTime - currentTime;
        }else if("2".equals(prizeStatus))
        {//进行中
            viewHolder.timeTitleTv.setText(getString(R.string.text_prize_time_title_doing));
            timeMillis = endTime - currentTime;
        }else if("3".equals(prizeStatus))
        {//待兑奖
            viewHolder.timeTitleTv.setText(getString(R.string.text_prize_time_title_exchange));
            timeMillis = valid - currentTime;
        }else if("4".equals(prizeStatus))
        {//已结束
            viewHolder.timeTitleTv.setText(getString(R.string.text_prize_time_title_end));
            viewHolder.mTimeGroupLayout.setVisibility(View.INVISIBLE);
            return;
        }else
        {
            viewHolder.timeTitleTv.setText(getString(R.string.text_prize_time_title_end));
            viewHolder.mTimeGroupLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // The result is read as day, hour, minute and second at indices 0 to 3. The branches below
        // pick the format from timeMillis itself, not from these parts.
        resultTime = TimeUtils.splitDuration(timeMillis);
        ////////////////////////////////////////////////////////////////
        /////////////////////////判断时间是否大于一天///////////////////////
        ///////////////////////////////////////////////////////////////
        long day = resultTime[0];
        long hour = resultTime[1];
        long minute = resultTime[2];
        long second = resultTime[3];
        // For example, 90,000,000 ms is at least DAY_MILLIS, so the day count and the hours fill
        // the two slots.
        if(timeMillis >= DAY_MILLIS)
        {//天时
            viewHolder.time1Tv.setText(String.valueOf(day));
            viewHolder.time1UnitTv.setText("天");
            viewHolder.time2Tv.setText(String.valueOf(hour));
            viewHolder.time2UnitTv.setText("小时");
        }else if(timeMillis >= HOUR_MILLIS && timeMillis < DAY_MILLIS)
        {//时分
            viewHolder.time1Tv.setText(String.valueOf(hour));
            viewHolder.time1UnitTv.setText("小时");
            viewHolder.time2Tv.setText(String.valueOf(minute));
            viewHolder.time2UnitTv.setText("分钟");
        }else if(timeMillis >= MINUTE_MILLIS && timeMillis < HOUR_MILLIS)
        {//分
            // The first pair is blanked so that numbers from an earlier, longer countdown don't
            // stay on screen.
            viewHolder.time1Tv.setText("");
            viewHolder.time1UnitTv.setText("");
            viewHolder.time2Tv.setText(String.valueOf(minute));
            viewHolder.time2UnitTv.setText("分钟");
        }else if(timeMillis < MINUTE_MILLIS)
        {//无法显示时间
            Logger.log(TAG,"======时间小于一分钟=====》");
            viewHolder.mTimeGroupLayout.setVisibility(View.INVISIBLE);
        }
    }

    private String getString(int resId)
    {
        return context.getString(resId);
    }

    public class MyViewHolder
    {
        @BindView(R.id.iv_prize_show_time_left_icon)
        public ImageView leftIcon;

        @BindView(R.id.tv_prize_time_title)
        public TextView timeTitleTv;

        @BindView(R.id.layout_time_group)
        public LinearLayout mTimeGroupLayout;

        @BindView(R.id.tv_prize_time1)
        public TextView time1Tv;

        @BindView(R.id.tv_prize_time1_unit)
        public TextView time1UnitTv;

        @BindView(R.id.tv_prize_time2)
        public TextView time2Tv;

        @BindView(R.id.tv_prize_time2_unit)
        public TextView time2UnitTv;

        @BindView(R.id.tv_prize_time3_unit)
        public TextView time3UnitTv;

        public MyViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }
    }
}
