/*
 * Refresh header that keeps all of RefreshHeader's behavior and only swaps in the main page
 * layout.
 */
package com.galratix.u_world.framelibrary.view.pullrefresh;

import com.galratix.u_world.framelibrary.R;

public class MainPageRefreshHeader extends RefreshHeader {

    @Override
    protected int getLayoutId() {
        return R.layout.view_refresh_header_main_page;
    }
}
