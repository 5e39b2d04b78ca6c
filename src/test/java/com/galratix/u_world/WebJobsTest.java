/*
 * Drives the app end to end under Robolectric against the local server that AppDriver provides.
 * Each test logs in or stays logged out, opens an activity and clicks its views. It then checks
 * what the WebView loaded and evaluated, the share panels, the update dialogs and the crash
 * handling. Shares are read from ShareAction.SHARED and analytics from MobclickAgent.CALLS, while
 * server-side effects are checked by posting to the API with the logged-in user's token.
 * Asynchronous results are polled for with AppDriver.waitUntil, and setUp and noUpdate reset user
 * data, recorded calls and the server's version around every test.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.base.CrashHandler;
import com.galratix.u_world.baselibrary.utils.StorageUtils;
import com.galratix.u_world.entity.event.CheckUpdateEvent;
import com.galratix.u_world.entity.js.JavaScriptInterface;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.common.StoragePaths;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.GameActivity;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.PrizeDetailsActivity;
import com.galratix.u_world.ui.activity.SplashActivity;
import com.galratix.u_world.ui.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Web pages and the game with the JavaScript bridge, sharing, the update check, crashes. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @BeforeClass
    public static void startServer() {
        // Calls AppDriver.server() once before any test so the server exists before setUp runs and
        // before base() reads its URL.
        AppDriver.server();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the stored login before startFresh, so every test begins logged out; tests that
        // need a user call AppDriver.login themselves.
        new LogoutHelper().clearUserData(AppDriver.app());
        AppDriver.startFresh();
        // The recorded analytics and share calls live in static lists that outlast a test, so they
        // are emptied here, and failNextShare is reset so a failure armed by one test cannot reach
        // the next.
        MobclickAgent.CALLS.clear();
        ShareAction.SHARED.clear();
        ShareAction.failNextShare = false;
    }

    @After
    public void noUpdate() {
        // Puts the server back to version 1, not forced, so a MainActivity opened by a later test
        // finds no newer version unless that test sets one.
        AppDriver.server().setLatestVersion(1, "1.0.0", false);
    }

    /** Main -> task list page: its URL and title, the token for the page, a bridge share reported as FXXYX. */
    @Test
    public void taskListPageSharesThroughBridge() throws Exception {
        AppDriver.login("15200000001", "abc12345");
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        // Lets MainActivity finish its startup work before its views are clicked.
        AppDriver.idle(500);
        main.findViewById(R.id.tv_up_level_task).performClick();
        // The click only records a started intent; start() finds that intent and builds the
        // activity from it.
        WebViewActivity web = start(WebViewActivity.class).get();
        ShadowWebView page = shadowOf(web.mWebView);
        String url = page.getLastLoadedUrl();
        // Only the part up to "&token=" is compared, so the test does not depend on the token's
        // value.
        assertTrue(url, url.startsWith(base() + "/pages/tasks.html?u=" + User.getInstance().getUserId(web) + "&token="));
        assertEquals("升级任务", title(web));

        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; after it the
        // title bar copies the WebView's title and the token is written into the page's
        // localStorage through evaluated JavaScript.
        page.getWebViewClient().onPageFinished(web.mWebView, url);
        assertEquals(web.mWebView.getTitle(), title(web));
        assertTrue(page.getLastEvaluatedJavascript().contains(
                "localStorage.setItem('TOKEN','" + User.getInstance().getToken(web) + "')"));

        // pageShares takes the share arguments from the served page itself, so the shared URL
        // below is the one the page passes, not the task page's URL.
        Dialog panel = pageShares(web, url);
        panel.findViewById(R.id.tv_share_wx).performClick();
        AppDriver.idle(100);
        // Each SHARED entry reads platform, title and URL separated by spaces.
        assertEquals("WEIXIN 邀请好友 " + base() + "/pages/prize-share.html", ShareAction.SHARED.get(0));
        assertFalse(panel.isShowing());
        // The server's count of today's share tasks rises only when the app reports a successful
        // share, so waiting for 1 also confirms the report was sent.
        waitForShares(1);
        assertTrue(MobclickAgent.CALLS.contains("onEvent mainPageClickId clickUpTask"));
        assertTrue(MobclickAgent.CALLS.contains("onPageStart " + WebViewActivity.class.getName()));
    }

    /** A failed share closes the panel and reports nothing; the next, successful one reports once. */
    @Test
    public void onlySuccessfulShareIsReported() throws Exception {
        AppDriver.login("15200000002", "abc12345");
        String url = base() + "/pages/explore.html";
        WebViewActivity web = AppDriver.open(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.SHOW_URL_KEY, url));
        // Makes the first share attempt fail while the second succeeds.
        ShareAction.failNextShare = true;
        Dialog panel = pageShares(web, url);
        panel.findViewById(R.id.tv_share_qq).performClick();
        AppDriver.idle(100);
        assertFalse(panel.isShowing());
        Thread.sleep(300); // time for a report, were one sent
        assertEquals(0, sharesDone());

        // SHARED records both attempts, the failed one included, so it holds 2 entries while the
        // server counts only the successful one.
        pageShares(web, url).findViewById(R.id.tv_share_qq).performClick();
        waitForShares(1);
        assertEquals(2, ShareAction.SHARED.size());
    }

    /** Back goes back in the page history while there is one, then closes the page. */
    @Test
    public void backGoesBackThenCloses() {
        String url = base() + "/pages/about.html";
        WebViewActivity web = AppDriver.open(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.SHOW_URL_KEY, url));
        ShadowWebView page = shadowOf(web.mWebView);
        // History is pushed by hand; the agreement page becomes the current entry and about.html
        // the one behind it.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(base() + "/pages/agreement.html");
        // The first back has an entry to return to, so it calls goBack and leaves the activity
        // open.
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(url, web.mWebView.getUrl());
        assertFalse(web.isFinishing());
        // With one entry left there is nothing to go back to, so back finishes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** Logged out, the task list and collecting materials open the login page instead. */
    @Test
    public void loggedOutTaskListOpensLogin() {
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        AppDriver.idle(500);
        // Discards the intents MainActivity started while opening, so assertStarted sees the
        // click's intent first.
        drainStarted();
        main.findViewById(R.id.tv_up_level_task).performClick();
        // assertStarted takes the next started intent, so each click must be checked before the
        // next one.
        assertStarted(LoginSMSActivity.class);
        AppDriver.idle(100);
        main.findViewById(R.id.tv_world_collect_stuff).performClick();
        assertStarted(LoginSMSActivity.class);
    }

    /** Main -> collect materials -> the current game in GameActivity with the bridge; play on resume, pause on pause. */
    @Test
    public void collectStuffOpensGame() {
        AppDriver.login("15200000003", "abc12345");
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        AppDriver.idle(500);
        main.findViewById(R.id.tv_world_collect_stuff).performClick();
        // CollectStuffActivity goes on to start GameActivity and finish itself, as asserted below.
        CollectStuffActivity collect = start(CollectStuffActivity.class).get();
        ActivityController<GameActivity> game = start(GameActivity.class);
        assertTrue(collect.isFinishing());
        ShadowWebView page = shadowOf(game.get().mWebView);
        assertEquals(base() + "/pages/game.html", page.getLastLoadedUrl());
        assertEquals("收集材料", title(game.get()));
        // The bridge is registered under "app", the name page scripts reach as window.app.
        assertTrue(page.getJavascriptInterface("app") instanceof JavaScriptInterface);
        // setup() ends with resume, which evaluates playFn; pause and resume then switch between
        // pauseFn and playFn.
        assertEquals("window.playFn();", page.getLastEvaluatedJavascript());
        game.pause();
        assertEquals("window.pauseFn();", page.getLastEvaluatedJavascript());
        game.resume();
        assertEquals("window.playFn();", page.getLastEvaluatedJavascript());
    }

    /** Warehouse -> compose history -> share: the claim's landing page with ?claimid= goes to the share SDK. */
    @Test
    public void shareClaimFromComposeHistory() throws Exception {
        AppDriver.login("15200000004", "abc12345");
        // Creates a compose claim on the server before the UI opens, so the compose history has a
        // record with an id to share.
        assertEquals("200", api("/app/prize/compoundPrize", "prizeid=2&shipaddressid=0").get("code").getAsString());
        // The first history record is taken as the claim just made, and its id goes into the
        // expected landing URL.
        int claimId = api("/app/prize/queryCompoundPrizeHistory", "page=1&pageSize=10").getAsJsonObject("data")
                .getAsJsonArray("claimRecord").get(0).getAsJsonObject().get("id").getAsInt();
        final MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        AppDriver.idle(500);
        main.findViewById(R.id.rb_warehouse).performClick();
        AppDriver.idle(1000); // the warehouse's auto-refresh starts 300 ms after it opens
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager_warehouse)).setCurrentItem(2, false);
        // The history list loads asynchronously, so the share icon is waited for instead of being
        // looked up at once.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.iv_compose_history_share) != null;
            }
        });
        main.findViewById(R.id.iv_compose_history_share).performClick();
        Dialog panel = waitForPanel();
        panel.findViewById(R.id.tv_share_wx_circle).performClick();
        AppDriver.idle(100);
        String landing = base() + "/pages/claim.html?claimid=" + claimId;
        assertEquals("WEIXIN_CIRCLE 我在创世由我等你 " + landing, ShareAction.SHARED.get(0));
        assertFalse(panel.isShowing());
        // Fetches the landing page from the server to check that it shows the claimed prize.
        assertTrue(get(landing).contains("话费充值卡"));
    }

    /** Prize details -> share: the prize share page with ?prizeid= goes to the share SDK. */
    @Test
    public void sharePrizeFromDetails() throws Exception {
        // Runs logged out and opens the details of prize 1 directly.
        final PrizeDetailsActivity details = AppDriver.open(PrizeDetailsActivity.class,
                new Intent().putExtra(PrizeDetailsActivity.PRIZE_ID_KEY, 1));
        // The bottom button's text is set once the details have loaded, so a non-empty text is the
        // signal to go on.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.mBottomBtn.getText().length() > 0;
            }
        });
        // The share icon is the first child of rl_right and must be visible before its container
        // is clicked.
        assertTrue(((android.view.ViewGroup) details.findViewById(R.id.rl_right)).getChildAt(0).isShown());
        details.findViewById(R.id.rl_right).performClick();
        waitForPanel().findViewById(R.id.tv_share_sina).performClick();
        AppDriver.idle(100);
        assertEquals("SINA 我在创世由我等你 " + base() + "/pages/prize-share.html?prizeid=1", ShareAction.SHARED.get(0));
    }

    /** Main starts the update check: an optional update downloads with a notification and goes to the installer. */
    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        // Set before MainActivity opens, so its update check finds version 2 and offers it as
        // optional.
        AppDriver.server().setLatestVersion(2, "1.1.0", false);
        AppDriver.open(MainActivity.class, new Intent());
        Dialog dialog = waitForDialog(R.id.tv_dialog_update_confirm);
        assertEquals("修复已知问题\n优化合成体验", text(dialog, R.id.tv_dialog_update_desc));
        dialog.findViewById(R.id.tv_dialog_update_confirm).performClick();
        assertFalse(dialog.isShowing());
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification starts at 0% as soon as the download begins.
        assertEquals("下载进度:0%", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText());
        Intent install = waitForInstaller();
        // Once the installer is started the download notification is gone.
        assertEquals(0, nm.getActiveNotifications().length);
        assertEquals("1.1.0 (2)", apkVersion());
        // The APK is handed to the installer as a content URI from the app's file provider, with a
        // read grant so the installer may open it.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.galratix.u_world.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** No update shows nothing; optional can be cancelled; forced has no cancel and downloads in its dialog. */
    @Test
    public void updateNoneOptionalForced() throws Exception {
        // No dialog leaves nothing to poll for, so the counter waits for the check result event
        // before asserting that no dialog showed.
        CheckCounter checks = new CheckCounter();
        EventBus.getDefault().register(checks);
        try {
            AppDriver.open(MainActivity.class, new Intent());
            checks.await(1);
            // Passes when no dialog has shown at all or the latest one is closed.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

            AppDriver.server().setLatestVersion(2, "1.1.0", false);
            AppDriver.open(MainActivity.class, new Intent());
            Dialog optional = waitForDialog(R.id.tv_dialog_update_confirm);
            assertTrue(shadowOf(optional).isCancelable());
            optional.findViewById(R.id.tv_dialog_update_cancel).performClick();
            assertFalse(optional.isShowing());

            // Version 3 is forced, so its dialog hides cancel and cannot be dismissed.
            AppDriver.server().setLatestVersion(3, "1.2.0", true);
            MainActivity main = AppDriver.open(MainActivity.class, new Intent());
            Dialog forced = waitForDialog(R.id.tv_dialog_update_confirm);
            assertEquals(View.GONE, forced.findViewById(R.id.tv_dialog_update_cancel).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());
            forced.findViewById(R.id.tv_dialog_update_confirm).performClick();
            // Confirming a forced update opens a progress dialog, which becomes the latest dialog.
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download.isShowing());
            waitForInstaller();
            // When the installer starts, the progress dialog shows 100%, closes, and MainActivity
            // finishes.
            assertEquals("100%", text(download, R.id.tv_dialog_show_progress));
            assertFalse(download.isShowing());
            assertTrue(main.isFinishing());
            assertEquals("1.2.0 (3)", apkVersion());
        } finally {
            // Unregisters even when an assertion fails, so the counter does not stay on the
            // default EventBus for later tests.
            EventBus.getDefault().unregister(checks);
        }
    }

    /** An uncaught exception: the toast, the report file, the restart at the splash, the activities ended. */
    @Test
    public void crashRestartsAtSplash() throws Exception {
        // The report is written to external storage, which needs this permission.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity page = AppDriver.open(WebViewActivity.class, new Intent());
        // The handler is called directly instead of throwing, so the test thread survives to check
        // the results.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
        // The report name carries the current date as yyyy-MM-dd, e.g.
        // Log/CrashHandler_2024-05-01.log under the app's storage path.
        File report = new File(StorageUtils.getAppStoragePath(AppDriver.app()), "Log/CrashHandler_"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8)
                .contains("java.lang.IllegalStateException: boom"));
        AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
        // The restart is a PendingIntent set on AlarmManager; its shadow gives the intent it
        // wraps.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // ShadowProcess records the kill of the app's own process, which here ends no real
        // process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Counts update check results (CheckUpdateEvent). */
    public static class CheckCounter {
        /**
         * volatile because onCheck can run on the thread that posts the event while await's check
         * reads the count.
         */
        private volatile int count;

        @Subscribe
        public void onCheck(CheckUpdateEvent event) {
            count++;
        }

        /**
         * Waits until at least n check results have arrived.
         */
        void await(final int n) {
            AppDriver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return count >= n;
                }
            });
        }
    }

    private static String base() {
        return AppDriver.server().baseUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The page's share button as its script calls the bridge: window.app.showShareDialog(...) off the main thread. */
    private static Dialog pageShares(WebViewActivity web, String url) throws Exception {
        // Captures the argument list of the first showShareDialog call in the page; for
        // window.app.showShareDialog("a","b","c","d"); group 1 is "a","b","c","d", which is
        // wrapped in brackets to parse as a JSON array.
        Matcher m = Pattern.compile("window\\.app\\.showShareDialog\\((.*)\\);").matcher(get(url));
        assertTrue(m.find());
        final JsonArray args = JsonParser.parseString("[" + m.group(1) + "]").getAsJsonArray();
        final JavaScriptInterface app = (JavaScriptInterface) shadowOf(web.mWebView).getJavascriptInterface("app");
        // Calls the bridge from a separate thread, as page scripts reach it; join waits for the
        // call to return, and the panel is then polled for because it may appear later.
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                app.showShareDialog(args.get(0).getAsString(), args.get(1).getAsString(),
                        args.get(2).getAsString(), args.get(3).getAsString());
            }
        });
        js.start();
        js.join();
        return waitForPanel();
    }

    /**
     * The share panel is recognised by its WeChat button.
     */
    private static Dialog waitForPanel() {
        return waitForDialog(R.id.tv_share_wx);
    }

    /**
     * Requires the latest dialog to be showing and to contain viewId, so an older or different
     * dialog is not returned.
     */
    private static Dialog waitForDialog(final int viewId) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void drainStarted() {
        // Each call removes one started intent, so the empty loop runs until none are left.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
        }
    }

    private static void assertStarted(Class<?> cls) {
        // Takes only the next intent; an earlier unchecked intent would make this fail.
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Waits for the app to start cls and creates it as the system would. */
    private static <T extends Activity> ActivityController<T> start(final Class<T> cls) {
        // One-element array so the anonymous Callable can hand the intent back.
        final Intent[] found = new Intent[1];
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(AppDriver.app()).getNextStartedActivity();
                // Intents for other classes are taken off the queue and dropped while searching.
                if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        // setup() runs create, start and resume on the built activity.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    private static Intent waitForInstaller() {
        final Intent[] found = new Intent[1];
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(AppDriver.app()).getNextStartedActivity();
                // Only an ACTION_VIEW intent counts as the installer; any other started intent is
                // dropped.
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        // The installer intent must carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", found[0].getType());
        return found[0];
    }

    /** The version text inside the downloaded APK (the server's stand-in APK is a zip). */
    private static String apkVersion() throws Exception {
        // The downloaded file is always looked up under this fixed name, whatever version the
        // server offers.
        File apk = new File(StoragePaths.getApkDir(AppDriver.app()), "u_world-1.0.0.apk");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            // Only the first zip entry is read; its bytes are the version text, e.g. "1.1.0 (2)".
            zip.getNextEntry();
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitForShares(final int n) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sharesDone() >= n;
            }
        });
    }

    /** Today's FXXYX (share) tasks of the logged-in user, as the server counts them. */
    private static int sharesDone() throws Exception {
        // An empty form makes the body just the session fields followed by "&".
        for (JsonElement e : api("/app/task/getSchemaList", "").getAsJsonArray("data")) {
            if ("FXXYX".equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject().get("done").getAsInt();
            }
        }
        // A missing share task fails the test instead of counting as zero.
        throw new AssertionError("no FXXYX task");
    }

    /** A request of the logged-in user to the server, for setup and checks. */
    private static JsonObject api(String path, String form) throws Exception {
        Context app = AppDriver.app();
        // The session fields come first; for form "page=1&pageSize=10" the body is
        // "token=…&userid=…&page=1&pageSize=10".
        String session = "token=" + User.getInstance().getToken(app) + "&userid=" + User.getInstance().getUserId(app);
        Request request = new Request.Builder().url(base() + path).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), session + "&" + form)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is parsed as a JSON object, and try-with-resources closes the response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String get(String url) throws Exception {
        // A plain GET, used to read served pages for their script and content.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
