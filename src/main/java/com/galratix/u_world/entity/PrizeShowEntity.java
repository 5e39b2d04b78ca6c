/*
 * Builds the row model for a prize list, where itemType picks one of four layouts: a normal item,
 * a no-data row, a more row or a default row. getShowEntity fills a row from a PrizeRequestEntity
 * and a caller-given current time. It copies the server fields across, turns the four time strings
 * into longs and the int follow flag into a boolean, and returns an ITEM_TYPE_ITEM row. Rows of
 * the other types are made with the int constructor and carry only a layout plus whatever fields
 * the caller sets.
 */
package com.galratix.u_world.entity;

import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.TimeUtils;

import java.util.List;

public class PrizeShowEntity {
    // item 布局类型
    public static final int ITEM_TYPE_ITEM = 0;
    public static final int ITEM_TYPE_NO_DATA = 1;
    public static final int ITEM_TYPE_ITEM_MORE = 2;
    public static final int ITEM_TYPE_ITEM_DEFAULT = 3;
    /**
     * getShowEntity never sets defaultImageRes, so converted rows keep 0 here until a caller sets
     * it.
     */
    private int defaultImageRes;

    // item 布局类型
    private int itemType;
    //====数据显示====
    // 当前时间
    private long currentTime;
    // 兑换次数
    private int exchangedCount;
    // 关注状态
    private boolean concernState;
    // 兑换结束时间
    private long exchangeEndTime;

    /**
     * prizeProgress takes collectprogress unchanged from the request entity.
     */
    private double prizeProgress;
    // 卡片实体
    private List<ElementEntity> elements;
    // 合成时间
    private String composeTime;
    private String mailNumber;
    private String cardNumber;
    private String ZTPhoneNum;

    /**
     * Used for rows that need only a layout, such as ITEM_TYPE_NO_DATA; all data fields keep the
     * Java defaults of 0, false or null.
     */
    public PrizeShowEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves itemType at 0, which equals ITEM_TYPE_ITEM.
     */
    public PrizeShowEntity() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    //====服务器返回数据显示====
    // ----------Start
    // 服务器的ID
    private int id;
    // 奖品ID
    private int prizeId;
    // 奖品名称
    private String prizeName;
    // 奖品编号
    private String prizeNum;
    // 奖品状态
    private String prizeStatus;
    // 奖品类型
    private int prizeType;
    // 领取奖品状态
    private int prizeSendStatus;
    // 奖品库存量
    private int prizeCount;
    // 奖品价值
    private int prizeValue;
    // 奖品关注数
    private int prizeConcernCount;
    // 结束时间、起始时间、创建时间
    private long startTime, endTime, createTime;
    // 是否推荐
    private int isRecommend;
    // 操作人
    private int operator;
    private int prizeLabel;
    // 奖品图片缩略图
    private String imageThumbUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        // When StringUtils.isEmptyOrNull accepts the name, it reads as an empty string and the
        // field is overwritten with it, so getShowEntity can store a null name and callers still
        // receive a non-null value.
        prizeName = StringUtils.isEmptyOrNull(prizeName) ? "" : prizeName;
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(String prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(String prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public int getPrizeSendStatus() {
        return prizeSendStatus;
    }

    public void setPrizeSendStatus(int prizeSendStatus) {
        this.prizeSendStatus = prizeSendStatus;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    public int getExchangedCount() {
        return exchangedCount;
    }

    public void setExchangedCount(int exchangedCount) {
        this.exchangedCount = exchangedCount;
    }

    public int getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(int prizeValue) {
        this.prizeValue = prizeValue;
    }

    public int getPrizeConcernCount() {
        return prizeConcernCount;
    }

    public void setPrizeConcernCount(int prizeConcernCount) {
        this.prizeConcernCount = prizeConcernCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExchangeEndTime() {
        return exchangeEndTime;
    }

    public void setExchangeEndTime(long exchangeEndTime) {
        this.exchangeEndTime = exchangeEndTime;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long create_time) {
        this.createTime = create_time;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public int getPrizeLabel() {
        return prizeLabel;
    }

    public void setPrizeLabel(int prizeLabel) {
        this.prizeLabel = prizeLabel;
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public boolean getConcernState() {
        return concernState;
    }

    public void setConcernState(boolean concernState) {
        this.concernState = concernState;
    }

    public double getPrizeProgress() {
        return prizeProgress;
    }

    public void setPrizeProgress(double prizeProgress) {
        this.prizeProgress = prizeProgress;
    }

    public List<ElementEntity> getElements() {
        return elements;
    }

    public void setElements(List<ElementEntity> elements) {
        this.elements = elements;
    }

    public String getComposeTime() {
        return composeTime;
    }

    public void setComposeTime(String composeTime) {
        this.composeTime = composeTime;
    }

    public String getMailNumber() {
        return mailNumber;
    }

    public void setMailNumber(String mailNumber) {
        this.mailNumber = mailNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getZTPhoneNum() {
        return ZTPhoneNum;
    }

    public void setZTPhoneNum(String ZTPhoneNum) {
        this.ZTPhoneNum = ZTPhoneNum;
    }

    // ------Stop----

    public static PrizeShowEntity getShowEntity(PrizeRequestEntity entity, long currentTime) {
        // Every converted row is ITEM_TYPE_ITEM, and no other layout is produced here. entity must
        // not be null, since its getters are called with no check and the first call would throw
        // NullPointerException.
        PrizeShowEntity showEntity = new PrizeShowEntity(ITEM_TYPE_ITEM);
        // 设置从服务器传来的参数
        showEntity.setId(entity.getId());
        // id and prizeid are separate fields and both are copied, so a row keeps the server record
        // id apart from the prize id.
        showEntity.setPrizeId(entity.getPrizeid());
        // The raw name is stored here; the empty-name default is applied later by getPrizeName.
        showEntity.setPrizeName(entity.getPrizename());

        // currentTime comes from the caller, not from the request, so all rows built in one pass
        // can share one reference time.
        showEntity.setCurrentTime(currentTime);
        showEntity.setPrizeNum(entity.getPrizenum());
        showEntity.setPrizeStatus(entity.getPrizestatus());
        showEntity.setPrizeType(entity.getPrizetype());
        showEntity.setPrizeCount(entity.getPrizecount());
        // alreadyclaimcount becomes exchangedCount.
        showEntity.setExchangedCount(entity.getAlreadyClaimCount());
        showEntity.setPrizeValue(entity.getPrizevalue());
        showEntity.setPrizeConcernCount(entity.getPrizeconcerncount());
        // Each time string is parsed with yyyy-MM-dd HH:mm:ss. TimeUtils.parseToMillis decides the
        // result for a null or malformed string.
        showEntity.setStartTime(TimeUtils.parseToMillis(entity.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
        showEntity.setEndTime(TimeUtils.parseToMillis(entity.getEndtime(), "yyyy-MM-dd HH:mm:ss"));
        showEntity.setCreateTime(TimeUtils.parseToMillis(entity.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
        showEntity.setExchangeEndTime(TimeUtils.parseToMillis(entity.getAwarddeadline(), "yyyy-MM-dd HH:mm:ss"));
        // Only an isconcern of exactly 1 counts as followed; for example, 0 gives false and 2 also
        // gives false.
        showEntity.setConcernState(entity.isConcern() == 1);
        // recommendseat is copied as an int into isRecommend and is not turned into a boolean.
        showEntity.setIsRecommend(entity.getRecommendseat());
        showEntity.setImageThumbUrl(entity.getImagesurl());
        showEntity.setPrizeLabel(entity.getPrizelabel());
        // 卡片的实例，用于显示
        showEntity.setElements(entity.getElements());
        // 奖品合成进度
        showEntity.setPrizeProgress(entity.getCollectProgress());
        // 奖品领取状态
        showEntity.setPrizeSendStatus(entity.getPrizestatis());
        // claimtime stays a string here, unlike the four times parsed above.
        showEntity.setComposeTime(entity.getClaimtime());
        showEntity.setMailNumber(entity.getExpressno());
        // CDK 奖品
        showEntity.setCardNumber(entity.getCdkno());
        // The request's shipphone string is stored unchanged as ZTPhoneNum.
        showEntity.setZTPhoneNum(entity.getShipphone());
        return showEntity;
    }
}
