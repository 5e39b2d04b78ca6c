/*
 * Holds the server's answer to an update check: an update flag, the release notes text and the
 * package download address, all read through getters.
 */
package com.galratix.u_world.entity;

/**
 * 检查更新返回的数据实体
 */
public class CheckUpdateEntity {

    // 0 不需要更新，1 强制更新，其他 推荐更新
    private int is_update;
    // 更新说明，"</br>" 表示换行
    private String description;
    // APK下载地址
    private String apk_url;

    public int getIs_update() {
        return is_update;
    }

    public String getDescription() {
        return description;
    }

    public String getApk_url() {
        return apk_url;
    }
}
