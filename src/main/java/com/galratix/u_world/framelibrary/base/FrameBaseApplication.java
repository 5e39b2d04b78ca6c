/*
 * Application base that only adds a tag holding its own simple class name.
 */
package com.galratix.u_world.framelibrary.base;

import com.galratix.u_world.baselibrary.base.BaseApplication;

/**
 * @desc Application基类
 */
public abstract class FrameBaseApplication extends BaseApplication {

    private static final String TAG = FrameBaseApplication.class.getSimpleName();
}
