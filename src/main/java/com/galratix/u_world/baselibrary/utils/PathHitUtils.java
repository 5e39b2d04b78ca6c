/*
 * Hit-tests a point against the area a Path encloses by turning the path into a pixel Region.
 */
package com.galratix.u_world.baselibrary.utils;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * 判断点是否在Path围成的区域内
 */
public class PathHitUtils {

    private PathHitUtils() {
        //no instance
    }

    public static boolean isPointInPath(Path path, int x, int y) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        // The clip is the path's bounds rounded outward to whole pixels, so setPath keeps the
        // whole shape; containment is checked per pixel, so edges are approximate.
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains(x, y);
    }
}
