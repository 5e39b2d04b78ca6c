/*
 * Exercises settings, password change, feedback, the wallet and the materials page against the
 * server that AppDriver.server() starts. Each test logs in with its own mobile number and opens
 * pages through open() with an explicit intent. It acts through click(), which asserts the view
 * exists and handled the tap, then idles. Results are read from the server's records (SMS codes,
 * feedback, query strings), from toasts and dialogs, or from the lists. waitRefreshed treats the
 * disappearance of the refreshing text as the end of the first load, and list sizes are counted by
 * view type. post() sets server state as the logged-in user.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.FeedbackActivity;
import com.galratix.u_world.ui.activity.LoginPswActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.ModifyPswActivity;
import com.galratix.u_world.ui.activity.MyStuffActivity;
import com.galratix.u_world.ui.activity.SettingsActivity;
import com.galratix.u_world.ui.activity.SpaceWalletActivity;
import com.galratix.u_world.ui.activity.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Settings, change password, feedback, wallet and my stuff against the API replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Once per class; the tests then read codes, queries and feedback from this same server.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Test
    public void settingsFromWarehouseTabOpensPagesAndLogsOut() {
        // There is no per-test setup here, so each test logs in (and where needed restarts) for
        // itself.
        AppDriver.login("15100000001", "abc12345");
        AppDriver.startFresh();
        // The controller is kept so the home page can be destroyed at the end of the test.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppDriver.app(), MainActivity.class)).setup();
        MainActivity main = home.get();
        click(main.mWarehouseRadioButton);
        click(main.findViewById(R.id.iv_settings));
        SettingsActivity settings = AppDriver.next(SettingsActivity.class);
        // The version label shown on the settings page.
        assertEquals("v1.0.0", settings.mVersionTv.getText().toString());

        // Each settings item starts a page; started() pops the intents in the order the taps made
        // them.
        click(settings.findViewById(R.id.layout_modify_psw));
        assertEquals(ModifyPswActivity.class.getName(), started().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_item_feedback));
        assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_about));
        Intent about = started();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page is a web view whose URL is built from the server's base URL.
        assertEquals(AppDriver.server().baseUrl() + "/pages/about.html", about.getStringExtra("showUrlKey"));

        // Logging out finishes the settings page and clears the login.
        click(settings.mLogoutTv);
        assertTrue(settings.isFinishing());
        assertFalse(User.getInstance().isLogin(AppDriver.app()));
        AppDriver.idle(1000);
        // Back on the home page, the warehouse shows the login button and the logged-out text in
        // place of the user block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login_btn_parent).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_show_user_info).getVisibility());
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.text_warehouse_tab_logout)));
        // EventBus is static: the home page leaves it before the next test
        home.pause().stop().destroy();
    }

    @Test
    public void changePasswordWithSmsCodeThenLogInWithIt() {
        String mobile = "15100000002";
        AppDriver.login(mobile, "abc12345");
        ModifyPswActivity page = open(ModifyPswActivity.class);
        // The mobile is shown masked: the first three and last four digits, with four stars
        // between.
        assertEquals("151****0002", page.mShowMobileTv.getText().toString());
        // The code issued before the tap, so the wait below can see a new one arrive.
        final String before = AppDriver.server().lastCode(mobile);
        click(page.mSMSView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(AppDriver.server().lastCode(mobile));
            }
        });
        // Once the code is sent, the button counts down from 60 s.
        assertEquals("60s后重新获取", page.mSMSView.getText().toString());
        page.mSMSCodeEt.setText(AppDriver.server().lastCode(mobile));
        page.mPswEt.setText("newpass99");
        click(page.findViewById(R.id.tv_modify_psw_btn));
        // The page closes only after the server accepts the change; the toast then tells the user
        // to log in again.
        waitFinishing(page);
        assertEquals("密码修改成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());
        // sent as a form, not in the URL
        assertEquals("", AppDriver.server().lastQuery("/app/updatePassword"));

        new LogoutHelper().logout(AppDriver.app());
        // Logging in with the new password proves the server stored it.
        LoginPswActivity login = open(LoginPswActivity.class);
        login.mMobileEt.setText(mobile);
        login.mPswEt.setText("newpass99");
        click(login.mPswLoginBtn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return User.getInstance().isLogin(AppDriver.app());
            }
        });
    }

    @Test
    public void changePasswordRefusesMissingCodeMissingOrBadPasswordAndWrongCode() {
        String mobile = "15100000003";
        AppDriver.login(mobile, "abc12345");
        ModifyPswActivity page = open(ModifyPswActivity.class);
        // The page checks in this order: code present, new password present, then its format; each
        // refusal shows a toast and sends nothing.
        View submit = page.findViewById(R.id.tv_modify_psw_btn);
        page.mPswEt.setText("newpass99");
        click(submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        page.mSMSCodeEt.setText("123456");
        page.mPswEt.setText("");
        click(submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // Three characters are too short for the 8–16 rule.
        page.mPswEt.setText("abc");
        click(submit);
        assertEquals("密码必须为8~16位数字字母组合", ShadowToast.getTextOfLatestToast());

        // a wrong code: the server refuses it and the page shows its SMS error dialog for 2 s
        page.mSMSCodeEt.setText("000000".equals(AppDriver.server().lastCode(mobile)) ? "000001" : "000000");
        page.mPswEt.setText("newpass99");
        click(submit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The server's refusal shows as a toast while the page stays open.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // After 2 s the error dialog has closed by itself.
        AppDriver.idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        final String mobile = "15100000004";
        AppDriver.login(mobile, "abc12345");
        FeedbackActivity page = open(FeedbackActivity.class);
        page.mEditText.setText("希望多一些奖品");
        // Seven characters typed leave 93 of the 100 allowed.
        assertEquals("还可输入93字", page.mShowSizeTv.getText().toString());
        click(page.findViewById(R.id.tv_btn_commit));
        // First waits until the server has stored the text, then for the success toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.server().feedback(mobile).contains("希望多一些奖品");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The page closes a moment after the toast, so the test idles before checking.
        AppDriver.idle(1000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackCounterEmptyRefusalAndServiceCallAfterPermission() {
        String mobile = "15100000005";
        AppDriver.login(mobile, "abc12345");
        FeedbackActivity page = open(FeedbackActivity.class);
        // One hundred '好' characters reach the limit, leaving 0.
        page.mEditText.setText(new String(new char[100]).replace('\0', '好'));
        assertEquals("还可输入0字", page.mShowSizeTv.getText().toString());
        page.mEditText.setText("");
        assertEquals("还可输入100字", page.mShowSizeTv.getText().toString());
        // With an empty field the submit is refused and nothing reaches the server.
        click(page.findViewById(R.id.tv_btn_commit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server().feedback(mobile).isEmpty());

        // the service number: its dialog, the CALL_PHONE request, then the call once granted
        click(page.mServiceNumTv);
        // The dialog's right button confirms the call, which first starts the permission request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(AppDriver.app()).getNextStartedActivity().getAction());
        // Robolectric does not answer the request, so the test grants CALL_PHONE and passes the
        // result to the page itself.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once granted, the page places a call to the service number.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void walletShowsCollectedCoinsAndGiveCoinsDialog() throws Exception {
        AppDriver.login("15100000006", "abc12345");
        // gold coin 1 (3 coins), collected as the home page does
        post("/app/homepage/receivePrice", "productionid", "1");
        SpaceWalletActivity page = open(SpaceWalletActivity.class);
        // Waits for the first load before reading the page.
        waitRefreshed(page);
        List<String> texts = AppDriver.texts(page);
        // One income record, with its header row and the amount +3.
        assertEquals(1, recordCount(page));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("收支明细", "收取金币", "+3")));
        // Current balance, total in and total out after one collection of 3 coins.
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_current_price)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_total_in)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_total_out)).getText().toString());
        // The record time is formatted as year-month-day hours:minutes:seconds.
        assertTrue(((TextView) page.findViewById(R.id.tv_item_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The give-coins dialog opens from its button and closes from its own icon.
        click(page.findViewById(R.id.tv_coin_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.iv_dialog_wallet_send_coin));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void walletEmptyRowThenSignedRecordsPagedToTheEnd() {
        String mobile = "15100000007";
        AppDriver.login(mobile, "abc12345");
        SpaceWalletActivity page = open(SpaceWalletActivity.class);
        waitRefreshed(page);
        // With no records the page shows the empty row and no records header.
        assertTrue(AppDriver.texts(page).contains("暂无收支记录"));
        assertFalse(AppDriver.texts(page).contains("收支明细"));
        // Finished before records are added, so the next open loads them from the start.
        page.finish();

        // Eleven income records of 1 coin and one expense of 5 make 12, more than the first page
        // of 10.
        for (int i = 0; i < 11; i++) {
            AppDriver.server().addWalletRecord(mobile, 1, 1, "收取金币");
        }
        AppDriver.server().addWalletRecord(mobile, 2, 5, "赠送金币");
        page = open(SpaceWalletActivity.class);
        waitRefreshed(page);
        assertEquals(10, recordCount(page));
        TextView spent = textView(page, "-5");
        // The expense and an income amount are drawn with two different colour resources.
        assertEquals(page.getResources().getColor(R.color.color_9b9b9b), spent.getCurrentTextColor());
        assertEquals(page.getResources().getColor(R.color.color_e3525a), textView(page, "+1").getCurrentTextColor());

        // The first drag loads the second page (records 11 and 12); the second finds no more.
        dragUp(page.mRecyclerView);
        waitForRecords(page, 12);
        dragUp(page.mRecyclerView);
        final SpaceWalletActivity shown = page;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(shown).contains("没有更多了");
            }
        });
        // The end footer adds no records: the count stays 12.
        assertEquals(12, recordCount(page));
    }

    @Test
    public void myStuffGridWithMarksAndDescriptionDialog() {
        AppDriver.login("15100000008", "abc12345");
        MyStuffActivity page = open(MyStuffActivity.class);
        waitRefreshed(page);
        List<String> texts = AppDriver.texts(page);
        // The first material shows its name, count and rarity.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("木材", "3", "普通")));
        View first = textView(page, "木材");
        // Climbs from the name's TextView to the list item, the direct child of the RecyclerView.
        while (first.getParent() != page.mRecyclerView) {
            first = (View) first.getParent();
        }
        // A material listed for the first time carries the new mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_stuff_is_new).getVisibility());

        click(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("木材", ((TextView) dialog.findViewById(R.id.tv_dialog_staff_title)).getText().toString());
        assertEquals("结实的木材，常见于森林地图。",
                ((TextView) dialog.findViewById(R.id.tv_dialog_stuff_desc)).getText().toString());
        click(dialog.findViewById(R.id.iv_dialog_stuff_close));
        assertFalse(dialog.isShowing());
        // Scrolls to the last item so it is bound and its texts can be read.
        page.mRecyclerView.scrollToPosition(page.mRecyclerView.getAdapter().getItemCount() - 1);
        AppDriver.idle(100);
        texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("星尘", "稀有")));

        // listed once, the materials are no longer new
        page = open(MyStuffActivity.class);
        waitRefreshed(page);
        // findViewById returns the first mark it finds, which is now hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_stuff_is_new).getVisibility());
    }

    @Test
    public void myStuffEmptyStateOpensCollectMaterials() {
        String mobile = "15100000009";
        AppDriver.login(mobile, "abc12345");
        // The server removes this account's materials, so the page shows its empty state.
        AppDriver.server().clearHoldings(mobile);
        MyStuffActivity page = open(MyStuffActivity.class);
        waitRefreshed(page);
        assertTrue(AppDriver.texts(page).contains("您还没有任何材料"));
        click(page.findViewById(R.id.tv_collect_stuff_no_data_btn));
        assertEquals(CollectStuffActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> page) {
        // An explicit intent for the page, with no extras.
        return AppDriver.open(page, new Intent(AppDriver.app(), page));
    }

    private static void click(View view) {
        assertNotNull(view);
        // performClick returns true only when a listener handled the tap; the idle lets the work
        // it posts run.
        assertTrue(view.performClick());
        AppDriver.idle(50);
    }

    private static void waitFor(Callable<Boolean> done) {
        AppDriver.waitUntil(done);
    }

    private static void waitFinishing(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The next activity started, waiting for it (some pages start after a request). */
    private static Intent started() {
        // One-element array, so the anonymous Callable can hand the intent back out.
        final Intent[] out = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the next started intent until one appears, since some pages start only
                // after a request returns.
                out[0] = shadowOf(AppDriver.app()).getNextStartedActivity();
                return out[0] != null;
            }
        });
        return out[0];
    }

    /** Waits until the pull-to-refresh list no longer says it is refreshing (the first load answered). */
    private static void waitRefreshed(final Activity page) {
        // Read from resources, so the check follows the app's own text.
        final String refreshing = page.getString(R.string.text_refreshing);
        // A short idle first lets the refresh start and show its text before the wait.
        AppDriver.idle(10);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AppDriver.texts(page).contains(refreshing);
            }
        });
        // Extra idle after the refresh, before the rows are read.
        AppDriver.idle(300);
    }

    private static int recordCount(SpaceWalletActivity page) {
        RecyclerView.Adapter adapter = page.mRecyclerView.getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Counts only record rows of the wallet layout; headers, empty rows and the footer
            // have other view types.
            n += adapter.getItemViewType(i) == R.layout.layout_item_space_wallet ? 1 : 0;
        }
        return n;
    }

    private static void waitForRecords(final SpaceWalletActivity page, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recordCount(page) == n;
            }
        });
        // Settle time after the count matches, before further checks.
        AppDriver.idle(300);
    }

    private static TextView textView(Activity page, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches by containing text and ignoring case, so the loop below keeps
        // only an exact match.
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        // Fails with the text that was looked for when no view shows it exactly.
        throw new AssertionError("no view shows " + text);
    }

    /** A finger drag from the bottom of the list upwards, as to see more. */
    private static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 20 px above the list's bottom edge, halfway across.
        float y = list.getHeight() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 40 px every 20 ms take the finger 800 px up in 400 ms; the up event
        // comes at 420 ms.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - 800, 0));
        // A second of idle lets the drag's scroll and any page request finish.
        AppDriver.idle(1000);
    }

    /** A call of the session's own user, as another page of the app makes it. */
    private static void post(String path, String key, String value) throws Exception {
        User user = User.getInstance();
        // Token, user id and the one extra field go in a form body, as the app sends them.
        FormBody body = new FormBody.Builder().add("token", user.getToken(AppDriver.app()))
                .add("userid", user.getUserId(AppDriver.app())).add(key, value).build();
        Request request = new Request.Builder().url(AppDriver.server().baseUrl() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The call counts as done only when the body contains "200".
            assertTrue(response.body().string().contains("\"200\""));
        }
    }
}
