/*
 * Carries a prize-detail answer: the server time, the carousel images, the introduction images and
 * the prize itself as a PrizeRequestEntity. Both image holders wrap a single file address and
 * differ only in type, so each image list is read into its own nested class.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 奖品详情返回的数据实体
 */
public class PrizeDetailsRequestEntity {

    // 服务器当前时间
    private String currenttime;
    // 顶部轮播图片
    private List<PrizeImagesBean> prizeImages;
    // 奖品介绍图片
    private List<IntroducePrizeImagesBean> introducePrizeImages;
    // 奖品信息
    private PrizeRequestEntity uwPrize;

    public String getCurrenttime() {
        return currenttime;
    }

    public List<PrizeImagesBean> getPrizeImages() {
        return prizeImages;
    }

    public List<IntroducePrizeImagesBean> getIntroducePrizeImages() {
        return introducePrizeImages;
    }

    public PrizeRequestEntity getUwPrize() {
        return uwPrize;
    }

    public static class PrizeImagesBean {
        private String fileurl;

        public String getFileurl() {
            return fileurl;
        }
    }

    public static class IntroducePrizeImagesBean {
        private String fileurl;

        public String getFileurl() {
            return fileurl;
        }
    }
}
