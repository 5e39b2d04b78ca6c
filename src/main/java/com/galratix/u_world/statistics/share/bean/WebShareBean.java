package com.galratix.u_world.statistics.share.bean;

/**
 * url 分享实体类
 */
public class WebShareBean extends BaseShareBean {
}
