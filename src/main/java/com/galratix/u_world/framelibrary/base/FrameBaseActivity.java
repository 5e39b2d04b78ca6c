/*
 * Builds the screen's title bar inside the initTitle hook, taking the title from a subclass
 * override that gives either a string resource id or literal text.
 */
package com.galratix.u_world.framelibrary.base;

import com.galratix.u_world.baselibrary.base.BaseActivity;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.framelibrary.view.navigationBar.TitleBar;

/**
 * base活动类
 * Activity基类
 */
public abstract class FrameBaseActivity extends BaseActivity {

    /**
     * Stays null when neither title override supplies a value.
     */
    protected TitleBar navigationBar;

    @Override
    protected void initTitle() {
        if (getTitleResId() != 0){
            navigationBar = new TitleBar.Builder(context).setTitle(getTitleResId()).build();
        }
        // Checked after the resource id, so when a subclass gives both, the text wins and replaces
        // the bar built from the id.
        if (!StringUtils.isEmptyOrNull(getTitleText())){
            navigationBar = new TitleBar.Builder(context).setTitle(getTitleText()).build();
        }
    }

    protected int getTitleResId(){
        return 0;
    };

    protected String getTitleText(){
        return "";
    }
}
