/*
 * Mirrors one prize record as the server sends it, with lower-case field names, string times and
 * integer flags, plus the list of ElementEntity cards needed to compound it.
 * PrizeShowEntity.getShowEntity reads most of these getters: it parses the begin, end, create and
 * award-deadline strings with yyyy-MM-dd HH:mm:ss and turns isconcern into a boolean. No getter
 * here adds defaults or checks.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 请求返回的数据实体
 */
public class PrizeRequestEntity {

    // 兑换数
    private int alreadyclaimcount;

    private int prizeid;
    private String awarddeadline;
    private String bigintime;
    private String createtime;
    private int dr;
    private String endtime;
    private int id;
    private String imagesurl;
    private int operator;
    private String claimtime;
    private String expressno;
    private String cdkno;
    private String shipphone;
    private String primaryKeyString;
    //关注数
    private int prizeconcerncount;
    //奖品数量
    private int prizecount;
    private int prizelabel;
    private int isconcern;

    private String prizename;
    private String prizenum;
    private String prizestatus;
    private int prizetype;
    private int prizestatis;
    private int prizevalue;
    private int recommendseat;
    private String ts;

    // 合成进度
    private double collectprogress;

    // 合成奖品所需要的卡片
    private List<ElementEntity> elements;

    /**
     * getShowEntity reads this value as exchangedCount; the getter and setter differ in casing but
     * share this one field.
     */
    public int getAlreadyClaimCount() {
        return alreadyclaimcount;
    }

    public void setAlreadyclaimcount(int alreadyclaimcount) {
        this.alreadyclaimcount = alreadyclaimcount;
    }

    public int getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(int prizeid) {
        this.prizeid = prizeid;
    }

    /**
     * Expected in yyyy-MM-dd HH:mm:ss form, since getShowEntity parses it with that pattern into
     * exchangeEndTime.
     */
    public String getAwarddeadline() {
        return awarddeadline;
    }

    public void setAwarddeadline(String awarddeadline) {
        this.awarddeadline = awarddeadline;
    }

    /**
     * getBeginTime is the reader for bigintime, which is set through setBigintime; getShowEntity
     * parses it as the start time.
     */
    public String getBeginTime() {
        return bigintime;
    }

    public void setBigintime(String bigin_time) {
        this.bigintime = bigin_time;
    }

    /**
     * createtime, endtime and bigintime all go through the same yyyy-MM-dd HH:mm:ss parse in
     * getShowEntity, which yields createTime, endTime and startTime.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String create_time) {
        this.createtime = create_time;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String end_time) {
        this.endtime = end_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Progress is a double and is copied unchanged into PrizeShowEntity's prizeProgress; no range
     * is enforced.
     */
    public double getCollectProgress() {
        return collectprogress;
    }

    public void setCollectProgress(double collectProgress) {
        this.collectprogress = collectProgress;
    }

    public String getImagesurl() {
        return imagesurl;
    }

    public void setImagesurl(String images_url) {
        this.imagesurl = images_url;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    /**
     * claimtime stays a string on the display side, where it is copied as composeTime without
     * parsing.
     */
    public String getClaimtime() {
        return claimtime;
    }

    public void setClaimtime(String claimtime) {
        this.claimtime = claimtime;
    }

    public String getExpressno() {
        return expressno;
    }

    public void setExpressno(String expressno) {
        this.expressno = expressno;
    }

    /**
     * In the display entity, cdkno becomes cardNumber and shipphone becomes ZTPhoneNum.
     */
    public String getCdkno() {
        return cdkno;
    }

    public void setCdkno(String cdkno) {
        this.cdkno = cdkno;
    }

    public String getShipphone() {
        return shipphone;
    }

    public void setShipphone(String shipphone) {
        this.shipphone = shipphone;
    }

    public String getPrimaryKeyString() {
        return primaryKeyString;
    }

    public void setPrimaryKeyString(String primaryKeyString) {
        this.primaryKeyString = primaryKeyString;
    }

    public int getPrizeconcerncount() {
        return prizeconcerncount;
    }

    public void setPrizeconcerncount(int prizeconcerncount) {
        this.prizeconcerncount = prizeconcerncount;
    }

    public int getPrizecount() {
        return prizecount;
    }

    public void setPrizecount(int prizecount) {
        this.prizecount = prizecount;
    }

    public int getPrizelabel() {
        return prizelabel;
    }

    public void setPrizelabel(int prizelabel) {
        this.prizelabel = prizelabel;
    }

    /**
     * Returns the raw int. getShowEntity treats only 1 as followed, so 0, 2 and -1 all map to
     * false.
     */
    public int isConcern() {
        return isconcern;
    }

    public void setIsConcern(int isconcern) {
        this.isconcern = isconcern;
    }

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public String getPrizenum() {
        return prizenum;
    }

    public void setPrizenum(String prizenum) {
        this.prizenum = prizenum;
    }

    public String getPrizestatus() {
        return prizestatus;
    }

    public void setPrizestatus(String prizestatus) {
        this.prizestatus = prizestatus;
    }

    public int getPrizetype() {
        return prizetype;
    }

    public void setPrizetype(int prizetype) {
        this.prizetype = prizetype;
    }

    /**
     * prizestatis is an int kept apart from the string prizestatus. getShowEntity copies it into
     * prizeSendStatus, while prizestatus goes to prizeStatus.
     */
    public int getPrizestatis() {
        return prizestatis;
    }

    public void setPrizestatis(int prizestatis) {
        this.prizestatis = prizestatis;
    }

    public int getPrizevalue() {
        return prizevalue;
    }

    public void setPrizevalue(int prizevalue) {
        this.prizevalue = prizevalue;
    }

    /**
     * getShowEntity copies recommendseat, still as an int, into isRecommend.
     */
    public int getRecommendseat() {
        return recommendseat;
    }

    public void setRecommendseat(int recommendseat) {
        this.recommendseat = recommendseat;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * getShowEntity hands this same list object to PrizeShowEntity.setElements, so both entities
     * share it.
     */
    public List<ElementEntity> getElements() {
        return elements;
    }

    public void setElements(List<ElementEntity> elements) {
        this.elements = elements;
    }
}
