/*
 * Requests the user profile and, on success, copies thirteen of its fields into the User singleton
 * before handing the entity to the caller's callback. On a failure or error, the base callback
 * handling runs first, then the code and message are passed on unchanged, and User is not written.
 * A null callback still lets a successful reply update User.
 */
package com.galratix.u_world.cache;

import android.content.Context;

import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;

/**
 * 用户信息获取助手 (Util)
 * <p>
 * 负责从网络拉取用户信息，写入本地User单例，并通过回调通知结果。
 * 单一职责：只管"拉数据→存数据"，不涉及任何UI操作。
 */
public class UserInfoFetcher {
    private static final String logTag = UserInfoFetcher.class.getSimpleName();

    /* ========== 回调接口 ========== */
    public interface FetchCallback {
        void onSuccess(UserInfoEntity entity);

        void onFailure(String errCode, String errMsg);
    }

    /**
     * 发起获取用户信息请求
     * <p>
     * - 回调内写入User单例
     * <p>
     * - 最终通过FetchCallback通知结果
     *
     * @param context 上下文
     * @param callback 回调（传null时仅写入User单例，不回调结果）
     */
    public void fetchUserInfo(Context context, FetchCallback callback) {
        // Each call builds a new handler bound to this context and callback, so concurrent fetches
        // report independently.
        ApiUrls.getUser(context, new FetchResponseHandler(context, callback));
    }

    /**
     * 内部HTTP回调
     * <p>
     * 持有Context与外部FetchCallback，成功时写入User单例并回调，失败时直接回传错误信息。
     */
    private class FetchResponseHandler extends BaseHttpCallback<UserInfoEntity> {
        private Context       context;
        private FetchCallback callback;

        /**
         * The context kept here is the one used for saving, not the context the failure hooks
         * receive as a parameter.
         */
        public FetchResponseHandler(Context ctx, FetchCallback callback) {
            this.context = ctx;
            this.callback = callback;
        }

        @Override
        protected void onResponseSuccess(UserInfoEntity data) {
            deliverUserInfo(data);
        }

        /**
         * 记录数据并回调
         *
         * @param entity 用户信息实体
         */
        protected void deliverUserInfo(UserInfoEntity entity) {
            // Saving comes before the callback, so code run in onSuccess already reads the new
            // values from User.
            saveUserInfo(context, entity);
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }

        @Override
        protected void onResponseFail(Context context, String errCode, String errMsg) {
            // The base handling runs first; the failure is only forwarded, and nothing here
            // retries it.
            super.onResponseFail(context, errCode, errMsg);
            if (callback != null) {
                callback.onFailure(errCode, errMsg);
            }
        }

        @Override
        protected void onResponseError(Context context, String errCode, String errMsg) {
            super.onResponseError(context, errCode, errMsg);
            if (callback != null) {
                callback.onFailure(errCode, errMsg);
            }
        }
    }

    /**
     * 将用户资料写入User单例
     * <p>
     * 涵盖账号、用户ID、昵称、头像、等级、邀请码、会员码、价格、性别、认证状态、身份证、经验值、真实姓名共13项。
     *
     * @param context 上下文
     * @param entity 服务器返回的用户信息实体
     */
    public void saveUserInfo(Context context, UserInfoEntity entity) {
        // The first six setters take the context and the rest do not; entity must be non-null,
        // since every getter is called on it without a check.
        User.getInstance().setPhone(context, entity.getAccount());
        User.getInstance().setUserId(context, entity.getUserid());
        User.getInstance().setNickName(context, entity.getNickname());
        User.getInstance().setUserHeader(context, entity.getHeadurl());
        User.getInstance().setUserLevel(context, entity.getLevelname());
        User.getInstance().setInviteCode(context, entity.getMyCode());
        User.getInstance().setMemberCode(entity.getMembercode());
        User.getInstance().setPrice(entity.getPrice());
        User.getInstance().setSex(entity.getSex());
        User.getInstance().setAuthState(entity.getIdcardsstatus());
        User.getInstance().setIdCards(entity.getIdcards());
        User.getInstance().setExperience(entity.getExperience());
        User.getInstance().setRealName(entity.getMemberName());
    }
}
