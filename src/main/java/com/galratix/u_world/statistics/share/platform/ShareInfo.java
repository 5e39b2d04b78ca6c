/*
 * The five platforms a share can target, passed to every ShareCallback method.
 */
package com.galratix.u_world.statistics.share.platform;

/**
 * 分享的类型
 */
public enum ShareInfo {
    QQ, QZONE, WX, WX_CIRCLE, SINA
}
