/*
 * Drives the app's prize screens under Robolectric against the server that AppDriver.server()
 * starts once for the class, and each test begins logged out from a fresh app state. Tests open
 * activities through AppDriver, then read what the screens show by flattening visible TextViews
 * into one space-separated string (text and collect) and matching it against patterns. Data
 * arrives asynchronously, so they wait on adapter row counts or on text with waitUntil. Rows are
 * addressed past the WrapRecyclerAdapter headers, and started() pops the next recorded intent, so
 * each navigation is checked in the order it happened. Server state is also changed directly with
 * authenticated HTTP calls through api().
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galratix.u_world.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.view.recyclerView.wrap.WrapRecyclerAdapter;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.ConfirmComposeActivity;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.MyStuffActivity;
import com.galratix.u_world.ui.activity.PrizeDetailsActivity;
import com.galratix.u_world.ui.activity.PrizeListActivity;
import com.galratix.u_world.ui.activity.SettingsActivity;
import com.galratix.u_world.ui.activity.SpaceWalletActivity;
import com.galratix.u_world.ui.activity.UserInfoActivity;
import com.galratix.u_world.ui.fragment.BaseWarehouseTabFragment;
import com.galratix.u_world.ui.fragment.FragmentCompose;
import com.galratix.u_world.ui.fragment.FragmentComposeHistory;
import com.galratix.u_world.ui.fragment.FragmentConcern;
import com.galratix.u_world.ui.fragment.FragmentWarehouse;
import com.umeng.socialize.ShareAction;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Prize list, follow, prize details, the Warehouse tab and its three lists. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {

    /**
     * Password for every account logged in here; each test uses a different mobile number.
     */
    private static final String PSW = "abc12345";

    /**
     * Runs once before any test so the server is up; the helpers call AppDriver.server() again
     * later to read its URL and SMS codes.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void loggedOut() throws Exception {
        // User data is cleared before the restart, so every test starts logged out whatever the
        // previous test left behind.
        new LogoutHelper().clearUserData(AppDriver.app());
        AppDriver.startFresh();
    }


    /** Pages of 20 until an empty page; labels, value, stock, countdowns; pull to refresh; a row opens details. */
    @Test
    public void prizeListPagesToTheEnd() {
        // A null intent leaves the intent to AppDriver.open; the list needs no extras.
        PrizeListActivity list = open(PrizeListActivity.class, null);
        RecyclerView rv = list.mRecyclerView;
        // Counts only rows of the prize layout, so header, footer and loading rows (other view
        // types) don't affect the count; a first page holds 20.
        waitRows(rv, R.layout.layout_item_prize_list, 20);
        // prize 7: 64 in stock, none exchanged (no account can collect its materials)
        assertTrue(text(row(rv, 6)).matches("距结束 \\d+ 天 \\d+ 小时 \\d+关注 机械键盘 价值： ￥125 可兑换数量64"));
        // labelOf compares the drawable's source resource id: the first row carries the hot label
        // and the third row the new label.
        assertEquals(R.drawable.icon_prize_list_hot, labelOf(row(rv, 0)));
        assertEquals(R.drawable.icon_prize_list_new, labelOf(row(rv, 2)));

        // Scrolling to the last item asks for the next page, which brings the total from 20 to 25.
        scrollToEnd(rv);
        waitRows(rv, R.layout.layout_item_prize_list, 25);
        // prize 24 starts a day after the server did, prize 23 awaits exchange, prize 25 is over
        String soon = text(row(rv, 23));
        // The actual row text is the assertion message, so a mismatch shows what was on screen.
        assertTrue(soon, soon.matches("距开始 \\d+ 小时 \\d+ 分钟 .*主题贴纸.*"));
        assertTrue(text(row(rv, 22)).matches("距兑奖截止 2 天 \\d+ 小时 .*城市明信片.*"));
        assertTrue(text(row(rv, 24)).startsWith("已结束"));
        // Hours times 60 plus minutes from the two countdown fields; for example "5" and "12" give
        // 312.
        int minutes = minutesLeft(row(rv, 23));
        AppDriver.idle(60500); // 60 ticks, and the frame that redraws the last one
        // After 60.5 s the same row shows one minute less, e.g. 312 becomes 311.
        assertEquals(minutes - 1, minutesLeft(row(rv, 23)));

        // A further page request returns nothing, and the footer then shows the end text.
        scrollToEnd(rv);
        waitText(rv, "没有更多了");
        // Scrolling again after the end must not add rows: the count stays 25.
        scrollToEnd(rv);
        assertEquals(25, rows(rv, R.layout.layout_item_prize_list));

        // A refresh reloads from the first page, so the list drops back to exactly 20 rows.
        list.mRecyclerView.autoRefresh();
        waitRows(rv, R.layout.layout_item_prize_list, 20);
        // The second row is prize 2, passed to the details page as the int extra prizeIdKey.
        row(rv, 1).performClick();
        assertEquals(2, started(PrizeDetailsActivity.class).getIntExtra("prizeIdKey", 0));
    }

    /** Follow from the list, unfollow after confirming; the count, the details and the follows tab keep up. */
    @Test
    public void followAndUnfollowWithConfirm() throws Exception {
        // The login happens before MainActivity opens, so the warehouse tab loads this account's
        // follows.
        AppDriver.login("13800000010", PSW);
        MainActivity main = open(MainActivity.class, null);
        // Selects the warehouse tab, then idles so its child tabs are attached before tab() looks
        // them up.
        main.findViewById(R.id.rb_warehouse).performClick();
        AppDriver.idle(1000);
        RecyclerView follows = tab(main, FragmentConcern.class).mRecyclerView;
        // The follows tab starts empty for this account.
        waitText(follows, "您还没有关注任何奖品");

        PrizeListActivity list = open(PrizeListActivity.class, null);
        RecyclerView rv = list.mRecyclerView;
        waitRows(rv, R.layout.layout_item_prize_list, 20);
        // followers() reads the number before the first '关' of the follow button, e.g. "12关注"
        // gives 12; the follow is then expected to show 13.
        int count = followers(row(rv, 0));
        concernOf(row(rv, 0)).performClick();
        waitText(rv, (count + 1) + "关注 蓝牙耳机");
        assertTrue(concernOf(row(rv, 0)).isSelected());
        // The follows tab in the MainActivity that is still open is expected to list the prize
        // without being reopened.
        waitText(follows, "蓝牙耳机");

        // unfollow asks first: cancel keeps the follow, confirm ends it
        AppDriver.idle(100);
        concernOf(row(rv, 0)).performClick();
        // Unfollowing opens a confirm dialog first; its left button cancels and its right button
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消关注么？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText());
        dialog.findViewById(R.id.tv_dialog_left_btn).performClick();
        AppDriver.idle(100);
        // Cancelling closes the dialog and leaves the follow selected.
        assertFalse(dialog.isShowing());
        assertTrue(concernOf(row(rv, 0)).isSelected());
        concernOf(row(rv, 0)).performClick();
        // Confirming removes the follow, so the count returns to its first value and the follows
        // tab is empty again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn).performClick();
        waitText(rv, count + "关注 蓝牙耳机");
        assertFalse(concernOf(row(rv, 0)).isSelected());
        waitText(follows, "您还没有关注任何奖品");

        // follow again from the details: its count, the list row and the follows tab follow it
        PrizeDetailsActivity details = open(PrizeDetailsActivity.class, new Intent().putExtra("prizeIdKey", 1));
        waitText(details.mRecyclerView, count + "关注");
        details.mConcernView.performClick();
        waitText(details.mRecyclerView, (count + 1) + "关注");
        assertTrue(details.mConcernView.isSelected());
        // The list activity behind the details is also expected to show the new count and the
        // selected state.
        assertTrue(text(row(rv, 0)).contains((count + 1) + "关注 蓝牙耳机"));
        assertTrue(concernOf(row(rv, 0)).isSelected());
        waitText(follows, "蓝牙耳机");
    }

    /** A logged-out follow opens the SMS login, which comes back to a fresh prize list. */
    @Test
    public void loggedOutFollowLogsInAndComesBack() {
        String mobile = "13800000020";
        // Logging in and out again leaves the app logged out with an account whose SMS codes the
        // server records.
        AppDriver.login(mobile, PSW);
        new LogoutHelper().logout(AppDriver.app());
        PrizeListActivity list = open(PrizeListActivity.class, null);
        waitRows(list.mRecyclerView, R.layout.layout_item_prize_list, 20);
        concernOf(row(list.mRecyclerView, 0)).performClick();

        // next() gets the SMS login the tap started; pageClassKey names the page to reopen after
        // login.
        LoginSMSActivity sms = next(LoginSMSActivity.class);
        assertEquals(PrizeListActivity.class.getName(), sms.getIntent().getStringExtra("pageClassKey"));
        smsLogin(sms, mobile);
        // After login the old list is finishing and a new PrizeListActivity is started, carrying
        // prize 1, the prize of the tapped row.
        assertTrue(list.isFinishing());
        PrizeListActivity back = next(PrizeListActivity.class);
        assertEquals(1, back.getIntent().getIntExtra("prizeIdKey", 0));
        waitRows(back.mRecyclerView, R.layout.layout_item_prize_list, 20);
    }

    /** All fields, login from the bottom button and back, the button by progress, pull to refresh. */
    @Test
    public void detailsBottomButtonByProgressAndLogin() throws Exception {
        String mobile = "13800000030";
        AppDriver.login(mobile, PSW);
        new LogoutHelper().logout(AppDriver.app());
        // Opened while logged out, so progress shows no materials ("0 / 1").
        PrizeDetailsActivity details = open(PrizeDetailsActivity.class, new Intent().putExtra("prizeIdKey", 3));
        RecyclerView rv = details.mRecyclerView;
        waitText(rv, "电影兑换券");
        String top = text(row(rv, 0));
        // The whole header row is one pattern: name, value, followers, stock, countdown and
        // material progress.
        assertTrue(top, top.matches("电影兑换券 ￥65 \\d+关注 剩余\\d+ 距结束 7 天 \\d+ 小时 合成所需材料 0 / 1"));
        // Takes the digits after 剩余, e.g. "剩余37" gives 37; after one compose elsewhere "剩余36" is
        // expected.
        int left = Integer.parseInt(top.replaceAll(".*剩余(\\d+).*", "$1"));
        // The banner indicator has two dots, and one image row follows the header.
        assertEquals(2, ((ViewGroup) row(rv, 0).findViewById(R.id.layout_banner_indicator)).getChildCount());
        assertEquals(1, rows(rv, R.layout.item_prize_details_image));
        // The bottom button label depends on progress: without all materials it reads 收集材料.
        assertEquals("收集材料", details.mBottomBtn.getText().toString());

        // logged out: login, which closes itself; the details reload with the user's materials
        details.mBottomBtn.performClick();
        LoginSMSActivity sms = next(LoginSMSActivity.class);
        smsLogin(sms, mobile);
        assertTrue(sms.isFinishing());
        // Unlike the follow from the list, this login starts no other page; it only closes and the
        // details reload.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // With this account's one material the progress reads "1 / 1", and the button switches to
        // compose.
        waitText(rv, "1 / 1");
        assertEquals("立即合成", details.mBottomBtn.getText().toString());
        AppDriver.idle(1000);
        details.mBottomBtn.performClick();
        // The compose button passes the prize id 3 on to ConfirmComposeActivity.
        assertEquals(3, started(ConfirmComposeActivity.class).getIntExtra("prizeIdKey", 0));

        // composing elsewhere uses the material up: a pull shows it, the dots stay two
        api("/app/prize/compoundPrize", "prizeid=3");
        // Back to the top, so row 0 below is the header being checked.
        rv.scrollToPosition(0);
        details.mRecyclerView.autoRefresh();
        // The server's compose took one from stock, so the header shows one less than the value
        // read before.
        waitText(rv, "剩余" + (left - 1));
        assertTrue(text(row(rv, 0)).endsWith("0 / 1"));
        assertEquals(2, ((ViewGroup) row(rv, 0).findViewById(R.id.layout_banner_indicator)).getChildCount());
        assertEquals("收集材料", details.mBottomBtn.getText().toString());
        AppDriver.idle(1000);
        details.mBottomBtn.performClick();
        // With the material used up, the button again opens the material collecting page.
        started(CollectStuffActivity.class);
    }

    /** Logged out: login button, logged-out rows, entries ask for login; logged in: user, lists, entries. */
    @Test
    public void warehouseLoggedOutThenIn() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_warehouse).performClick();
        AppDriver.idle(1000);
        FragmentWarehouse warehouse = warehouse(main);
        // Logged out: the login block is visible and the user block is gone.
        assertEquals(View.VISIBLE, warehouse.mLoginLayout.getVisibility());
        assertEquals(View.GONE, warehouse.mUserInfoLayout.getVisibility());
        // The warehouse holds three child tabs (follows, compose, history), and each shows the
        // logged-out row.
        assertEquals(3, warehouse.getChildFragmentManager().getFragments().size());
        for (Fragment tab : warehouse.getChildFragmentManager().getFragments()) {
            assertEquals("登录后即可查看", text(row(((BaseWarehouseTabFragment) tab).mRecyclerView, 0)));
        }
        // Each of these entries starts the SMS login while logged out; started() consumes the
        // intent, so every pass checks only its own tap.
        for (int id : new int[]{R.id.iv_settings, R.id.tv_space_wallet, R.id.tv_my_stuff, R.id.layout_login_btn_parent}) {
            main.findViewById(id).performClick();
            started(LoginSMSActivity.class);
            AppDriver.idle(100);
        }
        // The header starts nothing while logged out.
        main.findViewById(R.id.layout_header).performClick();
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // Logging in while MainActivity is open; the warehouse is expected to switch to the user
        // view without reopening.
        AppDriver.login("13800000040", PSW);
        RecyclerView follows = tab(main, FragmentConcern.class).mRecyclerView;
        waitText(follows, "您还没有关注任何奖品 去看看奖品");
        assertEquals(View.VISIBLE, warehouse.mUserInfoLayout.getVisibility());
        // The default nickname ends in the mobile's last four digits, followed by the level.
        waitText(warehouse.mUserInfoLayout, "用户0040 LV1");
        // a pull (once the last one has settled) fetches the user again
        api("/app/user/updateUser", "nickname=星空旅人");
        AppDriver.idle(2000);
        warehouse.mRefreshLayout.autoRefresh();
        AppDriver.idle(500);
        waitText(warehouse.mUserInfoLayout, "星空旅人 LV1");
        // The empty follows row has a button that leads to the prize list.
        row(follows, 0).findViewById(R.id.tv_warehouse_tab_no_data_btn).performClick();
        started(PrizeListActivity.class);

        // about to compose: 10 a page, best progress first, the button by progress
        warehouse.mViewPager.setCurrentItem(1);
        // Switching to page 1 of the view pager brings up the compose tab.
        RecyclerView compose = tab(main, FragmentCompose.class).mRecyclerView;
        waitRows(compose, R.layout.layout_item_compose, 10);
        // The first row holds 3 of 1 needed materials, at 100%, so its button composes.
        assertTrue(text(row(compose, 0)).matches(".*蓝牙耳机 3 / 1 100% 立即合成"));
        row(compose, 0).findViewById(R.id.layout_goods_item_bottom_btn).performClick();
        assertEquals(1, started(ConfirmComposeActivity.class).getIntExtra("prizeIdKey", 0));
        scrollToEnd(compose);
        // The second page adds 7 rows to the first 10, for 17 in total.
        waitRows(compose, R.layout.layout_item_compose, 17);
        // The last row lacks materials, so its button collects them instead.
        assertTrue(text(row(compose, 16)).endsWith("收集材料"));
        row(compose, 16).findViewById(R.id.layout_goods_item_bottom_btn).performClick();
        started(CollectStuffActivity.class);
        // Another scroll finds no more rows and shows the end footer.
        scrollToEnd(compose);
        waitText(compose, "没有更多了");

        warehouse.mViewPager.setCurrentItem(2);
        View history = row(tab(main, FragmentComposeHistory.class).mRecyclerView, 0);
        // This account has composed nothing, and the empty row's button opens material collecting.
        assertEquals("您还没有合成过奖品 去收集材料", text(history));
        history.findViewById(R.id.tv_warehouse_tab_no_data_btn).performClick();
        started(CollectStuffActivity.class);

        // Parallel arrays: the entry at ids[i] is expected to open pages[i] once logged in.
        Class<?>[] pages = {UserInfoActivity.class, SettingsActivity.class, SpaceWalletActivity.class, MyStuffActivity.class};
        int[] ids = {R.id.layout_header, R.id.iv_settings, R.id.tv_space_wallet, R.id.tv_my_stuff};
        for (int i = 0; i < ids.length; i++) {
            AppDriver.idle(100);
            main.findViewById(ids[i]).performClick();
            started(pages[i]);
        }
    }

    /** Follows page 20 at a time; the compose history shows the shipping state and shares a claim. */
    @Test
    public void followsPageAndHistoryShipsAndShares() throws Exception {
        AppDriver.login("13800000050", PSW);
        // Follows all 25 prizes through the API before the app opens, so the follows tab has two
        // pages to load (20 and 5).
        for (int id = 1; id <= 25; id++) {
            api("/app/prize/concernPrize", "prizeid=" + id);
        }
        // Composing prizes 2 and 3 gives the history tab exactly two rows.
        api("/app/prize/compoundPrize", "prizeid=2");
        api("/app/prize/compoundPrize", "prizeid=3");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_warehouse).performClick();
        AppDriver.idle(1000);
        RecyclerView follows = tab(main, FragmentConcern.class).mRecyclerView;
        waitRows(follows, R.layout.layout_item_concern, 20);
        assertTrue(text(row(follows, 0)).contains("限量手办"));
        scrollToEnd(follows);
        waitRows(follows, R.layout.layout_item_concern, 25);
        scrollToEnd(follows);
        waitText(follows, "没有更多了");

        warehouse(main).mViewPager.setCurrentItem(2);
        RecyclerView history = tab(main, FragmentComposeHistory.class).mRecyclerView;
        // History rows of the compose history layout; exactly 2 are expected.
        waitRows(history, R.layout.layout_item_compose_history, 2);
        // newest first: the pickup waits for shipping, the e-card went out with its card number
        String pickup = text(row(history, 0));
        String card = text(row(history, 1));
        assertTrue(pickup, pickup.matches("电影兑换券 合成时间 .* 尚未发货 分享"));
        // The card number is 14 characters of upper-case hex digits and dashes after one or more
        // spaces.
        assertTrue(card, card.matches("话费充值卡 合成时间 .* 兑换卡号 +[0-9A-F-]{14} 分享"));
        row(history, 1).findViewById(R.id.iv_compose_history_share).performClick();
        // Sharing opens a dialog asynchronously; waits until one is showing and has the WeChat
        // share button.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_share_wx) != null;
            }
        });
        // ShareAction.SHARED is a static list of shared texts; clearing it first makes index 0 the
        // share made here.
        ShareAction.SHARED.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShareAction.SHARED.isEmpty();
            }
        });
        // The shared text carries a claim id as a query parameter.
        assertTrue(ShareAction.SHARED.get(0), ShareAction.SHARED.get(0).contains("?claimid="));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Thin wrapper, so tests read open(cls, intent) like the other helpers.
        return AppDriver.open(cls, intent);
    }

    /**
     * Returns the activity the app has just started, as AppDriver.next provides it.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        return AppDriver.next(cls);
    }

    /** The intent the app just started for cls, without starting that screen. */
    private static Intent started(Class<?> cls) {
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        // A missing intent compares null to the class name, so it fails as an assertion and not as
        // a NullPointerException; the intent is consumed either way.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static void smsLogin(LoginSMSActivity sms, String mobile) {
        // Keeps the previous code, so the wait below can tell when the server has issued a new
        // one.
        final String old = AppDriver.server().lastCode(mobile);
        sms.mLoginSMSMobileEt.setText(mobile);
        sms.mSMSVerifyCodeView.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.equals(AppDriver.server().lastCode(mobile));
            }
        });
        // Types the code the server just issued for this mobile.
        sms.mLoginSMSVerifyEt.setText(AppDriver.server().lastCode(mobile));
        AppDriver.idle(100);
        sms.mLoginSMSView.performClick();
        // Waits until the user singleton reports a login, then idles so the pages react to it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return User.getInstance().isLogin(AppDriver.app());
            }
        });
        AppDriver.idle(100);
    }

    /** Calls the server as the logged-in user. */
    private static void api(String path, String query) throws Exception {
        // The logged-in user's id and token go in the query string, followed by the call's own
        // parameters.
        String url = AppDriver.server().baseUrl() + path + "?userid=" + User.getInstance().getUserId(AppDriver.app())
                + "&token=" + User.getInstance().getToken(AppDriver.app()) + "&" + query;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String body = r.body().string();
            // The raw body is the failure message; the call counts as done only when it contains
            // "code":"200".
            assertTrue(body, body.contains("\"code\":\"200\""));
        }
    }

    private static FragmentWarehouse warehouse(MainActivity main) {
        // The warehouse is found among the main activity's own fragments.
        return AppDriver.find(main.getSupportFragmentManager().getFragments(), FragmentWarehouse.class);
    }

    private static <T extends BaseWarehouseTabFragment> T tab(MainActivity main, Class<T> cls) {
        // The tabs are child fragments of the warehouse, not of the activity.
        return AppDriver.find(warehouse(main).getChildFragmentManager().getFragments(), cls);
    }

    /** Row i (from 0) of a list, scrolled into view. */
    private static View row(RecyclerView rv, int i) {
        // The adapter position skips the header items, so row(rv, 0) is the first data row.
        int position = ((WrapRecyclerAdapter) rv.getAdapter()).getHeaderCount() + i;
        // Scrolls first, since a view holder exists only for a position that is laid out; the
        // short idle lets the layout happen.
        rv.scrollToPosition(position);
        AppDriver.idle(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows of one layout (view types are layout ids). */
    private static int rows(RecyclerView rv, int layout) {
        int n = 0;
        // Counts adapter items whose view type equals the layout id, leaving out headers, footers
        // and empty rows.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            n += rv.getAdapter().getItemViewType(i) == layout ? 1 : 0;
        }
        return n;
    }

    private static void waitRows(final RecyclerView rv, final int layout, final int n) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality: the wait ends only at n rows, never at more.
                return rows(rv, layout) == n;
            }
        });
    }

    /** Waits until the list's visible texts hold part. */
    private static void waitText(final View view, final String part) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(view).contains(part);
            }
        });
    }

    /** Lets the list scroll to its end as a fling does, which asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // Targets the last adapter item, footer included, and idles 3 s so the smooth scroll
        // finishes and the page request goes out.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppDriver.idle(3000);
    }

    private static int minutesLeft(View row) {
        // Whole hours go in tv_prize_time1 and minutes in tv_prize_time2.
        return 60 * Integer.parseInt(((TextView) row.findViewById(R.id.tv_prize_time1)).getText().toString())
                + Integer.parseInt(((TextView) row.findViewById(R.id.tv_prize_time2)).getText().toString());
    }

    private static View concernOf(View row) {
        return row.findViewById(R.id.view_prize_list_concern);
    }

    private static int followers(View row) {
        String s = ((TextView) concernOf(row)).getText().toString();
        // Keeps only the digits before '关', e.g. "8关注" gives 8.
        return Integer.parseInt(s.substring(0, s.indexOf('关')));
    }

    private static int labelOf(View row) {
        // Reads the resource id the shadowed drawable was created from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_prize_label)).getDrawable())
                .getCreatedFromResId();
    }

    /** Visible texts under view, space-separated. */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // trim removes the leading space that each append adds.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so there are no double spaces between words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
