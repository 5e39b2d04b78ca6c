/*
 * Callbacks for one share request: its start, an error with its cause, a cancel, or a result, each
 * naming the ShareInfo platform.
 */
package com.galratix.u_world.statistics.share.callback;

import com.galratix.u_world.statistics.share.platform.ShareInfo;

/**
 * 分享回调
 */
public interface ShareCallback {
    void onStartShare(ShareInfo shareInfo);
    void onShareError(ShareInfo shareInfo, Throwable throwable);
    void onShareCancel(ShareInfo shareInfo);
    void onShareResult(ShareInfo shareInfo);
}
