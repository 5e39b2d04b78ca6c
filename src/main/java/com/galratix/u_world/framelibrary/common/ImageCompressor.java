/*
 * Shrinks an image off the main thread and announces the result on EventBus. compress() hands the
 * work to ThreadPoolUtils, which calls compressToFile and posts a CompressEvent. The event carries
 * the new JPEG path, or the original path if any exception occurs, so listeners always get an
 * event. Output goes to a compress folder under the app cache, which clearCache() empties.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.ThreadPoolUtils;
import com.galratix.u_world.framelibrary.entity.event.CompressEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：在后台线程按最大边长缩小并保存为JPEG，完成后发送CompressEvent
 */
public class ImageCompressor {

    private static final String TAG = ImageCompressor.class.getSimpleName();
    /**
     * 压缩后图片的最大边长(px)
     */
    private static final int MAX_SIDE = 1080;
    private static final int JPEG_QUALITY = 80;

    private Context context;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    /**
     * 压缩图片。CompressEvent带回压缩后的路径；压缩失败时带回原图路径
     */
    public void compress(final String path) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String result = path;
                try {
                    result = compressToFile(path);
                } catch (Exception e) {
                    Logger.info(TAG, "图片压缩失败：" + e.getMessage());
                }
                EventBus.getDefault().post(new CompressEvent(result));
            }
        });
    }

    /**
     * 删除压缩生成的图片
     */
    public void clearCache() {
        // listFiles returns null when the folder does not exist yet, so clearing an empty cache
        // does nothing.
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private String compressToFile(String path) throws IOException {
        // 先只读尺寸，按2的幂缩小解码，避免大图占用过多内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 5000 px long side: 5000/2=2500 is at least 1080, so the sample becomes 2;
        // 5000/4=1250 is still at least 1080, so it becomes 4; 5000/8=625 stops the loop. Decoding
        // then gives about 1250 px, which the exact step below still shrinks.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves outWidth at -1 in the first pass and returns null here, which
        // makes compress() fall back to the original path.
        if (bitmap == null) {
            throw new IOException("无法解码图片：" + path);
        }

        // 再精确缩放到最大边长以内
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > MAX_SIDE) {
            // Continuing the example, 1080/1250 gives 0.864, so a 1250x1000 bitmap becomes
            // 1080x864; Math.max keeps very thin images at least 1 px wide.
            float scale = (float) MAX_SIDE / maxSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled here.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File dir = getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        File outFile = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(outFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            // These run even when compress throws, so both the stream and the bitmap memory are
            // released on every path.
            out.close();
            bitmap.recycle();
        }
        return outFile.getAbsolutePath();
    }

    private File getCacheDir() {
        return new File(context.getCacheDir(), "compress");
    }
}
