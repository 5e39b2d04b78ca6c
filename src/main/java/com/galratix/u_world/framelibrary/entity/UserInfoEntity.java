/*
 * Holds the user profile the server returns: token, ids, invite code, phone, nickname, avatar,
 * level, balance, sex, real-name status and ID, experience and real name, every value as a string.
 * It has getters only, so callers cannot change a loaded profile through it.
 */
package com.galratix.u_world.framelibrary.entity;

/**
 * 用户信息实体（登录、注册、获取和修改用户信息时返回）
 */
public class UserInfoEntity {

    private String token;
    private String userid;
    // 邀请码
    private String myCode;
    // 手机号
    private String account;
    private String nickname;
    // 头像地址
    private String headurl;
    // 等级名称，如 LV1
    private String levelname;
    private String membercode;
    /**
     * Kept as text like the other numeric-looking fields, so callers must parse it themselves.
     */
    private String price;
    // "0" 男，"1" 女
    private String sex;
    // 实名认证状态，"0" 已认证
    private String idcardsstatus;
    private String idcards;
    private String experience;
    // 真实姓名
    private String memberName;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getMyCode() {
        return myCode;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getMembercode() {
        return membercode;
    }

    public String getPrice() {
        return price;
    }

    public String getSex() {
        return sex;
    }

    public String getIdcardsstatus() {
        return idcardsstatus;
    }

    public String getIdcards() {
        return idcards;
    }

    public String getExperience() {
        return experience;
    }

    public String getMemberName() {
        return memberName;
    }
}
