/*
 * Load-more footer: at rest it shows a text, while the user pulls it shows a turning icon, and
 * during loading it shows a spinning icon. createFooterView has to run before the callbacks that
 * use the icon, text and animation. The noMoreData flag decides whether onPrepare, onReset and
 * setNoMoreData show the end-of-list text or the load-more text. setNoMoreData tolerates a missing
 * view, so the flag can be set before the footer exists.
 */
package com.galratix.u_world.framelibrary.view.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.LoadMoreFooter;
import com.galratix.u_world.framelibrary.R;

public class LoadFooter extends LoadMoreFooter
{
	private static final String TAG = LoadFooter.class.getSimpleName();

	private View footerView;
	private ImageView loadIcon;
	private TextView loadText;

	private RotateAnimation spinAnimation;

	@Override
	public View createFooterView(Context context, ViewGroup parent)
	{
		footerView = LayoutInflater.from(context).inflate(R.layout.view_load_footer, parent, false);
		loadIcon = footerView.findViewById(R.id.tv_load_icon);
		loadText = footerView.findViewById(R.id.tv_load_text);

		// One linear turn every 500 ms about the icon's center, repeated until clearAnimation.
		spinAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setDuration(500);

		return footerView;
	}

	/**
	 * False by default, so the footer offers to load more until told otherwise.
	 */
	private boolean noMoreData;

	@Override
	public void onScroll(int yMove, int loadDistance, int loadHeight)
	{
		// Any upward pull replaces the text with the icon.
		if (yMove > 0)
		{
			loadText.setVisibility(View.GONE);
			loadIcon.setVisibility(View.VISIBLE);
		}
		// For example, yMove 30 over loadDistance 60 gives 0.5, so the icon turns 180 degrees.
		// Pulling past loadDistance turns it further, with no clamp.
		float scale = (float) yMove / loadDistance;
		loadIcon.setRotation(scale * 360);
	}

	@Override
	public void onPrepare()
	{
		if (noMoreData)
		{
			loadText.setText(R.string.text_load_in_the_end);
		}
		else
		{
			loadText.setText(R.string.text_load_more);
		}

		loadText.setVisibility(View.VISIBLE);
		loadIcon.setVisibility(View.GONE);
	}

	@Override
	public void onLoading()
	{
		loadText.setVisibility(View.VISIBLE);
		loadText.setText(R.string.text_loading);
		loadIcon.setVisibility(View.VISIBLE);
		loadIcon.startAnimation(spinAnimation);
	}

	@Override
	public void onReset()
	{
		if (noMoreData)
		{
			loadText.setText(R.string.text_load_in_the_end);
		}
		else
		{
			loadText.setText(R.string.text_load_more);
		}
		loadText.setVisibility(View.VISIBLE);
		loadIcon.setVisibility(View.GONE);
		// Rotation is set back to 0 so the next pull starts from an upright icon.
		loadIcon.setRotation(0);
		loadIcon.clearAnimation();
	}

	@Override
	public void setNoMoreData(boolean noMoreData)
	{
		this.noMoreData = noMoreData;
		// The view may not exist yet. The flag is still kept, and onPrepare or onReset picks it up
		// later.
		if (loadText != null)
		{
			if (this.noMoreData)
			{
				loadText.setText(R.string.text_load_in_the_end);
			}
			else
			{
				loadText.setText(R.string.text_load_more);
			}
		}
	}
}
