package com.galratix.u_world.baselibrary.http.check;

import com.galratix.u_world.baselibrary.utils.Logger;

import okhttp3.Response;

/**
 * Consulted by the engine on every response before the callback reads it. It only detects and
 * logs an expired login; the callback still gets the body and does the logout. An implementation
 * must therefore leave the body unread (Response.peekBody).
 */
public abstract class BaseChecker {
    private static final String TAG = BaseChecker.class.getSimpleName();

    public boolean check(Response response) {
        boolean expired = isLoginExpired(response);
        if (expired) {
            Logger.info(TAG, "login expired: " + response.request().url() + " || default url: " + getDefaultUrl());
        }
        return expired;
    }

    protected abstract boolean isLoginExpired(Response response);

    /**
     * Named in the log when the login has expired; null for none.
     */
    protected abstract String getDefaultUrl();
}
