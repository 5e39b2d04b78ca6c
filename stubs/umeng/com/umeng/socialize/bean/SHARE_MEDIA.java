/*
 * Stand-in for the Umeng SDK: the share platforms UmengShareService maps to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
