/*
 * Drives the compose flow, the shipping address pages and the region chooser in Robolectric
 * against the API server that AppDriver.server() provides once per class, with
 * AppDriver.startFresh() resetting the app before each test. Each test logs in with its own phone
 * number, opens pages through AppDriver, and steps them with small helpers that click views, fill
 * fields and poll until a text or a started activity appears. All polling goes through await,
 * which advances the idle clock 50 ms before each check, because the pages change through posted
 * work rather than at once. List rows are found by searching the view tree for a TextView with a
 * given id and text, then climbing to the RecyclerView's direct child.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.u_world.entity.AddressEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.ui.activity.ChooseCityActivity;
import com.galratix.u_world.ui.activity.ComposeResultActivity;
import com.galratix.u_world.ui.activity.ConfirmComposeActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.ReceiveAddressActivity;
import com.galratix.u_world.ui.activity.ReceiveAddressEditActivity;
import com.galratix.u_world.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Composing a prize, the shipping address and the region chooser, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        AppDriver.startFresh();
    }

    /**
     * Warehouse "to compose" row -> confirm page without an address (refused) -> new address with the
     * region chooser -> the page reloads it (the AddressEntity slip) -> unticked box refused -> compose ->
     * success page; ComposePrizeEvent refreshes the lists; "record" shows the history tab.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void composeFromWarehouseWithNewAddress() {
        // Each test uses its own number; addressPageEditAndRegionChooser relies on its account
        // having no saved address when it starts.
        AppDriver.login("13900000001", "abc12345");
        final MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        tap(main, R.id.rb_warehouse);
        // The warehouse list loads after the tab is tapped, so the row is polled for before it is
        // clicked.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return row(main, R.id.tv_compose_name, "电影兑换券") != null;
            }
        });
        row(main, R.id.tv_compose_name, "电影兑换券").findViewById(R.id.layout_goods_item_bottom_btn).performClick();
        final ConfirmComposeActivity compose = AppDriver.next(ConfirmComposeActivity.class);
        awaitText(compose, "电影兑换券");
        // This text is the empty address block, so the confirm tap below must be refused with the
        // address toast before any other check.
        assertTrue(AppDriver.texts(compose).contains("+ 添加收货地址"));
        tap(compose, R.id.tv_compose_confirm_btn);
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());

        // With no address saved, the address block opens the edit page directly, not the address
        // list.
        tap(compose, R.id.layout_address_parent);
        ReceiveAddressEditActivity edit = AppDriver.next(ReceiveAddressEditActivity.class);
        fill(edit, R.id.tv_address_name, "张三");
        fill(edit, R.id.tv_address_phone, "13900000001");
        fill(edit, R.id.et_address_details, "天河路1号");
        chooseRegion(edit);
        // tv_real_name_btn is the edit page's save button; once it saves, the confirm page reloads
        // the address and, for this prize, shows the pickup contact text instead of the address.
        tap(edit, R.id.tv_real_name_btn);
        awaitText(compose, "400-000-0000");
        assertTrue(AppDriver.texts(compose).contains("本商品需上门自提，请联系客服"));
        // The edit page is expected to be finishing only after the clock has moved on, so 1100 ms
        // is idled before that check.
        AppDriver.idle(1100);
        assertTrue(edit.isFinishing());

        // The address check passes now, so the same tap reaches the agreement check and gets the
        // second toast; the checks run address first, then agreement.
        tap(compose, R.id.tv_compose_confirm_btn);
        assertEquals("请勾选免责协议", ShadowToast.getTextOfLatestToast());
        tap(compose, R.id.layout_agreement_check_box);
        assertTrue(compose.mAgreementCb.isChecked());
        tap(compose, R.id.tv_compose_confirm_btn);
        // awaitStarted only peeks at the started intent, so AppDriver.next can still take the
        // result page afterwards.
        awaitStarted(ComposeResultActivity.class);
        ComposeResultActivity result = AppDriver.next(ComposeResultActivity.class);
        assertTrue(AppDriver.texts(result).contains("恭喜您成功合成电影兑换券，奖品将尽快为您发放"));
        // Both conditions must hold in the same poll: the prize has appeared in the history list
        // and left the compose list, which needs both lists to have reloaded.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return row(main, R.id.tv_compose_history_name, "电影兑换券") != null
                        && row(main, R.id.tv_compose_name, "电影兑换券") == null;
            }
        });

        // getNextStartedActivity consumes the intent, and the pager is read from the main instance
        // already open, not from a newly built activity.
        tap(result, R.id.tv_compose_record_btn);
        assertEquals(MainActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager_warehouse)).getCurrentItem());
    }

    /** The address block by prize type, the disclaimer page, and compose refused by the server. */
    @Test
    public void addressBlockByTypeAndServerRefusal() {
        AppDriver.login("13900000002", "abc12345");
        // A one-element array lets the anonymous callback set a flag that the polling Callable
        // reads, since captured locals must be effectively final.
        final boolean[] saved = {false};
        // The address is saved through the API rather than the UI, so the compose pages below load
        // it from the start.
        ApiUrls.addShipAddress(AppDriver.app(), "李四", "13900000002", "西湖路2号", "", 0, "330000", "浙江省",
                "330100", "杭州市", new com.galratix.u_world.framelibrary.callback.BaseHttpCallback<Object>() {
                    @Override
                    protected void onResponseSuccess(Object data) {
                        saved[0] = true;
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return saved[0];
            }
        });

        ConfirmComposeActivity mail = openCompose(1, "蓝牙耳机");
        assertTrue(AppDriver.texts(mail).containsAll(java.util.Arrays.asList("李四", "13900000002", "西湖路2号")));
        // When an address exists, the edit icon opens the address list page, not the edit page.
        tap(mail, R.id.iv_address_edit);
        assertEquals(ReceiveAddressActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());

        ConfirmComposeActivity ecard = openCompose(2, "话费充值卡");
        assertTrue(AppDriver.texts(ecard).contains("您的电子商品将以短信形式发送到该手机号码，请注意查收"));
        assertFalse(AppDriver.texts(ecard).contains("李四"));
        assertEquals(View.GONE, ecard.mAddressEditIv.getVisibility());

        ConfirmComposeActivity pickup = openCompose(3, "电影兑换券");
        assertTrue(AppDriver.texts(pickup).contains("400-000-0000"));
        // The agreement text opens WebViewActivity; only the URL's ending is checked because its
        // base comes from the server.
        tap(pickup, R.id.tv_compose_agreement);
        awaitStarted(WebViewActivity.class);
        Intent page = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertTrue(page.getStringExtra("showUrlKey").endsWith("/pages/disclaimer.html"));

        // The server refuses to compose this prize; the result page still starts, carrying the
        // failure state, and the server's message arrives as a toast.
        ConfirmComposeActivity shortOf = openCompose(5, "保温杯");
        tap(shortOf, R.id.layout_agreement_check_box);
        tap(shortOf, R.id.tv_compose_confirm_btn);
        awaitStarted(ComposeResultActivity.class);
        assertEquals("材料不足，无法合成", ShadowToast.getTextOfLatestToast());
        ComposeResultActivity result = AppDriver.next(ComposeResultActivity.class);
        assertTrue(AppDriver.texts(result).contains("合成失败"));
        tap(result, R.id.tv_compose_fail_btn);
        assertTrue(result.isFinishing());
    }

    /**
     * Address page with none -> edit page; each required field; province -> city fills the region;
     * the saved address shows on the address page; tapping it edits the same address by id.
     */
    @Test
    public void addressPageEditAndRegionChooser() throws Exception {
        // With no address saved, the address page forwards straight to the edit page, which
        // awaitStarted catches before taking it.
        AppDriver.login("13900000003", "abc12345");
        final ReceiveAddressActivity list = AppDriver.open(ReceiveAddressActivity.class, new Intent());
        awaitStarted(ReceiveAddressEditActivity.class);
        ReceiveAddressEditActivity edit = AppDriver.next(ReceiveAddressEditActivity.class);
        // Each save tap reports the first missing field, in the order name, phone, region,
        // details, so filling one field at a time brings up each message in turn.
        tap(edit, R.id.tv_real_name_btn);
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.tv_address_name, "王五");
        tap(edit, R.id.tv_real_name_btn);
        assertEquals("收货人联系电话不能为空", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.tv_address_phone, "13900000003");
        tap(edit, R.id.tv_real_name_btn);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        chooseRegion(edit);
        tap(edit, R.id.tv_real_name_btn);
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.et_address_details, "解放路3号");
        tap(edit, R.id.tv_real_name_btn);
        // The list showing the new address is not enough: awaitReloaded also waits for its loading
        // dialog to close so the tap below reaches the row.
        awaitText(list, "解放路3号");
        awaitReloaded(list);

        tap(list, R.id.layout_receive_address);
        ReceiveAddressEditActivity again = AppDriver.next(ReceiveAddressEditActivity.class);
        assertEquals("广东省广州市", ((TextView) again.findViewById(R.id.tv_address_choose)).getText().toString());
        fill(again, R.id.tv_address_name, "赵六");
        tap(again, R.id.tv_real_name_btn);
        awaitText(list, "赵六");
        // count starts at -1 so the poll cannot pass before the callback runs; a result of 1 shows
        // the edit updated the address rather than adding a second one.
        final int[] count = {-1};
        ApiUrls.queryShipAddressByUserId(AppDriver.app(), new ListApiCallback<AddressEntity>() {
            @Override
            protected void onListSuccess(List<AddressEntity> result) {
                count[0] = result.size();
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return count[0] == 1;
            }
        });
    }

    /** The address page's reload has ended: a user can't tap through its waiting dialog before that. */
    private static void awaitReloaded(final ReceiveAddressActivity list) throws Exception {
        // Reads the private loadingDialog field by reflection; if ReceiveAddressActivity renames
        // it, getDeclaredField throws NoSuchFieldException, which the caller declares.
        final java.lang.reflect.Field dialog = ReceiveAddressActivity.class.getDeclaredField("loadingDialog");
        dialog.setAccessible(true);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !((WaitingDialog) dialog.get(list)).isShowing();
            }
        });
    }

    /** Region row -> provinces -> the first province's cities -> the first city; both pages close. */
    private static void chooseRegion(Activity edit) {
        tap(edit, R.id.layout_choose_city);
        ChooseCityActivity provinces = AppDriver.next(ChooseCityActivity.class);
        tapFirstRow(provinces);
        ChooseCityActivity cities = AppDriver.next(ChooseCityActivity.class);
        tapFirstRow(cities);
        assertTrue(cities.isFinishing());
        assertTrue(provinces.isFinishing());
        // The first province and its first city from the server are expected to combine into this
        // region text on the edit page.
        assertEquals("广东省广州市", ((TextView) edit.findViewById(R.id.tv_address_choose)).getText().toString());
    }

    /**
     * Rows load asynchronously and findViewHolderForAdapterPosition returns null before layout, so
     * the wait for a child must come before taking position 0; the 100 ms idle lets the click's
     * posted work run.
     */
    private static void tapFirstRow(final ChooseCityActivity page) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.mRecyclerView.getChildCount() > 0;
            }
        });
        RecyclerView.ViewHolder holder = page.mRecyclerView.findViewHolderForAdapterPosition(0);
        holder.itemView.performClick();
        AppDriver.idle(100);
    }

    /**
     * Starts the confirm page for a prize id passed in PRIZE_ID_KEY and waits for the prize name,
     * so the page's load has finished before the caller checks it.
     */
    private static ConfirmComposeActivity openCompose(int prizeId, String name) {
        ConfirmComposeActivity page = AppDriver.open(ConfirmComposeActivity.class,
                new Intent(AppDriver.app(), ConfirmComposeActivity.class).putExtra(ConfirmComposeActivity.PRIZE_ID_KEY, prizeId));
        awaitText(page, name);
        return page;
    }

    /** The list row (an ancestor of the TextView id showing text) in the activity, or null. */
    private static View row(Activity activity, int id, String text) {
        return find(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Depth-first search; a view whose id matches is cast to TextView, and the climb assumes the
     * match sits inside a RecyclerView. Groups that are not VISIBLE are skipped, so rows on hidden
     * pages are not found and row returns null for them.
     */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * After each click, 100 ms is idled so posted handlers and toasts are in place before the
     * caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    private static void awaitText(final Activity activity, final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(activity).contains(text);
            }
        });
    }

    /**
     * Uses peekNextStartedActivity so the intent stays queued for AppDriver.next or
     * getNextStartedActivity.
     */
    private static void awaitStarted(final Class<? extends Activity> cls) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(AppDriver.app()).peekNextStartedActivity();
                return next != null && cls.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    /** Like AppDriver.waitUntil, but lets the clock move: the pages refresh through delayed posts. */
    private static void await(final Callable<Boolean> done) {
        // done is checked only after each 50 ms advance, so even an already-true condition costs
        // one advance.
        AppDriver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                AppDriver.idle(50);
                return done.call();
            }
        });
    }
}
