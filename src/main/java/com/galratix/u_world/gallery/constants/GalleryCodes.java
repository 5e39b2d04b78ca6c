/*
 * Request codes for gallery activity results, each value distinct.
 */
package com.galratix.u_world.gallery.constants;

/**
 * 相册模块请求码
 */
public class GalleryCodes {

    public static final int REQUEST_BROWSE = 17;
    public static final int REQUEST_SELECT = 18;

    public static final int REQUEST_CONFIRM = 19;

}
