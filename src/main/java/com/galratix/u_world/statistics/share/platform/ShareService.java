/*
 * Contract that each share platform implements. An implementation reports whether its app is
 * installed, is set up with a Context, an appId and a token, logs in and out, and shares a web
 * page, an image, or an image path with string parameters. Results from a platform screen come
 * back through onActivityResult with the request and result codes.
 */
package com.galratix.u_world.statistics.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.u_world.statistics.share.ShareBuilder;

import java.util.Map;

/**
 * 分享业务类，具体分享平台，需实现此接口
 */
public interface ShareService {
    /**
     * Takes the ShareBuilder.ShareParams of the current share; what is read from them is up to
     * each implementation.
     */
    void setShareListener(ShareBuilder.ShareParams shareParams);

    /**
     * 是否已安装应用
     */
    boolean isInstalled();

    /**
     * 初始化
     */
    void initialize(Context context);

    /**
     * 登录操作
     */
    void login(Context context);

    /**
     * 退出登录操作
     */
    void logout(Context context);

    /**
     * 绑定Activity
     */
    void bindActivity(Activity activity);

    /**
     * 设置appId
     */
    void setAppId(String appId);

    /**
     * 设置token
     */
    void setToken(String token);

    /**
     * 分享WebPage
     */
    void shareWebPage(Context context, String shareUrl, String title);

    /**
     * 分享图片
     */
    void shareImage(Context context, String shareImage);

    /**
     * 分享参数
     */
    void shareWithParams(Context context, String imagePath, Map<String, String> params);

    /**
     * onActivityForResult回调
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
