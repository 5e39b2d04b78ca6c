/*
 * Route paths of the form /group/Name, plus two fully qualified activity class names.
 */
package com.galratix.u_world.framelibrary.constants;

public class RouteConstants {

    /**
     * Each path has two segments, a group followed by a page name; keep that shape when adding
     * routes.
     */
    public static final String ROUTE_STAFF_ACTIVITY = "/staff/StaffActivity";

    public static final String ROUTE_STAFF_MAIN_ACTIVITY = "/staff/StaffMainActivity";

    public static final String ROUTE_MAIN_ACTIVITY = "/main/MainActivity";

    public static final String ROUTE_GUIDE_ACTIVITY = "/main/GuideActivity";

    public static final String ROUTE_LOGIN_ACTIVITY = "/main/LoginActivity";

    public static final String ROUTE_OCR_TAKE_PICTURE_ACTIVITY = "/ocr/OCRTakePictureActivity";

    public static final String ROUTE_GALLERY_CHOOSE_IMAGE_ACTIVITY = "/gallery/GalleryChooseImageActivity";

    public static final String ROUTE_GALLERY_BROWSE_IMAGE_ACTIVITY = "/gallery/GalleryBrowseImageActivity";

    /**
     * 实名认证Activity
     */
    public static final String ROUTE_REAL_NAME_AUTH_ACTIVITY = "/main/RealNameAuthActivity";

    /**
     * These are plain strings, so the compiler will not flag them if MainActivity or
     * ShowADActivity moves or is renamed; update them by hand.
     */
    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.galratix.u_world.ui.activity.MainActivity";

    public static final String SHOW_AD_ACTIVITY_CLASS_NAME = "com.galratix.u_world.ui.activity.ShowADActivity";
}
