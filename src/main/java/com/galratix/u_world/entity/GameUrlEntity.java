/*
 * Holds a game address and a fraction value, both as text and read through getters.
 */
package com.galratix.u_world.entity;

/**
 * 当前游戏地址实体
 */
public class GameUrlEntity {

    private String url;
    private String fraction;

    public String getUrl() {
        return url;
    }

    public String getFraction() {
        return fraction;
    }
}
