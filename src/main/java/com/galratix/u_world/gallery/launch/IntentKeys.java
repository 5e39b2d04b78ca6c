/*
 * Bundle key strings and request codes shared by this package's launchers and by
 * CameraCaptureHelper's result handling.
 */
package com.galratix.u_world.gallery.launch;

public class IntentKeys {
    /**
     * Senders and receiving activities must use these exact strings, or values read back as
     * defaults.
     */
    public static final String MAX_IMAGE_SELECT_KEY = "maxImageSelectKey";
    public static final String PAGE_TYPE_KEY = "pageTypeKey";
    public static final String TITLE_KEY = "titleKey";
    public static final String CUT_IMAGE_KEY = "cutImageKey";
    public static final String CUT_IMAGE_WIDTH_KEY = "cutImageWidthKey";
    public static final String CUT_IMAGE_HEIGHT_KEY = "cutImageHeightKey";
    public static final String CUT_IMAGE_ASPECT_X_KEY = "cutImageAspectXKey";
    public static final String CUT_IMAGE_ASPECT_Y_KEY = "cutImageAspectYKey";
    public static final String DATA_TYPE_KEY = "dataTypeKey";
    public static final String CLICK_POSITION_KEY = "clickPositionKey";
    public static final String SEND_FILE_LIST = "sendFileList";
    public static final String REQUEST_CODE_KEY = "requestCodeKey";

    /**
     * 相机拍照 跟 手机图片选择的 requestCode
     */
    public static final int REQUEST_CAMERA = 99;
    /**
     * CameraCaptureHelper.onActivityResult switches on these two codes, so they must not clash
     * with other request codes the host Activity forwards.
     */
    public static final int REQUEST_PICK = 88;
}
