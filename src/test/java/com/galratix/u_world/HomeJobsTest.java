/*
 * Tests MainActivity's duties and the World page against the API server: login reporting, the city
 * cache file, reload on a connectivity broadcast, tab switching, double back to exit, notices,
 * floating coins and the links from the World page. setUp clears the User singleton and calls
 * AppDriver.startFresh, and each test builds the main screen through world(), which drives the
 * lifecycle in two steps so that the home data has arrived before the first layout. api() reads
 * server data over plain HTTP with the stored token and user id, so tests can check the server's
 * totals and change them without going through the app.
 */
package com.galratix.u_world;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.ui.activity.*;
import com.galratix.u_world.ui.fragment.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen's duties and the World (home) page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() throws Exception {
        app = AppDriver.app();
        User.getInstance().clear();
        AppDriver.startFresh();
    }

    /** The server's data for a request with the stored session. */
    private JsonElement api(String path) throws Exception {
        // Adds token and userid with "&" if the path already has a query and "?" otherwise, for
        // example "/a?x=1" becomes "/a?x=1&token=...&userid=...".
        java.net.URL url = new java.net.URL(AppDriver.server().baseUrl() + path + (path.contains("?") ? "&" : "?")
                + "token=" + User.getInstance().getToken(app) + "&userid=" + User.getInstance().getUserId(app));
        try (java.util.Scanner in = new java.util.Scanner(url.openStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole response as one token; only its "data" member is
            // returned.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject().get("data");
        }
    }

    /** The World page as the start opens it, the home page's answer in before the first layout. */
    private FragmentWorld world(final int coins) {
        // The activity is resumed but not yet made visible; the wait for notices lets the home
        // page's answer in first, then visible() lays it out and the coin count is awaited (5
        // logged in, 0 logged out in these tests).
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        main.create().start().postCreate(null).resume();
        final FragmentWorld world = AppDriver.find(main.get().getSupportFragmentManager().getFragments(), FragmentWorld.class);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.mNoticeView.getChildCount() > 0;
            }
        });
        main.visible();
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coins(world, R.id.tv_show_gold_coin).size() == coins;
            }
        });
        return world;
    }

    /**
     * Returns the first visible fragment, or null if none is visible.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The floating coins, or (tv_default_gold_coin) the placeholder shown instead. */
    private static List<TextView> coins(FragmentWorld world, int id) {
        // Scans the direct children of mParentLayout and returns each one's TextView with the
        // given id, in child order.
        List<TextView> out = new ArrayList<TextView>();
        for (int i = 0; i < world.mParentLayout.getChildCount(); i++) {
            TextView text = world.mParentLayout.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text);
            }
        }
        return out;
    }

    private static void waitFor(final TextView view, final String text) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Waits until any activity has been started, then takes it as the given type.
     */
    private <T extends android.app.Activity> T opened(Class<T> type) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return AppDriver.next(type);
    }

    @Test
    public void mainReportsLoginCachesCitiesReloadsOnNetworkSwitchesTabsExitsOnDoubleBack() throws Exception {
        AppDriver.login("13600000010", "abc12345");
        FragmentWorld world = world(5);
        // The wait ends only when both the city cache file exists and the server reports
        // experience 10.
        final File cache = new File(app.getFilesDir(), "cityList.json");
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // the daily-login task's experience
                return cache.isFile()
                        && "10".equals(api("/app/user/getUser").getAsJsonObject().get("experience").getAsString());
            }
        });
        assertTrue(new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("fname"));

        // a coin collected elsewhere: the reload when the network comes back shows the new total
        assertEquals("0", world.mCoinTv.getText().toString());
        // Collects production 1 on the server behind the app's back; the connectivity broadcast
        // must make the page reload and show the total 3 and one fewer floating coin (5 - 1 = 4).
        api("/app/homepage/receivePrice?productionid=1");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(world.mCoinTv, "3");
        assertEquals(4, coins(world, R.id.tv_show_gold_coin).size());

        MainActivity main = (MainActivity) world.getActivity();
        RadioButton[] tabs = {main.mTradingRadioButton, main.mWarehouseRadioButton, main.mWorldRadioButton};
        Class<?>[] pages = {FragmentTrading.class, FragmentWarehouse.class, FragmentWorld.class};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            // The 10 ms idle lets the fragment transaction finish before the shown fragment is
            // read.
            AppDriver.idle(10);
            assertEquals(pages[i], shown(main).getClass());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back press, 1000 ms after the first, still counts as the double press and
        // finishes the activity.
        AppDriver.idle(1000);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsNoticesCountsAndFloatingCoinsTappedCoinsAddUpThenGrowingShows() throws Exception {
        AppDriver.login("13600000012", "abc12345");
        // Daily login experience is saved before the page opens so that the page's first load
        // shows 10.
        api("/app/task/saveTaskExp?code=MRDL");
        FragmentWorld world = world(5);
        waitFor(world.mExperienceTv, "10");
        assertEquals(3, world.mNoticeView.getChildCount());
        assertEquals(0, world.mNoticeView.getDisplayedChild());
        // After 3100 ms the notice flipper has moved on from child 0 to child 1.
        AppDriver.idle(3100);
        assertEquals(1, world.mNoticeView.getDisplayedChild());
        world.mNoticeView.getCurrentView().performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("每日登录领经验", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals("每天首次登录可获得经验值。", ((TextView) notice.findViewById(R.id.tv_show_notice)).getText().toString());
        notice.dismiss();

        String values = "";
        int total = 0;
        // Each coin must be animated; tapping it adds its value to the shown total, for example 3
        // then 3 + 5 = 8, and removes it from the layout, so the five coins sum to 38 on the
        // server.
        for (TextView coin : coins(world, R.id.tv_show_gold_coin)) {
            assertNotNull("coins float", ((View) coin.getParent()).getAnimation());
            values += coin.getText() + " ";
            total += Integer.parseInt(coin.getText().toString());
            ((View) coin.getParent()).performClick();
            waitFor(world.mCoinTv, String.valueOf(total));
            assertNull(((View) coin.getParent()).getParent());
        }
        assertEquals("3 5 8 10 12 ", values);
        assertEquals("38", api("/app/user/getUser").getAsJsonObject().get("price").getAsString());
        assertEquals(app.getString(R.string.text_coin_grow),
                coins(world, R.id.tv_default_gold_coin).get(0).getText().toString());
    }

    @Test
    public void loggedOutLoginPromptPrizesMoreExploreOpenTheirPagesTaskListAfterLogin() {
        // Logged out, the page shows zeros and starts no activity until a prompt is tapped.
        FragmentWorld world = world(0);
        assertEquals("0", world.mCoinTv.getText().toString());
        assertEquals("0", world.mExperienceTv.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        TextView prompt = coins(world, R.id.tv_default_gold_coin).get(0);
        assertEquals(app.getString(R.string.text_coin_un_login), prompt.getText().toString());
        ((View) prompt.getParent()).performClick();
        AppDriver.next(LoginSMSActivity.class);
        View taskList = world.getView().findViewById(R.id.tv_up_level_task);
        taskList.performClick();
        AppDriver.next(LoginSMSActivity.class);

        final RecyclerView list = world.mRecyclerView;
        // The prize list fills asynchronously, so the first row is polled for until it shows the
        // expected prize name.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                return first != null && "蓝牙耳机".equals(((TextView) first.itemView.findViewById(R.id.tv_prize_name))
                        .getText().toString());
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, AppDriver.next(PrizeDetailsActivity.class).getIntent().getIntExtra("prizeIdKey", 0));
        // Position 3 is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        list.scrollToPosition(3);
        AppDriver.idle(10);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDriver.next(PrizeListActivity.class);

        String pages = AppDriver.server().baseUrl() + "/pages/";
        world.getView().findViewById(R.id.tv_explore_book).performClick();
        Intent explore = opened(WebViewActivity.class).getIntent();
        assertEquals(pages + "explore.html", explore.getStringExtra(WebViewActivity.SHOW_URL_KEY));
        assertEquals("探索秘籍", explore.getStringExtra(WebViewActivity.PAGE_TITLE_KEY));

        // After logging in, the same task list view opens a page whose URL carries the user id,
        // token and invite code.
        AppDriver.login("13600000014", "abc12345");
        AppDriver.idle(10);
        taskList.performClick();
        assertEquals(pages + "tasks.html?u=" + User.getInstance().getUserId(app) + "&token="
                + User.getInstance().getToken(app) + "&code=" + User.getInstance().getInviteCode(app),
                opened(WebViewActivity.class).getIntent().getStringExtra(WebViewActivity.SHOW_URL_KEY));
    }
}
