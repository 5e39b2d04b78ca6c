package com.galratix.u_world.baselibrary.net.listener;

import android.content.Context;

import com.galratix.u_world.baselibrary.percent.PercentCalculator;

/**
 * Told by the progress bodies how far a body has been written or read, on the thread that moves
 * the bytes.
 */
public interface ProgressListener {

    void onProgress(Context context, PercentCalculator percent);
}
