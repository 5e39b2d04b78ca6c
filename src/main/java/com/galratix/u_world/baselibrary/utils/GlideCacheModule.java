/*
 * Glide module that adjusts Glide's settings while its instance is built; registerComponents adds
 * nothing. Decoding prefers ARGB_8888, and the disk cache sits in the app's external cache
 * directory. The in-memory resource cache and the bitmap pool are each enlarged to 1.2 times the
 * sizes MemorySizeCalculator computes for this device.
 */
package com.galratix.u_world.baselibrary.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide内存缓存和SD缓存
 *
 */

public class GlideCacheModule implements GlideModule {

    private static final String TAG = GlideCacheModule.class.getSimpleName();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        //磁盘缓存中应用程序图片100M
        int externalCacheSize = 1024*1024*100;
        //磁盘缓存
        ExternalCacheDiskCacheFactory externalFactory = new ExternalCacheDiskCacheFactory(context, externalCacheSize);
        builder.setDiskCache(externalFactory);

        //配置图片内存缓存池的大小
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // The product is a double cast back to int, which drops any fraction: a computed
        // 10,000,001 bytes becomes 12,000,001.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
