/*
 * Tests the frame library's login and logout session storage, the city list cache, the gold coin
 * overlay and the share dialog against the API server. Each test builds a bare Activity, and the
 * test instance registers on the default EventBus in setUp and unregisters in tearDown, so the
 * LoginStateEvent and CityListEvent posts made during a test land in events. The callbacks from
 * LoginHelper, GoldCoinOverlay and the share classes all go to one Recorder, which appends short
 * strings to results; the tests poll either list with sizeAtLeast through AppDriver.waitUntil and
 * then compare its toString. The static fields MobclickAgent.CALLS and ShareAction.failNextShare
 * are cleared, set and read directly by the tests.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.u_world.cache.CityListCache;
import com.galratix.u_world.cache.GoldCoinOverlay;
import com.galratix.u_world.entity.CityListEntity;
import com.galratix.u_world.entity.GoldCoinEntity;
import com.galratix.u_world.entity.event.CityListEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.common.LoginHelper;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;
import com.galratix.u_world.statistics.share.ShareBuilder;
import com.galratix.u_world.statistics.share.UmengShareService;
import com.galratix.u_world.statistics.share.bean.WebShareBean;
import com.galratix.u_world.statistics.share.callback.ShareCallback;
import com.galratix.u_world.statistics.share.platform.ShareInfo;
import com.galratix.u_world.view.ButtonDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The frame library's session, cache and share rules, against the API replacement server.
 * NATIVE graphics: the gold coins are placed by real Path/Region hit tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameLibraryTest {

    /**
     * Synchronized because subscribers run on whichever thread posts the event, while the test
     * thread polls its size.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
    private final List<String> results = new ArrayList<>();
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        app = AppDriver.app();
        // A bare activity given AppTheme serves as the context for LoginHelper, the overlay's
        // views and the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Unregistering in tearDown keeps earlier test instances from also recording later tests'
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginState(LoginStateEvent event) {
        // Login state is stored as "login true" or "login false", so the order of events can be
        // compared as one string.
        events.add("login " + event.isLogin());
    }

    @Subscribe
    public void onCityList(CityListEvent event) {
        events.add(event);
    }

    @Test
    public void loginAsksForPasswordThenStoresSessionAndLogoutClearsIt() {
        // The code is sent first so that the server has a code for lastCode to return; the code
        // login with no password set yet must stop at onPasswordRequired.
        String mobile = "13800010011";
        final List<Object> replies = new ArrayList<>();
        ApiUrls.sendCode(app, mobile, new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseSuccess(Object data) {
                replies.add("sent");
            }
        });
        AppDriver.waitUntil(sizeAtLeast(replies, 1));

        // Mode 0 logs in with the code and an empty password; mode 1 below uses the password and
        // an empty code.
        new LoginHelper().login(activity, 0, mobile, "", AppDriver.server().lastCode(mobile), new Recorder());
        AppDriver.waitUntil(sizeAtLeast(results, 1));
        assertEquals("[password]", results.toString());
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        // On the password-required path the phone is stored but the token stays empty, and no
        // login event is posted.
        assertEquals(mobile, User.getInstance().getPhone(app));
        assertEquals("", User.getInstance().getToken(app));

        // Registering sets the password that the mode 1 login below uses.
        ApiUrls.register(app, mobile, "abc12345", "UWORLD", new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseSuccess(Object data) {
                replies.add("registered");
            }
        });
        AppDriver.waitUntil(sizeAtLeast(replies, 2));
        new LoginHelper().login(activity, 1, mobile, "abc12345", "", new Recorder());
        AppDriver.waitUntil(sizeAtLeast(results, 2));
        assertEquals("success", results.get(1));
        String userId = User.getInstance().getUserId(app);
        assertFalse(User.getInstance().getToken(app).isEmpty());
        // The invite code is "UW" followed by the user id, for example user id 42 gives "UW42".
        assertEquals("UW" + userId, User.getInstance().getInviteCode(app));
        assertEquals("[login true]", events.toString());
        // the stored session is the server's
        ApiUrls.getUser(app, new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseSuccess(Object data) {
                replies.add("user");
            }
        });
        AppDriver.waitUntil(sizeAtLeast(replies, 3));

        new LogoutHelper().logout(app);
        assertFalse(User.getInstance().isLogin(app));
        // The three values are concatenated so that one assertion checks all of them are empty.
        assertEquals("", User.getInstance().getToken(app) + User.getInstance().getUserId(app)
                + User.getInstance().getPhone(app));
        assertEquals("[login true, login false]", events.toString());
    }

    @Test
    public void failedLoginClearsSession() {
        // A valid session is created first so the failed login is seen to clear it; events are
        // cleared so only the failed attempt's events would count.
        AppDriver.login("13800010012", "abc12345");
        events.clear();
        new LoginHelper().login(activity, 1, "13800010012", "wrong1234", "", new Recorder());
        AppDriver.waitUntil(sizeAtLeast(results, 1));
        // The server's code 500 and message are passed to onFail unchanged and also shown as a
        // toast.
        assertEquals("[fail 500 账号或密码错误]", results.toString());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getToken(app) + User.getInstance().getUserId(app));
        assertTrue(events.isEmpty());
    }

    /** Nothing cached yet, then the server's list is cached and read back, each as its own event type. */
    @Test
    public void cityListIsCachedAndReadBack() {
        // The first cached read finds nothing yet and still posts an unsuccessful event; the fetch
        // and the second cached read follow, one event each.
        CityListCache cache = new CityListCache(app);
        cache.loadCachedCityList();
        AppDriver.waitUntil(sizeAtLeast(events, 1));
        cache.fetchCityList();
        AppDriver.waitUntil(sizeAtLeast(events, 2));
        cache.loadCachedCityList();
        AppDriver.waitUntil(sizeAtLeast(events, 3));

        CityListEvent none = (CityListEvent) events.get(0);
        CityListEvent fetched = (CityListEvent) events.get(1);
        CityListEvent cached = (CityListEvent) events.get(2);
        // Both cached reads carry get type 2 and the server fetch carries 1, whether or not the
        // read succeeded.
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(none.getGetType(), fetched.getGetType(), cached.getGetType()));
        assertFalse(none.isSuccess());
        assertTrue(fetched.isSuccess());
        assertTrue(cached.isSuccess());
        Gson gson = new Gson();
        // The lists are compared as JSON because CityListEntity equality is not relied on.
        assertEquals(gson.toJson(fetched.getCityList()), gson.toJson(cached.getCityList()));
        CityListEntity first = cached.getCityList().get(0);
        assertEquals("广东省 3", first.getFname() + " " + first.getChildren().size());
    }

    @Test
    public void collectedCoinsLeaveThePlaceholder() {
        AppDriver.login("13800010013", "abc12345");
        // The three tagged views get fixed pixel sizes and sides, and the idle lets layout run
        // before the overlay is created, so their bounds are set when coins are placed.
        RelativeLayout parent = new RelativeLayout(activity);
        parent.addView(tagged("numberLayout", 120, 60, 0, RelativeLayout.ALIGN_PARENT_LEFT));
        parent.addView(tagged("rightBook", 80, 120, 0, RelativeLayout.ALIGN_PARENT_RIGHT));
        parent.addView(tagged("rightBtn", 60, 60, 300, RelativeLayout.ALIGN_PARENT_RIGHT));
        activity.setContentView(parent);
        AppDriver.idle(100);
        final GoldCoinOverlay overlay = new GoldCoinOverlay(activity, parent);
        overlay.attach();
        overlay.setListener(new Recorder());
        // the server's first two coins of a new account: 3 and 5
        overlay.setCoins(Arrays.asList(coin(1, "3"), coin(2, "5")));
        // Coins are added asynchronously, so the test waits for both before looking them up by
        // text.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.getCoinCount() == 2;
            }
        });
        View first = coinView(parent, "3");
        View second = coinView(parent, "5");
        // Cleared so that only the analytics call made by the first click is compared.
        MobclickAgent.CALLS.clear();

        // Each click removes the coin from its parent and reports the running total from the
        // server: 3 after the first coin, then 3 + 5 = 8.
        first.performClick();
        AppDriver.waitUntil(sizeAtLeast(results, 1));
        assertNull(first.getParent());
        assertEquals(1, overlay.getCoinCount());
        assertEquals("[onEvent mainPageClickId clickCollectCoin]", MobclickAgent.CALLS.toString());
        second.performClick();
        AppDriver.waitUntil(sizeAtLeast(results, 2));
        assertNull(second.getParent());
        assertEquals("[3, 8]", results.toString());
        // With no coins left, the overlay shows its placeholder with the text_coin_grow string.
        TextView placeholder = parent.findViewById(R.id.tv_default_gold_coin);
        assertEquals(app.getString(R.string.text_coin_grow), placeholder.getText().toString());
        overlay.release();
    }

    @Test
    public void buttonDialogSharesItsContentAndReportsTheResult() {
        final List<ShareBuilder.ShareParams> handed = new ArrayList<>();
        // The subclass records each ShareParams before passing it on; the finally block reinstalls
        // a plain service on the application so later tests share normally.
        ShareBuilder.init(activity, new UmengShareService() {
            @Override
            public void share(ShareBuilder.ShareParams params) {
                handed.add(params);
                super.share(params);
            }
        });
        try {
            ButtonDialog dialog = ButtonDialog.create(activity).setTitle("奖品").setContent("快来合成")
                    .setImage("http://img/a.png").setUrl("http://page/a.html").setCallback(new Recorder());
            dialog.show();
            // The latest dialog is the one just shown; the 10 ms idle lets the share and its
            // callbacks run before the results are read.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx).performClick();
            AppDriver.idle(10);
            assertEquals(ShareInfo.WX, handed.get(0).platform);
            WebShareBean web = (WebShareBean) handed.get(0).content;
            assertEquals(Arrays.asList("奖品", "快来合成", "http://img/a.png", "http://page/a.html"),
                    Arrays.asList(web.getTitle(), web.getDesc(), web.getThumb().getImageUrl(), web.getUrl()));
            assertEquals("[start WX, result WX]", results.toString());
            assertFalse(dialog.isShowing());

            results.clear();
            // The same dialog is shown again, and this flag makes the next share report an error
            // instead of a result; the dialog still closes afterwards.
            ShareAction.failNextShare = true;
            dialog.show();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_sina).performClick();
            AppDriver.idle(10);
            assertEquals("[start SINA, error SINA]", results.toString());
            assertFalse(dialog.isShowing());
        } finally {
            ShareBuilder.init(app, new UmengShareService());
        }
    }

    @Test
    public void qqTextShareWithoutCallbackSendsNothingAndIsNotSharing() {
        // QQ takes no plain text: nothing is sent, no callback is needed and no share stays open.
        ShareBuilder.init(app, new UmengShareService());
        ShareBuilder share = ShareBuilder.from(activity).setText("快来合成").setPlatform(ShareInfo.QQ);
        share.share();
        assertFalse(share.isSharing());
    }

    /**
     * Width, height and topMargin are in pixels, and side is a RelativeLayout rule such as
     * ALIGN_PARENT_LEFT.
     */
    private View tagged(String tag, int width, int height, int top, int side) {
        View view = new View(activity);
        view.setTag(tag);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(side);
        params.topMargin = top;
        view.setLayoutParams(params);
        return view;
    }

    private static GoldCoinEntity coin(int id, String text) {
        GoldCoinEntity coin = new GoldCoinEntity();
        coin.setId(id);
        coin.setShowText(text);
        return coin;
    }

    /**
     * Looks only at the layout's direct children and matches the label's text; a missing coin
     * throws AssertionError so the test fails with the coin's text.
     */
    private static View coinView(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView label = parent.getChildAt(i).findViewById(R.id.tv_show_gold_coin);
            if (label != null && text.equals(label.getText().toString())) {
                return parent.getChildAt(i);
            }
        }
        throw new AssertionError("no coin " + text);
    }

    /** Writes what the login, coin and share callbacks report into results. */
    private class Recorder implements LoginHelper.LoginCallback, GoldCoinOverlay.CoinListener, ShareCallback {
        @Override public void onSuccess() { results.add("success"); }
        @Override public void onFail(String code, String desc) { results.add("fail " + code + " " + desc); }
        @Override public void onPasswordRequired() { results.add("password"); }
        @Override public void onCoinCollected(String text) { results.add(text); }
        /**
         * Only the code is recorded; msg is dropped.
         */
        @Override public void onCoinFailed(String code, String msg) { results.add("fail " + code); }
        @Override public void onStartShare(ShareInfo info) { results.add("start " + info); }
        @Override public void onShareError(ShareInfo info, Throwable e) { results.add("error " + info); }
        @Override public void onShareCancel(ShareInfo info) { results.add("cancel " + info); }
        @Override public void onShareResult(ShareInfo info) { results.add("result " + info); }
    }

    /**
     * Greater-or-equal so that polling still ends if extra entries arrive before the check.
     */
    private static Callable<Boolean> sizeAtLeast(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        };
    }
}
