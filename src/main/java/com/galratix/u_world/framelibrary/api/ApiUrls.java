/*
 * Central table of server endpoints, with one static method per request; each method fills a
 * RequestBuilder and hands it the caller's callback. The endpoint strings are fixed when the class
 * loads, by joining the base URL with a path. A method picks its HTTP verb with asGet or asPut, or
 * leaves the builder's default. It then sets the URL, adds headers and parameters, and calls
 * execute, so results reach the caller only through the callback. Most methods add the signed-in
 * user's userid and token, read from User at call time, so they depend on a login already being
 * stored.
 */
package com.galratix.u_world.framelibrary.api;

import android.content.Context;

import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;

import java.io.File;

public class ApiUrls {

    private final static String LOG_TAG = ApiUrls.class.getSimpleName();

    /**
     * Every URL constant below is built from this value once, when the class loads. The system
     * property api.base.url, when set, replaces the default host.
     */
    private static String BASE_URL = System.getProperty("api.base.url", "https://www.api-host.example");
    private static String DEV_BASE_URL = "http://192.168.1.116";

    /**
     * Returns BASE_URL. JavaScriptInterface also calls it to turn share paths supplied by the page
     * into full links.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Static fields initialize in textual order, so these constants must stay below BASE_URL. If
     * they were placed above it, getBaseUrl() would still return null and each URL would start
     * with "null".
     */
    private static final String UPGRADE_URL = getBaseUrl() + "/version/upgrade.json";
    private static final String BANNERS_URL = getBaseUrl() + "/app/banner/getBanners";
    private static final String SEND_CODE_URL = getBaseUrl() + "/app/sendcode";
    private static final String LOGIN_URL = getBaseUrl() + "/app/login";

    private static final String REGISTER_URL = getBaseUrl() + "/app/register";

    private static final String GET_USER_URL = getBaseUrl() + "/app/user/getUser";

    /**
     * Shared by updateAvatar, updateIdcardAndName, updateNickname and updateSex, which differ only
     * in which fields they fill.
     */
    private static final String UPDATE_USER_URL = getBaseUrl() + "/app/user/updateUser";

    private static final String UPDATE_PASSWORD_URL = getBaseUrl() + "/app/updatePassword";

    private static final String FEEDBACK_URL = getBaseUrl() + "/app/feedback/save";

    private static final String WALLET_URL = getBaseUrl() + "/app/wallet/getWallet";

    private static final String HOME_PAGE_INFO_URL = getBaseUrl() + "/app/homepage/getHomePageInfo";

    private static final String RECEIVE_PRIZE_URL = getBaseUrl() + "/app/homepage/receivePrice";

    private static final String TASK_SCHEMA_LIST_URL = getBaseUrl() + "/app/task/getSchemaList";

    private static final String MATERIAL_HOLD_LIST_URL = getBaseUrl() + "/app/task/getMaterialHoldList";

    private static final String CONCERN_PRIZE_LIST_URL = getBaseUrl() + "/app/prize/queryConcernPrizeList";

    /**
     * The path is sent exactly as spelled and must match the server route character for character;
     * changing the spelling changes the endpoint.
     */
    private static final String BE_ABOUT_TO_COMPOUND_PRIZE_URL = getBaseUrl() + "/app/prize/queryBeAbaountToCompundPrize";

    private static final String COMPOUND_PRIZE_HISTORY_URL = getBaseUrl() + "/app/prize/queryCompoundPrizeHistory";

    private static final String PRIZE_LIST_URL = getBaseUrl() + "/app/prize/queryPrizeList";

    private static final String RECOMMEND_PRIZE_URL = getBaseUrl() + "/app/prize/queryRecommendPrize";

    private static final String CONCERN_PRIZE_URL = getBaseUrl() + "/app/prize/concernPrize";

    private static final String CANCEL_CONCERN_PRIZE_URL = getBaseUrl() + "/app/prize/cancelConcernPrize";

    private static final String PRIZE_DETAIL_URL = getBaseUrl() + "/app/prize/queryPrizeDetail";

    private static final String SHIP_ADDRESS_AND_PRIZE_DETAIL_URL = getBaseUrl() + "/app/prize/queryShipAddressAndPrizeDetail";

    private static final String COMPOUND_PRIZE_URL = getBaseUrl() + "/app/prize/compoundPrize";

    private static final String SHIP_ADDRESS_BY_USER_ID_URL = getBaseUrl() + "/app/prize/queryShipAddressByUserId";

    private static final String ADD_SHIP_ADDRESS_URL = getBaseUrl() + "/app/prize/addShipAddress";

    private static final String ADDRESS_LIST_BY_PID_URL = getBaseUrl() + "/app/address/queryListByPID";

    private static final String ALL_ADDRESS_LIST_URL = getBaseUrl() + "/app/address/queryAllList";

    private static final String DEPLOYMENT_INFO_URL = getBaseUrl() + "/app/deployment/getInfo";

    private static final String NOW_GAME_URL = getBaseUrl() + "/app/task/getNowGameUrl";

    /**
     * Target of saveTaskExp, which JavaScriptInterface calls when a share result arrives.
     */
    private static final String SAVE_TASK_EXP_URL = getBaseUrl() + "/app/task/saveTaskExp";

    /**
     * Private constructor, so the class cannot be instantiated from outside; it only holds static
     * members.
     */
    private ApiUrls() {
    }

    /**
     * Sends a fixed type of 1, plus the running app's version code and version name, both read
     * from DeviceUtils on each call. No user credentials are sent, so this works before login.
     */
    public static <T> void checkUpgrade(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(UPGRADE_URL)
                .addParam("type", 1)
                .addParam("code", DeviceUtils.getVersionCode(context))
                .addParam("code_name", DeviceUtils.getVersionName(context))
                .execute(callback);
    }

    /**
     * One of four methods that PUT a multipart form to UPDATE_USER_URL. Each sends all five user
     * fields, fills only its own and sends empty strings for the rest; here the given image file
     * goes in under "file".
     */
    public static <T> void updateAvatar(Context context, File file, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asPut()
                .setUrl(UPDATE_USER_URL)
                .addHeader("Content-Type", "multipart/form-data")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("nickname", "")
                .addParam("sex", "")
                .addParam("idcards", "")
                .addParam("membername", "")
                .addParam("file", file)
                .execute(callback);
    }

    /**
     * Uses GET with a form Content-Type header and sends every address field plus id, along with
     * the credentials. Province and city each go in as a separate code and name pair.
     */
    public static <T> void addShipAddress(Context context,
                                          String name,
                                          String phone,
                                          String address,
                                          String postcode,
                                          int id,
                                          String provinceCode,
                                          String provinceName,
                                          String cityCode,
                                          String cityName,
                                          BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(ADD_SHIP_ADDRESS_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("name", name)
                .addParam("phone", phone)
                .addParam("address", address)
                .addParam("postcode", postcode)
                .addParam("id", id)
                .addParam("provincecode", provinceCode)
                .addParam("provincename", provinceName)
                .addParam("citycode", cityCode)
                .addParam("cityname", cityName)
                .execute(callback);
    }

    /**
     * No verb is chosen, so the builder's default method applies. useCode goes under the key
     * "usecode", and no userid or token is sent.
     */
    public static <T> void register(Context context, String account, String password, String useCode, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(REGISTER_URL)
                .addParam("account", account)
                .addParam("password", password)
                .addParam("usecode", useCode)
                .execute(callback);
    }

    /**
     * Same update as updateAvatar, but it fills idcards and membername and sends a null file,
     * leaving nickname and sex empty.
     */
    public static <T> void updateIdcardAndName(Context context, String idcard, String name, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asPut()
                .setUrl(UPDATE_USER_URL)
                .addHeader("Content-Type", "multipart/form-data")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("nickname", "")
                .addParam("sex", "")
                .addParam("idcards", idcard)
                .addParam("membername", name)
                .addParam("file", null)
                .execute(callback);
    }

    /**
     * Sends only the mobile number, with no credentials, using the builder's default method.
     */
    public static <T> void sendCode(Context context, String mobile, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(SEND_CODE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("mobile", mobile)
                .execute(callback);
    }

    /**
     * Sends no parameters or credentials and uses the default method.
     */
    public static <T> void getBanners(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(BANNERS_URL).execute(callback);
    }

    /**
     * type is forwarded unchecked alongside account, password and code; no token is sent. All four
     * values go through the builder's default method.
     */
    public static <T> void login(Context context, int type, String account, String password, String code, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(LOGIN_URL)
                .addParam("type", type)
                .addParam("account", account)
                .addParam("password", password)
                .addParam("code", code)
                .execute(callback);
    }

    /**
     * mobile goes under the key "account" and pass under "password". No token is sent. A POST
     * form, so the password and code stay out of the URL.
     */
    public static <T> void updatePassword(Context context, String mobile, String pass, String code, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .setUrl(UPDATE_PASSWORD_URL)
                .addParam("account", mobile)
                .addParam("password", pass)
                .addParam("code", code)
                .execute(callback);
    }

    /**
     * conMethod is sent under the key "phone" and content under "content", over GET with a form
     * Content-Type header.
     */
    public static <T> void submitFeedback(Context context, String conMethod, String content, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(FEEDBACK_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("content", content)
                .addParam("phone", conMethod)
                .execute(callback);
    }

    /**
     * The page size goes under the key "num" here, unlike the prize and concern lists, which use
     * "pageSize".
     */
    public static <T> void getWallet(Context context, int page, int pageSize, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(WALLET_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("page", page)
                .addParam("num", pageSize)
                .execute(callback);
    }

    /**
     * Sends credentials only, with the builder's default method.
     */
    public static <T> void getHomePageInfo(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(HOME_PAGE_INFO_URL)
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .execute(callback);
    }

    /**
     * productionId goes under the key "productionid". The endpoint path spells receivePrice, and
     * that string, not the method name, picks the route.
     */
    public static <T> void receivePrize(Context context, int productionId, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(RECEIVE_PRIZE_URL)
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("productionid", productionId)
                .execute(callback);
    }

    /**
     * Sends credentials only, with the builder's default method; getMaterialHoldList below has the
     * same shape.
     */
    public static <T> void getTaskSchemaList(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(TASK_SCHEMA_LIST_URL)
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .execute(callback);
    }

    public static <T> void getMaterialHoldList(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(MATERIAL_HOLD_LIST_URL)
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .execute(callback);
    }

    /**
     * Takes the same parameters as cancelConcernPrize; only the URL differs.
     */
    public static <T> void concernPrize(Context context, int prizeId, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(CONCERN_PRIZE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("prizeid", prizeId)
                .execute(callback);
    }

    /**
     * page and pageSize are forwarded as given. There is no range check here, so a page of 0 or a
     * negative page reaches the server unchanged.
     */
    public static <T> void queryConcernPrizeList(Context context, int page, int pageSize, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(CONCERN_PRIZE_LIST_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Fills only nickname among the five user fields and sends a null file.
     */
    public static <T> void updateNickname(Context context, String nickName, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asPut()
                .setUrl(UPDATE_USER_URL)
                .addHeader("Content-Type", "multipart/form-data")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("nickname", nickName)
                .addParam("sex", "")
                .addParam("idcards", "")
                .addParam("membername", "")
                .addParam("file", null)
                .execute(callback);
    }

    /**
     * This is an explicit GET carrying only credentials. T only types the callback, because none
     * of these methods reads the response itself.
     */
    public static <T> void getUser(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(GET_USER_URL)
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .execute(callback);
    }

    /**
     * sex is sent as the given string, with no check against a fixed set; the other user fields go
     * empty and file goes null.
     */
    public static <T> void updateSex(Context context, String sex, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asPut()
                .setUrl(UPDATE_USER_URL)
                .addHeader("Content-Type", "multipart/form-data")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("nickname", "")
                .addParam("sex", sex)
                .addParam("idcards", "")
                .addParam("membername", "")
                .addParam("file", null)
                .execute(callback);
    }

    /**
     * Mirror of concernPrize, using the cancel URL.
     */
    public static <T> void cancelConcernPrize(Context context, int prizeId, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(CANCEL_CONCERN_PRIZE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("prizeid", prizeId)
                .execute(callback);
    }

    /**
     * Paged like queryConcernPrizeList, with page and pageSize sent under those keys.
     */
    public static <T> void queryBeAboutToCompoundPrizeList(Context context, int page, int pageSize, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(BE_ABOUT_TO_COMPOUND_PRIZE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Sends only name, with no credentials.
     */
    public static <T> void queryDeploymentInfo(Context context, String name, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(DEPLOYMENT_INFO_URL)
                .addParam("name", name)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .execute(callback);
    }

    /**
     * The prize id goes under the key "prizeid".
     */
    public static <T> void queryPrizeDetail(Context context, int prizeId, BaseHttpCallback<T> callback) {
        // Sends the user's credentials along with the id, over GET.
        RequestBuilder.create(context).asGet().setUrl(PRIZE_DETAIL_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("prizeid", prizeId)
                .execute(callback);
    }

    /**
     * Paged with page and pageSize, with credentials included, using the builder's default method.
     */
    public static <T> void queryCompoundPrizeHistory(Context context, int page, int pageSize, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).setUrl(COMPOUND_PRIZE_HISTORY_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * code names the task; JavaScriptInterface passes AppConstants.TASK_CODE_SHARE here when a
     * share result arrives.
     */
    public static <T> void saveTaskExp(Context context, String code, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(SAVE_TASK_EXP_URL)
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("code", code)
                .execute(callback);
    }

    /**
     * Takes the same userid, token and prizeid set as queryPrizeDetail but targets
     * SHIP_ADDRESS_AND_PRIZE_DETAIL_URL.
     */
    public static <T> void queryShipAddressAndPrizeDetail(Context context, int prizeId, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(SHIP_ADDRESS_AND_PRIZE_DETAIL_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("prizeid", prizeId)
                .execute(callback);
    }

    /**
     * Sends page and pageSize with credentials over GET.
     */
    public static <T> void queryPrizeList(Context context, int page, int pageSize, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet().setUrl(PRIZE_LIST_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("token", User.getInstance().getToken(context))
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Sends no credentials or parameters, so every user sends an identical request.
     */
    public static <T> void queryRecommendPrizeList(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet().setUrl(RECOMMEND_PRIZE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .execute(callback);
    }

    /**
     * addressId goes under "shipaddressid". Both ids are sent as given, with no check here that
     * they are positive.
     */
    public static <T> void compoundPrize(Context context, int prizeId, int addressId, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet()
                .setUrl(COMPOUND_PRIZE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .addParam("prizeid", prizeId)
                .addParam("shipaddressid", addressId)
                .execute(callback);
    }

    /**
     * Sends credentials only; no address id is included.
     */
    public static <T> void queryShipAddressByUserId(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet().setUrl(SHIP_ADDRESS_BY_USER_ID_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("userid", User.getInstance().getUserId(context))
                .addParam("token", User.getInstance().getToken(context))
                .execute(callback);
    }

    /**
     * Like queryRecommendPrizeList, this sends no parameters or credentials.
     */
    public static <T> void queryAllAddressList(Context context, BaseHttpCallback<T> callback) {
        RequestBuilder.create(context).asGet().setUrl(ALL_ADDRESS_LIST_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .execute(callback);
    }

    /**
     * Uses the builder's default method and sends credentials only; as with every method here, the
     * result arrives through the callback.
     */
    public static <T> void getNowGameUrl(Context context, BaseHttpCallback<T> callback){
        RequestBuilder.create(context).setUrl(NOW_GAME_URL)
                .addParam("userid",User.getInstance().getUserId(context))
                .addParam("token",User.getInstance().getToken(context))
                .execute(callback);
    }

}
