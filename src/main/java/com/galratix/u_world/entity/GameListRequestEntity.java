/*
 * Holds one game entry from the server: ids, name, code, gold amounts, three integer probabilities
 * and several time strings. Start and end times use HH:mm:ss, the pattern all three format
 * constants share, and their getters substitute 00:00:00 for a missing value. All other fields are
 * returned exactly as set.
 */
package com.galratix.u_world.entity;

import com.galratix.u_world.baselibrary.utils.StringUtils;

public class GameListRequestEntity {
    private String createtime;
    private int dr;
    private String enddate;
    private String code;
    private int gameid;
    private double goldCoinNum;
    private double goldnumber;
    private int goldprobability;
    private int id;
    private String name;
    private int ordinaryprobability;
    private String primaryKeyString;
    private int rareprobability;
    private String startdate;
    private String systime;
    private String ts;

    /**
     * All three patterns are the same HH:mm:ss string, which matches the 00:00:00 default that the
     * start and end getters fill in.
     */
    public static final String START_TIME_FORMAT = "HH:mm:ss";
    public static final String END_TIME_FORMAT = "HH:mm:ss";
    public static final String SYS_TIME_FORMAT = "HH:mm:ss";


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTime() {
        return createtime;
    }

    public void setCreateTime(String create_time) {
        this.createtime = create_time;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getEndDate() {
        // When StringUtils.isEmptyOrNull accepts enddate, it is replaced by 00:00:00 and written
        // back to the field, so later reads also return the default; for example, after setEndDate
        // with an empty string this returns 00:00:00 and the field no longer holds the empty
        // value.
        enddate = StringUtils.isEmptyOrNull(enddate) ? "00:00:00" : enddate;
        return enddate;
    }

    /**
     * Stores the raw value; the default is applied only when the value is read.
     */
    public void setEndDate(String enddate) {
        this.enddate = enddate;
    }

    public int getGameId() {
        return gameid;
    }

    public void setGameId(int gameid) {
        this.gameid = gameid;
    }

    public double getGoldCoinNum() {
        return goldCoinNum;
    }

    public void setGoldCoinNum(double goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public double getGoldNumber() {
        return goldnumber;
    }

    public void setGoldNumber(double goldnumber) {
        this.goldnumber = goldnumber;
    }

    /**
     * Probabilities are plain ints with no range check, and nothing here requires gold, rare and
     * ordinary to add up to any total.
     */
    public int getGoldProbability() {
        return goldprobability;
    }

    public void setGoldprobability(int goldprobability) {
        this.goldprobability = goldprobability;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdinaryProbability() {
        return ordinaryprobability;
    }

    public void setOrdinaryProbability(int ordinaryprobability) {
        this.ordinaryprobability = ordinaryprobability;
    }

    public String getPrimaryKeyString() {
        return primaryKeyString;
    }

    public void setPrimaryKeyString(String primaryKeyString) {
        this.primaryKeyString = primaryKeyString;
    }

    public int getRareprobability() {
        return rareprobability;
    }

    public void setRareProbability(int rareprobability) {
        this.rareprobability = rareprobability;
    }

    public String getStartDate() {
        // Uses the same write-back default as getEndDate: an unset start time reads as 00:00:00
        // and stays that way in the field until setStartDate replaces it.
        startdate = StringUtils.isEmptyOrNull(startdate) ? "00:00:00" : startdate;
        return startdate;
    }

    public void setStartDate(String startdate) {
        this.startdate = startdate;
    }

    public String getSysTime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
