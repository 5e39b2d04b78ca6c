package com.galratix.u_world.gallery.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Callback that receives a loaded bitmap together with the ImageView it belongs to.
 */
public interface ImageLoadCallback {

    void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
