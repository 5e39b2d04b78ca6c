/*
 * Holds one row of the wallet list, with its row kind fixed at construction. Record rows use type,
 * price, income, time and remarks, while the summary row uses inPrice, outPrice and totalPrice.
 * Any field left unset stays null, false or zero.
 */
package com.galratix.u_world.entity;

/**
 * 空间钱包列表的展示实体
 */
public class SpaceWalletShowEntity {

    // 0 记录，1 标题，2 无数据，3 顶部汇总
    private int itemType;
    private int type;
    // 记录的金额
    private String price;
    // 记录是否为收入
    private boolean income;
    private String createTime;
    private String remarks;
    // 汇总：总收入、总支出、余额
    private String inPrice;
    private String outPrice;
    private String totalPrice;

    /**
     * itemType has no setter, so a row's kind cannot change once the row is created; choose it
     * from the codes noted on the field.
     */
    public SpaceWalletShowEntity(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isIncome() {
        return income;
    }

    /**
     * True marks the record as income; a row built without this call reads false.
     */
    public void setIncome(boolean income) {
        this.income = income;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInPrice() {
        return inPrice;
    }

    public void setInPrice(String inPrice) {
        this.inPrice = inPrice;
    }

    public String getOutPrice() {
        return outPrice;
    }

    public void setOutPrice(String outPrice) {
        this.outPrice = outPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
