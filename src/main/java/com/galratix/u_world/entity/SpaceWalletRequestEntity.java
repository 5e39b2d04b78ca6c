/*
 * Holds the wallet answer: the balance, total income and total spending as strings, and a list of
 * records. Each ListBean record has an integer type, an amount, a creation time and remarks, all
 * read-only.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 空间钱包返回的数据实体
 */
public class SpaceWalletRequestEntity {

    // 当前余额
    private String price;
    // 总收入
    private String income;
    // 总支出
    private String expenditure;
    // 收支记录
    private List<ListBean> list;

    public String getPrice() {
        return price;
    }

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        /**
         * The amount is kept as text, just like the totals above.
         */
        private String price;
        private String createTime;
        // 说明
        private String remarks;

        public int getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
