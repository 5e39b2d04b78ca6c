/*
 * Holds the current user's profile in one lazily created, process-wide instance. Token, phone,
 * user id, nickname, avatar, level and invite code are read back from UserPrefs on every getter
 * call, and their setters write both the field and UserPrefs. Member code, price, sex, auth state,
 * ID cards, experience, real name and the JSON string live only in memory. Several getters replace
 * empty values with placeholder text and store that placeholder back in the field. Login state is
 * derived from the token held in UserPrefs.
 */
package com.galratix.u_world.framelibrary.entity;

import android.content.Context;

import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.framelibrary.common.UserPrefs;
import com.galratix.u_world.framelibrary.constants.AppConstants;

public class User {
    private static final String TAG = User.class.getSimpleName();

    /**
     * The shared instance; clear() sets it back to null so the next getInstance call builds a
     * fresh one.
     */
    private static User mInstance;

    private User() {

    }

    public static User getInstance() {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mInstance == null) {
            synchronized (User.class) {
                if (mInstance == null) {
                    mInstance = new User();
                }
            }
        }
        return mInstance;
    }
    private String jsonStr;
    private String token;
    private String phone;
    private String userId;
    private String nickName;
    private String userHeader;
    private String userLevel;
    private String experience;
    private String realName;

    public String getToken(Context context) {
        // The field is overwritten on every call, so for the preference-backed values it only
        // caches the last read and is never the source.
        token = UserPrefs.getToken(context);
        return token;
    }

    public void setToken(Context context, String token) {
        this.token = token;
        UserPrefs.setToken(context, token);
    }

    public String getPhone(Context context) {

        phone = UserPrefs.getMobile(context);
        return phone;
    }

    public void setPhone(Context context, String phone) {

        this.phone = phone;
        UserPrefs.setMobile(context, phone);
    }

    public String getUserId(Context context) {

        userId = UserPrefs.getUserId(context);
        return userId;
    }

    public void setUserId(Context context, String userId) {

        this.userId = userId;
        UserPrefs.setUserId(context, userId);
    }

    public String getNickName(Context context) {

        nickName = UserPrefs.getNickName(context);
        // A null or empty stored nickname becomes a default display name; the default is kept in
        // the field only, not written to UserPrefs.
        nickName = StringUtils.isEmptyOrNull(nickName) ? "原著居民" : nickName;
        return nickName;
    }

    public void setNickName(Context context, String nickName) {

        this.nickName = nickName;
        UserPrefs.setNickName(context, nickName);
    }

    public String getUserHeader(Context context) {

        userHeader = UserPrefs.getUserHeader(context);
        return userHeader;
    }

    public void setUserHeader(Context context, String userHeader) {
        this.userHeader = userHeader;
        UserPrefs.setUserHeader(context, userHeader);
    }

    public String getUserLevel(Context context) {

        userLevel = UserPrefs.getUserLevel(context);
        // Falls back to "LV1" when nothing is stored.
        userLevel = StringUtils.isEmptyOrNull(userLevel) ? "LV1" : userLevel;
        return userLevel;
    }

    public void setUserLevel(Context context, String userLevel) {

        this.userLevel = userLevel;
        UserPrefs.setUserLevel(context, userLevel);
    }

    private String memberCode;

    public String getMemberCode() {
        // The "——" placeholder is stored in the field. After this runs on an empty code,
        // getAuthState sees a non-empty memberCode and returns authState instead of "0".
        memberCode = StringUtils.isEmptyOrNull(memberCode) ? "——" : memberCode;
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private String authState;

    public String getAuthState() {
        // Reports "0" whenever memberCode is null or empty; otherwise it returns the raw
        // authState, which may be null.
        return StringUtils.isEmptyOrNull(memberCode) ? "0" : authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    private String idCards;

    public String getIdCards() {
        idCards = StringUtils.isEmptyOrNull(idCards) ? "——" : idCards;
        return idCards;
    }

    public void setIdCards(String idCards) {
        this.idCards = idCards;
    }

    public String getExperience() {
        experience = StringUtils.isEmptyOrNull(experience) ? "0" : experience;
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRealName() {
        realName = StringUtils.isEmptyOrNull(realName) ? "——" : realName;
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String inviteCode;

    public String getInviteCode(Context context) {
        inviteCode = UserPrefs.getInviteCode(context);
        // Returns "" rather than null when nothing is stored.
        inviteCode = StringUtils.isEmptyOrNull(inviteCode) ? "" : inviteCode;
        return inviteCode;
    }

    public void setInviteCode(Context context, String inviteCode) {
        this.inviteCode = inviteCode;
        UserPrefs.setInviteCode(context, inviteCode);
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isLogin(Context context) {
        // Reads the token through getToken, so it also refreshes the token field; any non-empty
        // token counts as logged in.
        return !StringUtils.isEmptyOrNull(getToken(context));
    }
    public boolean isSetSex(){
        // True only for "0" or "1"; any other value, including null, counts as not set.
        return !StringUtils.isEmptyOrNull(sex)&&("0".equals(sex) || "1".equals(sex));
    }

    public String getSexStr() {
        // "0" maps to the male label and "1" to the female label; anything else yields an empty
        // string.
        return "0".equals(sex) ? AppConstants.GENDER_MALE : "1".equals(sex) ? AppConstants.GENDER_FEMALE : "";
    }

    public boolean isAuth() {

        // Reads the field directly. Unlike getAuthState, it does not force "0" when memberCode is
        // empty.
        return "0".equals(authState);
    }

    public String getAuthStr() {
        // Only "0" is shown as verified; "1", null and any other value all map to the unverified
        // label.
        return "0".equals(authState) ? AppConstants.AUTH_VERIFIED : "1".equals(authState) ? AppConstants.AUTH_UNVERIFIED : AppConstants.AUTH_UNVERIFIED;
    }


    public void clear() {
        // Callers that still hold the old object keep using it. Preference-backed getters on a new
        // instance still return whatever UserPrefs holds, while the in-memory fields start out
        // null.
        mInstance = null;
    }
}
