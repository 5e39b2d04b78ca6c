package com.galratix.u_world.baselibrary.view.banner;

import android.view.View;

public abstract class BannerAdapter {

    /**
     * 获取Item个数
     */
    public abstract int getCount();

    /**
     * 获取ItemView
     *
     * @param position    在Adapter中的位置
     * @param convertView 重用View
     */
    public abstract View getView(int position, View convertView);

    /**
     * 获取每项的标题，默认为""
     */
    public String getTitle(int position) {
        // Empty by default; BannerView reads position 0 on setup and a title on each page change.
        return "";
    }
}
