/*
 * Robolectric tests check that the Application built from the manifest wired up its crash handler,
 * request engine, router and analytics at start. They then make real requests through ApiUrls and
 * RequestBuilder to the server that AppDriver.server() returns. Each callback writes into a small
 * array, and the test blocks on AppDriver.waitUntil with filled(...) until every slot is non-null,
 * so the asserts run only after the callbacks have fired. Private state is read by reflection
 * through field, which ties the test to the private field names "context", "engine" and
 * "loginExpiredChecker".
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galratix.u_world.base.AppApplication;
import com.galratix.u_world.baselibrary.base.CrashHandler;
import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.entity.ADInfoEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Application's start and the HTTP layer, against the API replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @BeforeClass
    public static void startServer() {
        // Called once before any test, so all tests in the class share one server, whose baseUrl()
        // the assertions compare against.
        AppDriver.server();
    }

    /** Each step of initMainProcess left its mark on this test's Application, made from the manifest. */
    @Test
    public void mainProcessInitRunsFromManifest() throws Exception {
        Application app = AppDriver.app();
        assertTrue(app instanceof AppApplication);
        // CrashHandler must be the JVM-wide default handler, and it must hold this same
        // Application rather than some other Context.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, field(CrashHandler.getInstance(), "context"));
        // "engine" is static, so field is given the class itself and reads it with a null owner;
        // the checker inside the engine must in turn hold the app.
        Object engine = field(RequestBuilder.class, "engine");
        assertSame(app, field(field(engine, "loginExpiredChecker"), "context"));
        Postcard login = ARouter.getInstance().build("/main/LoginActivity");
        // completion resolves the route table, so the path "/main/LoginActivity" is expected to
        // land on the SMS login page.
        LogisticsCenter.completion(login);
        assertEquals(LoginSMSActivity.class, login.getDestination());
        assertSame(app, UMConfigure.initContext);
    }

    @Test
    public void typedCallbacksGetConvertedDataOnMainThread() {
        AppDriver.login("13800010001", "abc12345");
        // Slot 0 keeps the converted data and slot 1 whether the callback ran on the main looper;
        // filled waits for all four slots of both arrays.
        final Object[] user = new Object[2];
        final Object[] banners = new Object[2];
        ApiUrls.getUser(AppDriver.app(), new BaseHttpCallback<UserInfoEntity>() {
            @Override
            protected void onResponseSuccess(UserInfoEntity data) {
                user[0] = data;
                user[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        ApiUrls.getBanners(AppDriver.app(), new ListApiCallback<ADInfoEntity>() {
            @Override
            protected void onListSuccess(List<ADInfoEntity> list) {
                banners[0] = list;
                banners[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        AppDriver.waitUntil(filled(user, banners));

        assertEquals("13800010001", ((UserInfoEntity) user[0]).getAccount());
        // The id must match the one stored locally by the login above, which shows the entity was
        // converted from the signed-in session's answer.
        assertEquals(User.getInstance().getUserId(AppDriver.app()), ((UserInfoEntity) user[0]).getUserid());
        ADInfoEntity first = (ADInfoEntity) ((List<?>) banners[0]).get(0);
        assertEquals("新人礼包", first.getBannerName());
        // Banner image URLs are expected to be absolute and to point at the test server.
        assertTrue(first.getBannerImg().startsWith(AppDriver.server().baseUrl()));
        assertEquals(Boolean.TRUE, user[1]);
        assertEquals(Boolean.TRUE, banners[1]);
    }

    /** A non-200 code reaches onResponseFail with the server's info; no server reaches onResponseError. */
    @Test
    public void failuresReachTheirHooks() throws Exception {
        final String[] fail = new String[2];
        // "12345" is too short for a mobile number, so the server answers code 500 with its own
        // message; the base onResponseFail also shows that message as a toast.
        ApiUrls.sendCode(AppDriver.app(), "12345", new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseFail(Context context, String code, String info) {
                super.onResponseFail(context, code, info);
                fail[0] = code;
                fail[1] = info;
            }
        });
        AppDriver.waitUntil(filled(fail));
        assertEquals("500", fail[0]);
        assertEquals("请输入正确的手机号", fail[1]);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Binding port 0 gets a free port from the OS, and closing it at once leaves a port
        // nothing listens on, so the connection is refused and onResponseError receives
        // "unConnect".
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        final String[] error = new String[1];
        RequestBuilder.create(AppDriver.app()).setUrl("http://127.0.0.1:" + closedPort + "/app/sendcode")
                .addParam("mobile", "13800010002").execute(new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseError(Context context, String code, String msg) {
                super.onResponseError(context, code, msg);
                error[0] = code;
            }
        });
        AppDriver.waitUntil(filled(error));
        assertEquals("unConnect", error[0]);
        assertEquals(AppDriver.app().getString(R.string.error_code_no_network), ShadowToast.getTextOfLatestToast());
    }

    /** A token replaced by a later sign-in answers 802: the checker sees it, the callback logs out. */
    @Test
    public void staleTokenIsSeenAsLoginExpired() {
        // Signing the same account in a second time through ApiUrls makes the server answer the
        // later getUser call with 802.
        AppDriver.startFresh();
        AppDriver.login("13800010003", "abc12345");
        final Object[] signedIn = new Object[1];
        ApiUrls.login(AppDriver.app(), 1, "13800010003", "abc12345", "", new BaseHttpCallback<UserInfoEntity>() {
            @Override
            protected void onResponseSuccess(UserInfoEntity data) {
                signedIn[0] = data;
            }
        });
        AppDriver.waitUntil(filled(signedIn));

        // getUser is given a real Activity so that the logout path can finish it and pass its
        // class name to the login page as "pageClassKey".
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] code = new String[1];
        ApiUrls.getUser(page, new BaseHttpCallback<UserInfoEntity>() {
            @Override
            protected void onResponseFail(Context context, String errorCode, String info) {
                super.onResponseFail(context, errorCode, info);
                code[0] = errorCode;
            }
        });
        AppDriver.waitUntil(filled(code));
        // The extra idle lets work posted after onResponseFail run before the toast, token and
        // started intent are checked.
        AppDriver.idle(10);

        assertEquals("802", code[0]);
        // The first "BaseChecker" log line must name the full getUser URL, showing that the
        // checker saw the 802 for that request.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("BaseChecker").get(0);
        assertTrue(log.msg, log.msg.startsWith("login expired: " + AppDriver.server().baseUrl() + "/app/user/getUser"));
        assertEquals("登录状态过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(User.getInstance().getToken(page).isEmpty());
        Intent login = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginSMSActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Activity.class.getName(), login.getStringExtra("pageClassKey"));
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a waitUntil condition that is true only when every slot of every array is non-null;
     * an empty array counts as filled. For example, filled(user, banners) stays false until all
     * four slots are set.
     */
    private static Callable<Boolean> filled(final Object[]... holders) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Object[] holder : holders) {
                    for (Object value : holder) {
                        if (value == null) {
                            return false;
                        }
                    }
                }
                return true;
            }
        };
    }

    /**
     * A Class owner reads a static field of that class; any other owner reads an instance field of
     * its runtime class. Only fields declared on that exact class are found, not inherited ones,
     * and a wrong name throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}
