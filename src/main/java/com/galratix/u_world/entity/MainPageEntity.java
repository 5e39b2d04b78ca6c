/*
 * Holds the home page answer: notices, the coin total and experience as strings, and a list of
 * coins ready to collect. The two nested holders give each notice a title and content, and each
 * coin a production id and an integer amount.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 首页数据实体
 */
public class MainPageEntity {

    // 公告
    private List<NoticeBean> notice;
    // 金币数
    private String price;
    // 经验值
    private String experience;
    // 可领取的金币
    private List<GoldCoinBean> goldCoin;

    public List<NoticeBean> getNotice() {
        return notice;
    }

    /**
     * The coin total arrives as text here, while GoldCoinBean carries its amount as an integer.
     */
    public String getPrice() {
        return price;
    }

    public String getExperience() {
        return experience;
    }

    public List<GoldCoinBean> getGoldCoin() {
        return goldCoin;
    }

    public static class NoticeBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class GoldCoinBean {
        // 产出id
        private int productionId;
        // 金币数量
        private int price;

        public int getProductionId() {
            return productionId;
        }

        public int getPrice() {
            return price;
        }
    }
}
