/*
 * Checks, under Robolectric with the shared API server running, the base library pieces the
 * screens use. These are the password and ID number checks, time parsing and duration splitting,
 * the pull-to-refresh list and its adapter wrapper, the custom radio group and the banner. The
 * refresh layout, the login input gate, BaseActivity's hook order and clean-up, and MainActivity's
 * tabs are checked as well. Views are hosted in a bare themed Activity from host() and driven with
 * synthetic touch sequences from drag(). AppDriver.idle moves the main looper's clock on so posted
 * work and animations finish before each assertion.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.base.BaseActivity;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.IdCardUtils;
import com.galratix.u_world.baselibrary.utils.NumberUtils;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.baselibrary.view.CustomRadioGroup;
import com.galratix.u_world.baselibrary.view.banner.BannerAdapter;
import com.galratix.u_world.baselibrary.view.banner.BannerView;
import com.galratix.u_world.baselibrary.view.refreshView.RefreshLayout;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.framelibrary.view.pullrefresh.LoadFooter;
import com.galratix.u_world.framelibrary.view.pullrefresh.RefreshHeader;
import com.galratix.u_world.ui.activity.LoginPswActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.fragment.FragmentTrading;
import com.galratix.u_world.ui.fragment.FragmentWorld;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The rules of the base library that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server here sets the base URL system property before the Application is
        // created.
        AppDriver.server();
    }

    @Test
    public void passwordAndIdNumberRules() {
        // Passing cases are 8 and 16 letters mixed with digits; 7 or 17 characters, letters only,
        // digits only, or an underscore all fail.
        assertTrue(NumberUtils.isValidPassword("abcd1234"));
        assertTrue(NumberUtils.isValidPassword("ABCDEFGH12345678"));
        assertFalse(NumberUtils.isValidPassword("abcd123"));
        assertFalse(NumberUtils.isValidPassword("abcdefgh123456789"));
        assertFalse(NumberUtils.isValidPassword("abcdefgh"));
        assertFalse(NumberUtils.isValidPassword("12345678"));
        assertFalse(NumberUtils.isValidPassword("abcd_1234"));

        // 18-character numbers ending in a check character: a lowercase x is accepted like X,
        // while a wrong final digit or a 17-character number fails.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"));
        assertFalse(IdCardUtils.isValidIdCard("110105194912310021"));
        assertFalse(IdCardUtils.isValidIdCard("11010519491231002"));
        // right check digits, impossible and future birth dates
        assertFalse(IdCardUtils.isValidIdCard("110105194902300020"));
        // Characters 7 to 14 carry the birth date, here 19490230 and 20990101.
        assertFalse(IdCardUtils.isValidIdCard("110105209901010020"));
    }

    @Test
    public void timeParserAndDurationSplit() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // GregorianCalendar months start at 0, so month 2 is March, matching 03 in the string, and
        // the expected value is built in the default time zone.
        assertEquals(new GregorianCalendar(2019, 2, 5, 8, 9, 10).getTimeInMillis(),
                TimeUtils.parseToMillis("2019-03-05 08:09:10", pattern));
        // A string in another format and a null string both give 0 rather than throwing.
        assertEquals(0, TimeUtils.parseToMillis("2019/03/05", pattern));
        assertEquals(0, TimeUtils.parseToMillis(null, pattern));
        // That is 2 days, 3 hours, 4 minutes and 5 seconds plus 999 ms. The split gives days,
        // hours, minutes and seconds and drops leftover milliseconds, as 59999 ms giving 59
        // seconds shows.
        long millis = ((((2 * 24 + 3) * 60 + 4) * 60) + 5) * 1000L + 999;
        assertArrayEquals(new long[]{2, 3, 4, 5}, TimeUtils.splitDuration(millis));
        assertArrayEquals(new long[]{0, 0, 0, 59}, TimeUtils.splitDuration(59999));
    }

    /** A pull down past the header refreshes; scrolling to the end loads more until there is no more. */
    @Test
    public void pullToRefreshStates() {
        Activity activity = host();
        final List<String> calls = new ArrayList<>();
        PullToRefreshRecyclerView list = list(activity, adapter(activity, items(30)));
        list.setRefreshEnable(true);
        list.setRefreshHeader(new RefreshHeader());
        list.setOnPullToRefreshListener(new PullToRefreshRecyclerView.OnPullToRefreshListener() {
            @Override public void onRefresh() { calls.add("refresh"); }
            @Override public void onLoadMore() { calls.add("load"); }
        });
        // Lets the first layout pass run, so the header and its text view exist before
        // findViewById.
        AppDriver.idle(100);
        TextView headerText = list.findViewById(R.id.tv_refresh_desc);

        // Drags 440 px down from y=20 in ten moves, which the test expects to pull past the header
        // and start exactly one refresh.
        drag(list, 20, 460);
        assertEquals("[refresh]", calls.toString());
        assertEquals(activity.getString(R.string.text_refreshing), headerText.getText().toString());
        // refreshComplete shows the done text at once, and after 500 ms of clock the header is
        // back to its pull text with zero height.
        list.refreshComplete();
        assertEquals(activity.getString(R.string.text_refresh_done), headerText.getText().toString());
        AppDriver.idle(500);
        assertEquals(activity.getString(R.string.text_load_pull), headerText.getText().toString());
        assertEquals(0, ((View) headerText.getParent().getParent()).getHeight());

        list.setLoadMoreFooter(new LoadFooter());
        // Reaching the last row with a footer set calls onLoadMore once and shows the loading
        // text.
        scrollToEnd(list);
        assertEquals("[refresh, load]", calls.toString());
        TextView footerText = list.findViewById(R.id.tv_load_text);
        assertEquals(activity.getString(R.string.text_loading), footerText.getText().toString());
        list.loadMoreComplete();
        assertEquals(activity.getString(R.string.text_load_more), footerText.getText().toString());

        // After showNoMoreData the footer shows the end text, and reaching the end again from the
        // top adds no callback.
        list.showNoMoreData();
        assertEquals(activity.getString(R.string.text_load_in_the_end), footerText.getText().toString());
        list.scrollToPosition(0);
        AppDriver.idle(100);
        scrollToEnd(list);
        assertEquals("[refresh, load]", calls.toString());
    }

    /** The inner adapter's notifications reach the list one header further down. */
    @Test
    public void wrappedListForwardsNotificationsBelowTheHeader() {
        Activity activity = host();
        // Kept so the test can change the very data the inner adapter reads.
        final List<String> items = items(5);
        CommonRecyclerAdapter<String> inner = adapter(activity, items);
        PullToRefreshRecyclerView list = list(activity, inner);
        list.setRefreshHeader(new RefreshHeader());
        list.setLoadMoreFooter(new LoadFooter());
        // Header and footer are both in place before the observer is registered, so every
        // forwarded position counts the header as one row.
        AppDriver.idle(100);
        final List<String> seen = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int at, int n) { seen.add("insert " + at + " " + n); }
            @Override public void onItemRangeChanged(int at, int n) { seen.add("change " + at + " " + n); }
            @Override public void onItemRangeRemoved(int at, int n) { seen.add("remove " + at + " " + n); }
            @Override public void onItemRangeMoved(int from, int to, int n) { seen.add("move " + from + " " + to + " " + n); }
        });

        items.add(0, "new");
        // Inner position 0 arrives as insert at 1, below the header, and the new row is bound at
        // wrapped position 1.
        inner.notifyItemInserted(0);
        AppDriver.idle(100);
        TextView first = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("new", first.getText().toString());
        // Six items plus the header and the footer make 8.
        assertEquals(8, list.getAdapter().getItemCount());

        // Inner change 2 arrives as change 3. notifyPartialChanged arrives as a change from 1 over
        // the 6 items. Remove 1 becomes remove 2, and move 0 to 1 becomes move 1 to 2.
        inner.notifyItemChanged(2);
        inner.notifyPartialChanged();
        items.remove(1);
        inner.notifyItemRemoved(1);
        inner.notifyItemMoved(0, 1);
        assertEquals("[insert 1 1, change 3 1, change 1 6, remove 2 1, move 1 2 1]", seen.toString());

        // null clears the list
        list.setAdapter(null);
        // The idle lets a layout pass drop the old children before they are counted.
        AppDriver.idle(100);
        assertEquals(0, list.getChildCount());
    }

    /** check and clearCheck report each new id once. */
    @Test
    public void radioGroupReportsEachCheckOnce() {
        Activity activity = host();
        CustomRadioGroup group = new CustomRadioGroup(activity);
        // Ids 1 and 2 are set by hand so check can find the buttons by id.
        for (int id = 1; id <= 2; id++) {
            RadioButton button = new RadioButton(activity);
            button.setId(id);
            group.addView(button);
        }
        final List<Integer> reported = new ArrayList<>();
        group.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeCallback() {
            @Override public void onCheckedChanged(CustomRadioGroup cgView, int checkedId) { reported.add(checkedId); }
        });
        // Each call changes the checked id, so each is reported once: 1, then 2, then -1 for
        // cleared.
        group.check(1);
        group.check(2);
        group.clearCheck();
        assertEquals("[1, 2, -1]", reported.toString());
        // clearCheck also unchecks the button itself, not only the reported id.
        assertFalse(((RadioButton) group.findViewById(2)).isChecked());
    }

    /** Plain color dots take dotSize; after new data only the current page's dot and title show. */
    @Test
    public void bannerDotsFollowThePagerAfterRefresh() {
        final Activity activity = host();
        final List<String> titles = new ArrayList<>(Arrays.asList("a", "b", "c"));
        BannerAdapter adapter = new BannerAdapter() {
            @Override public int getCount() { return titles.size(); }
            @Override public View getView(int position, View convertView) { return new View(activity); }
            @Override public String getTitle(int position) { return titles.get(position); }
        };
        BannerView banner = new BannerView(activity);
        banner.setAdapter(adapter);
        // Setting the same adapter twice must still leave one dot per page, three, not six.
        banner.setAdapter(adapter);
        LinearLayout dots = banner.findViewById(R.id.dot_container);
        assertEquals(3, dots.getChildCount());
        // 8 dp turned into pixels at the test display's density, then rounded.
        int dotSize = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        assertEquals(dotSize, dots.getChildAt(0).getLayoutParams().width);
        assertEquals(dotSize, dots.getChildAt(0).getLayoutParams().height);

        ViewPager pager = banner.findViewById(R.id.banner_vp);
        // After one step forward, the third title is dropped and refresh rebuilds for two pages.
        // One more step is expected to land on the second page, so only its dot draws the focus
        // color and its title b shows.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        titles.remove(2);
        banner.refresh();
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("[normal, focus]", dotColors(dots));
        assertEquals("b", ((TextView) banner.findViewById(R.id.banner_desc_tv)).getText().toString());
    }

    /** A pull on a padded layout springs back to below the padding. */
    @Test
    public void refreshLayoutSpringsBackBelowItsTopPadding() {
        Activity activity = host();
        RefreshLayout layout = new RefreshLayout(activity);
        // With 40 px of top padding, the content is laid out at top 40 before any pull.
        layout.setPadding(0, 40, 0, 0);
        // A 100 px tall header with empty callbacks, so only the layout's own offsets are checked.
        layout.setRefreshHeader(new com.galratix.u_world.baselibrary.view.refreshView.RefreshHeader() {
            @Override public View createHeaderView(Context context, ViewGroup parent) {
                View header = new View(context);
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return header;
            }
            @Override public void onReset() { }
            @Override public void onPrepare() { }
            @Override public void onRefreshing() { }
            @Override public void onComplete() { }
            @Override public void onScroll(float offsetY, float lastOffsetY, float refreshHeight, boolean isTouching, int state) { }
        });
        View content = new View(activity);
        layout.addView(content);
        activity.setContentView(layout);
        AppDriver.idle(100);
        assertEquals(40, content.getTop());

        // A 60 px drag down, then a second of clock for the spring back, must leave the content at
        // top 40 again, not at 0.
        drag(layout, 100, 160);
        AppDriver.idle(1000);
        assertEquals(40, content.getTop());
    }

    @Test
    public void inputValidatorEnablesLoginButtonWhileAllFieldsHoldText() {
        // setup creates, starts and resumes the page before any text is typed.
        ActivityController<LoginPswActivity> controller = Robolectric.buildActivity(LoginPswActivity.class,
                new Intent(AppDriver.app(), LoginPswActivity.class)).setup();
        LoginPswActivity page = controller.get();
        // The button is enabled only while both mobile and password fields hold text, and clearing
        // either one disables it again.
        assertFalse(page.mPswLoginBtn.isEnabled());
        page.mMobileEt.setText("13800010021");
        assertFalse(page.mPswLoginBtn.isEnabled());
        page.mPswEt.setText("abcd1234");
        assertTrue(page.mPswLoginBtn.isEnabled());
        page.mMobileEt.setText("");
        assertFalse(page.mPswLoginBtn.isEnabled());
        controller.destroy();
    }

    @Test
    public void baseActivityHookOrderAndAliveFields() {
        // The extra k=v must reach readArguments inside the Bundle.
        Intent intent = new Intent(AppDriver.app(), HookActivity.class).putExtra("k", "v");
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class, intent).setup();
        HookActivity page = controller.get();
        // Expected order: arguments, layout id, title with rootView already set, view, data, then
        // listener.
        assertEquals("[args v, layout, title true, view, data, listener]", page.calls.toString());
        Object[] alive = page.aliveFields();
        // While alive, mActivity is the page itself, and rootView and mUnbinder are set.
        assertSame(page, alive[0]);
        assertNotNull(alive[1]);
        assertNotNull(alive[2]);
        // AppManager reports the resumed page as its top activity.
        assertEquals(HookActivity.class.getName(), AppManager.getTopActivityName());

        // Pause, stop and destroy must null all three fields and take the page off AppManager's
        // top.
        controller.pause().stop().destroy();
        assertArrayEquals(new Object[3], page.aliveFields());
        assertFalse(HookActivity.class.getName().equals(AppManager.getTopActivityName()));

        // without extras the arguments are an empty Bundle
        HookActivity bare = Robolectric.buildActivity(HookActivity.class).setup().get();
        // readArguments still runs, reading k as null from the empty Bundle.
        assertEquals("args null", bare.calls.get(0));
        assertTrue(bare.arguments().isEmpty());
    }

    @Test
    public void mainTabsShowOneFragmentAtATime() {
        // The World tab is shown at start. Each tab click must show its own fragment and hide the
        // other, with no more than two fragments ever added to the container.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppDriver.idle(100);
        assertShownAlone(main, FragmentWorld.class);
        // performClick goes through the radio button as a tap would.
        main.mTradingRadioButton.performClick();
        AppDriver.idle(100);
        assertShownAlone(main, FragmentTrading.class);
        main.mWorldRadioButton.performClick();
        AppDriver.idle(100);
        assertShownAlone(main, FragmentWorld.class);
        controller.pause().stop().destroy();
    }

    /** Records the hooks in the order BaseActivity calls them. */
    public static class HookActivity extends BaseActivity {
        /**
         * Filled in call order by the overridden hooks and read by the test.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            calls.add("layout");
            // A platform layout with a single text view is enough for the hooks to run.
            return android.R.layout.simple_list_item_1;
        }

        @Override protected void readArguments(Bundle bundle) { calls.add("args " + bundle.getString("k")); }
        /**
         * Records whether rootView is already set when initTitle runs.
         */
        @Override protected void initTitle() { calls.add("title " + (rootView != null)); }
        @Override protected void initView() { calls.add("view"); }
        @Override protected void initListener() { calls.add("listener"); }
        @Override protected void initData() { calls.add("data"); }

        /** The "page still alive" fields: mActivity, rootView, mUnbinder. */
        Object[] aliveFields() {
            return new Object[]{mActivity, rootView, mUnbinder};
        }

        Bundle arguments() {
            // Exposes mBundle so the test can see it is an empty Bundle, not null, when no extras
            // are given.
            return mBundle;
        }
    }

    private static void assertShownAlone(MainActivity main, Class<? extends Fragment> expected) {
        List<String> shown = new ArrayList<>();
        int added = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main container count; any others the fragment manager
            // holds are ignored.
            if (fragment.getId() == R.id.main_fragment_container) {
                added++;
                // A fragment counts as shown only if it is not hidden and its view is visible, so
                // a tab hidden either way is left out.
                if (!fragment.isHidden() && fragment.getView().getVisibility() == View.VISIBLE) {
                    shown.add(fragment.getClass().getSimpleName());
                }
            }
        }
        assertEquals("[" + expected.getSimpleName() + "]", shown.toString());
        // At most two fragments in the container means switching tabs reuses fragments instead of
        // adding new ones.
        assertTrue(added <= 2);
    }

    private static Activity host() {
        // A plain Activity built through to resumed, with the app theme set afterwards, so views
        // made later with it as context pick up that theme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    private static List<String> items(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Rows are named item 0, item 1 and so on.
            items.add("item " + i);
        }
        return items;
    }

    private static CommonRecyclerAdapter<String> adapter(Activity activity, List<String> items) {
        // One platform text row per item, bound by setting its text1.
        return new CommonRecyclerAdapter<String>(activity, items, android.R.layout.simple_list_item_1) {
            @Override
            protected void bindItem(ViewHolder holder, int position, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
    }

    private static PullToRefreshRecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        // Built from code with a null AttributeSet. A linear manager is set before the adapter,
        // and the list becomes the whole content view.
        PullToRefreshRecyclerView list = new PullToRefreshRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static void drag(View view, float fromY, float toY) {
        // One gesture at x=50: down at fromY, ten moves 16 ms apart in equal steps, then up 200 ms
        // after down at toY. For 20 to 460, each move adds 44 px.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE,
                    50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** "focus" or "normal" for each dot, by the color it draws (red or white). */
    private static String dotColors(LinearLayout dots) {
        List<String> colors = new ArrayList<>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            final int[] color = new int[1];
            // A Canvas whose drawRect records the paint color. Any color other than red, including
            // 0 when no rect is drawn, counts as normal.
            dots.getChildAt(i).draw(new Canvas() {
                @Override public void drawRect(Rect rect, Paint paint) { color[0] = paint.getColor(); }
            });
            colors.add(color[0] == Color.RED ? "focus" : "normal");
        }
        return colors.toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Smooth-scrolls to the last wrapped position, then gives three seconds of clock so the
        // scroll and any load-more callback finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(3000);
    }
}
