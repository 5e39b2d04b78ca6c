/*
 * Compile-time app settings: feature switches, all false here, a connect timeout in seconds, size
 * limits of 100, string keys for timeout and disconnection, and the splash activity's class name
 * as a string.
 */
package com.galratix.u_world.baselibrary.config;

/**
 * 功能：app配置
 */
public class AppConfig {

    /**
     * 开启崩溃上报
     */
    public static final boolean ENABLE_CRASH_REPORT = false;
    /**
     * 开启普通统计
     */
    public static final boolean ENABLE_STATISTICS = false;
    /**
     * 开启自动更新检测
     */
    public static final boolean ENABLE_UPDATE = false;
    /**
     * 开启推送
     */
    public static final boolean ENABLE_PUSH = false;
    /**
     * 网络调试模式
     */
    public static final boolean ENABLE_DEBUG = false;


    /**
     * 链接超时时间 （单位：秒）
     */
    public static final int CONNECT_TIMEOUT_SECONDS = 15;

    /**
     * 最大缓存数量
     */
    public static final int MAX_CACHE_COUNT = 100;
    /**
     * 最大列表显示数量
     */
    public static final int MAX_LIST_SIZE = 100;
    /**
     * 最大图片选择数量
     */
    public static final int MAX_IMAGE_COUNT = 100;

    /**
     * 超时
     */
    public static final String TIME_OUT_KEY="timeOut";

    /**
     * 断网
     */
    public static final String UN_CONNECT_KEY="unConnect";


    /**
     * Private, so no instance is ever made. Every field is a static final primitive or String, so
     * its value is inlined into callers at compile time, and a change only takes effect once those
     * callers are rebuilt.
     */
    private AppConfig() {
    }

    /**
     * 启动页面类名
     */
    public static final String SPLASH_ACTIVITY_NAME = "com.galratix.u_world.ui.activity.SplashActivity";

    /**
     * 全局字段
     */
    public static final String ENCRYPT_KEY = "encrypt-key";
}
