/*
 * Robolectric tests walk the login pages as a user would. They open activities with
 * AppDriver.open, tap views through tap, take codes the server issued from lastCode, and follow
 * each started intent with AppDriver.next or started. Before each test the user data is cleared,
 * every activity is finished and AppDriver.startFresh is called, so each test begins logged out
 * with its own mobile number. Most flows end in waitLoggedIn, which polls User.isLogin, and then
 * check which page was started and which pages are finishing. The get helper sends requests
 * through its own OkHttpClient, acting as another client on the same account.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.ui.activity.LoginPswActivity;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.LoginSetPswActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.PrizeListActivity;
import com.galratix.u_world.ui.activity.WebViewActivity;
import com.galratix.u_world.ui.fragment.FragmentWarehouse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.Callable;

/**
 * SMS and password login, first login with a new password, the page shown after login,
 * forced re-login. Mobiles 1370000xxxx.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eight characters mixing letters and digits, so it passes the 8~16 rule that the refused
     * inputs below break.
     */
    private static final String PSW = "abc12345";

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void loggedOut() {
        // Clearing data, finishing all pages and starting fresh together keep one test's session
        // and open pages from leaking into the next.
        new LogoutHelper().clearUserData(AppDriver.app());
        AppManager.getInstance().finishAllActivities();
        AppDriver.startFresh();
    }


    /** Main -> warehouse "login" -> agreement, code, countdown, login type 0 -> main shows the user. */
    @Test
    public void smsLoginFromWarehouse() {
        String mobile = "13700000001";
        // account leaves a registered number with a password, logged out, so SMS login goes
        // straight to the main page rather than to the set-password page.
        account(mobile);
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rb_warehouse));
        tap(main.findViewById(R.id.layout_login_btn_parent));
        // Tapping the login area on the warehouse tab while logged out must start the SMS login
        // page.
        LoginSMSActivity sms = AppDriver.next(LoginSMSActivity.class);

        tap(sms.findViewById(R.id.layout_login_agreement));
        // The agreement link must open WebViewActivity on the server's agreement page.
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppDriver.server().baseUrl() + "/pages/agreement.html", web.getStringExtra("showUrlKey"));

        sms.mLoginSMSMobileEt.setText(mobile);
        sendCode(sms, mobile);
        // A sent code disables the button and starts a 60-second countdown; idling 60000 ms runs
        // it out, the label turns to the retry text, and a second code can be sent.
        assertEquals("60s后重新获取", sms.mSMSVerifyCodeView.getText().toString());
        assertFalse(sms.mSMSVerifyCodeView.isEnabled());
        AppDriver.idle(60000);
        assertEquals("重新获取", sms.mSMSVerifyCodeView.getText().toString());
        sendCode(sms, mobile);

        // lastCode gives the newest code after the two sends, so the code from the first send is
        // not used.
        sms.mLoginSMSVerifyEt.setText(AppDriver.server().lastCode(mobile));
        tap(sms.mLoginSMSView);
        waitLoggedIn();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(sms.isFinishing());
        // The name shown ends with the mobile's last four digits, 0001, so the main page must show
        // the user who just logged in.
        AppDriver.waitUntil(shows(main, "用户0001"));
    }

    /** SMS page -> "password login" -> eye -> login type 1 -> both login pages close, main opens. */
    @Test
    public void passwordLogin() {
        String mobile = "13700000002";
        account(mobile);
        LoginSMSActivity sms = AppDriver.open(LoginSMSActivity.class, new Intent());
        tap(sms.findViewById(R.id.tv_btn_psw_login));
        LoginPswActivity psw = AppDriver.next(LoginPswActivity.class);

        // Each tap on the eye switches the password field between hidden and plain text; it is
        // checked twice to show that it switches back.
        assertTrue(psw.mPswEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(psw.mPswEyeView);
        assertFalse(psw.mPswEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(psw.mPswEyeView);
        assertTrue(psw.mPswEt.getTransformationMethod() instanceof PasswordTransformationMethod);

        psw.mMobileEt.setText(mobile);
        psw.mPswEt.setText(PSW);
        tap(psw.mPswLoginBtn);
        waitLoggedIn();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Both the SMS page and the password page must close once the password login succeeds.
        assertTrue(sms.isFinishing() && psw.isFinishing());
    }

    /** A new number: SMS login answers 801 -> set password (each input checked) -> register -> logged in. */
    @Test
    public void firstLoginSetsPasswordAndInviteCode() {
        String mobile = "13700000003";
        LoginSMSActivity sms = AppDriver.open(LoginSMSActivity.class, new Intent());
        // There is no account call, so the number is new, and SMS login is expected to open the
        // set-password page without logging in.
        enterCode(sms, mobile);
        AppDriver.waitUntil(startedOne());
        LoginSetPswActivity set = AppDriver.next(LoginSetPswActivity.class);
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin(AppDriver.app()));

        // An empty password shows the empty label. "abcdefgh" has no digit, so the rule toast
        // shows and the empty label hides. The valid PSW with no invite code then shows the invite
        // label.
        tap(set.mSetPswEnterBtn);
        assertEquals(View.VISIBLE, set.mPswNullTv.getVisibility());
        set.mSetPswEt.setText("abcdefgh");
        tap(set.mSetPswEnterBtn);
        assertEquals("密码必须为8~16位数字字母组合", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, set.mPswNullTv.getVisibility());
        set.mSetPswEt.setText(PSW);
        tap(set.mSetPswEnterBtn);
        assertEquals(View.VISIBLE, set.mInviteNullTv.getVisibility());
        // peek leaves the queue untouched; null means no page was started while the invite code
        // was missing.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());

        set.mSetPswInviteCodeEt.setText("UWORLD");
        tap(set.mSetPswEnterBtn);
        waitLoggedIn();
        assertEquals(View.GONE, set.mInviteNullTv.getVisibility());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(sms.isFinishing() && set.isFinishing());
    }

    /** Each refused input sends nothing; a wrong code shows the SMS error label until the next try. */
    @Test
    public void refusedInputsAndWrongCode() {
        String mobile = "13700000004";
        account(mobile);
        LoginSMSActivity sms = AppDriver.open(LoginSMSActivity.class, new Intent());
        // Tapping "get code" with no mobile must only toast and leave the button enabled, with no
        // countdown.
        tap(sms.mSMSVerifyCodeView);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.mSMSVerifyCodeView.isEnabled());

        sms.mLoginSMSMobileEt.setText(mobile);
        sendCode(sms, mobile);
        String code = AppDriver.server().lastCode(mobile);
        // Picks a code that surely differs from the real one: if the server issued "000000",
        // "111111" is used instead.
        sms.mLoginSMSVerifyEt.setText(code.equals("000000") ? "111111" : "000000");
        tap(sms.mLoginSMSView);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The error label stays visible after a wrong code and hides on the next login tap, before
        // that request's answer arrives.
        assertEquals(View.VISIBLE, sms.mSMSErrorTv.getVisibility());
        sms.mLoginSMSVerifyEt.setText(code);
        tap(sms.mLoginSMSView);
        assertEquals(View.GONE, sms.mSMSErrorTv.getVisibility());
        waitLoggedIn();

        // Logs out so that the password page below starts logged out; each refusal is then checked
        // by its toast.
        new LogoutHelper().logout(AppDriver.app());
        LoginPswActivity psw = AppDriver.open(LoginPswActivity.class, new Intent());
        tap(psw.mPswLoginBtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        psw.mMobileEt.setText(mobile);
        tap(psw.mPswLoginBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Each value breaks the rule in a different way: too short, no digit, no letter, and a
        // character that is neither letter nor digit.
        for (String bad : new String[]{"abc123", "abcdefghi", "12345678", "abc_12345"}) {
            psw.mPswEt.setText(bad);
            tap(psw.mPswLoginBtn);
            assertEquals(bad, "密码必须为8~16位数字字母组合", ShadowToast.getTextOfLatestToast());
        }
        // Idles so that any request a refused tap might have sent would have finished before the
        // check that no login happened.
        AppDriver.idle(500);
        assertFalse(User.getInstance().isLogin(AppDriver.app()));
        assertFalse(psw.isFinishing());
        // the back icon closes the page
        tap(psw.findViewById(R.id.iv_login_page_back));
        assertTrue(psw.isFinishing());
    }

    /**
     * Logged-out follow on the prize list -> login -> a new prize list with the extras; the old one and
     * login close. The open list got LoginStateEvent(true): it reloads and shows the account's follow.
     */
    @Test
    public void loginReturnsToTheAskingPage() throws Exception {
        String mobile = "13700000005";
        // The token is kept so that get can follow the prize as this account from outside the app.
        String token = account(mobile);
        final PrizeListActivity list = AppDriver.open(PrizeListActivity.class, new Intent());
        // The follow view exists only after the list has loaded, so the test polls for it.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.view_prize_list_concern) != null;
            }
        });
        final View concern = list.findViewById(R.id.view_prize_list_concern);
        assertFalse(concern.isSelected());
        tap(concern);
        LoginSMSActivity sms = AppDriver.next(LoginSMSActivity.class);
        // The login page carries the prize id to return to; it must be non-zero, since 0 is what
        // getIntExtra gives when the extra is missing.
        int prizeId = sms.getIntent().getIntExtra("prizeIdKey", 0);
        assertNotEquals(0, prizeId);
        get("/app/prize/concernPrize?token=" + token + "&prizeid=" + prizeId);

        // The follow was set on the server directly with the account's token, so after login the
        // reloaded list should show it selected.
        enterCode(sms, mobile);
        waitLoggedIn();
        Intent back = started();
        assertEquals(PrizeListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(prizeId, back.getIntExtra("prizeIdKey", 0));
        // Login closes both the old list and the SMS page, and starts a new PrizeListActivity with
        // the same prize id.
        assertTrue(list.isFinishing() && sms.isFinishing());
        // The old list object is polled, because it should reload after login and pick up the
        // follow from the server.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.view_prize_list_concern).isSelected();
            }
        });
    }

    /** A stale session answered 802: logged out, the asking page closes and login opens with it to return to. */
    @Test
    public void expiredSessionOpensLogin() {
        // A token the server does not know, so the prize list's request on opening is answered
        // with 802.
        User.getInstance().setToken(AppDriver.app(), "expired-token");
        final PrizeListActivity list = AppDriver.open(PrizeListActivity.class, new Intent());
        AppDriver.waitUntil(startedOne());
        assertEquals("登录状态过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin(AppDriver.app()));
        assertTrue(list.isFinishing());
        LoginSMSActivity sms = AppDriver.next(LoginSMSActivity.class);
        // The login page must get the class of the page that asked, so it can return there.
        assertEquals(PrizeListActivity.class.getName(), sms.getIntent().getStringExtra("pageClassKey"));
    }

    /**
     * Logged in again elsewhere: one pull on the warehouse is refused four times (user info and the
     * three tabs) but opens one login page; logging in there returns to the main screen.
     */
    @Test
    public void expiredSessionOpensOneLoginPage() throws Exception {
        String mobile = "13700000006";
        AppDriver.login(mobile, PSW);
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rb_warehouse));
        // Idle, wait for the user's name, idle again, then drain every started intent, so the
        // later checks see only intents caused by the refresh.
        AppDriver.idle(1000);
        AppDriver.waitUntil(shows(main, "用户0006"));
        AppDriver.idle(2000);
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            AppDriver.idle(10);
        }
        get("/app/login?type=1&account=" + mobile + "&password=" + PSW);
        // Counted after the outside sign-in, so the wait below counts only the toasts from the
        // refused requests of this refresh.
        final int toasts = ShadowToast.shownToastCount();
        // Starts the pull-to-refresh directly on the warehouse fragment found among the main
        // page's fragments.
        AppDriver.find(main.getSupportFragmentManager().getFragments(), FragmentWarehouse.class).mRefreshLayout.autoRefresh();
        AppDriver.idle(500);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() >= toasts + 4;
            }
        });
        AppDriver.idle(500);
        // The refused requests must start exactly one login page, and the main page itself stays
        // open.
        Intent login = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(LoginSMSActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // The started intent is built into an activity by hand, because a started intent alone
        // creates no page in Robolectric.
        LoginSMSActivity sms = Robolectric.buildActivity(LoginSMSActivity.class, login).setup().get();
        enterCode(sms, mobile);
        waitLoggedIn();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(sms.isFinishing());
    }

    // ---------------------------------------------------------------------------------------------

    /** An account with a password, logged out again on this device; answers its server session token. */
    private static String account(String mobile) {
        // Logs in to create the account with PSW, keeps its token, then logs out on the device.
        AppDriver.login(mobile, PSW);
        String token = User.getInstance().getToken(AppDriver.app());
        new LogoutHelper().logout(AppDriver.app());
        return token;
    }

    /** A request made elsewhere (not by the app), answered with code 200. */
    private static void get(String path) throws Exception {
        // A separate OkHttpClient shares nothing with the app; the body must carry code "200" as a
        // JSON string, and try-with-resources closes the response.
        Request request = new Request.Builder().url(AppDriver.server().baseUrl() + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":\"200\""));
        }
    }


    /**
     * Each tap is followed by a 10 ms idle so that work posted by the click handler runs before
     * the next step.
     */
    private static void tap(View view) {
        view.performClick();
        AppDriver.idle(10);
    }

    /** Mobile, a fresh code from the server, then the login button. */
    private static void enterCode(LoginSMSActivity sms, String mobile) {
        sms.mLoginSMSMobileEt.setText(mobile);
        sendCode(sms, mobile);
        sms.mLoginSMSVerifyEt.setText(AppDriver.server().lastCode(mobile));
        tap(sms.mLoginSMSView);
    }

    /** Taps "get code" and waits until the page has the server's answer (it logs the success). */
    private static void sendCode(LoginSMSActivity sms, final String mobile) {
        // Counts the success logs before the tap; the wait ends only when a new one is logged and
        // the server holds a code for the number.
        final int before = codesSent();
        tap(sms.mSMSVerifyCodeView);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codesSent() > before && AppDriver.server().lastCode(mobile) != null;
            }
        });
    }

    /**
     * Counts log lines under the page's simple class name that contain the send-success text, so
     * sendCode can compare counts before and after.
     */
    private static int codesSent() {
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LoginSMSActivity.class.getSimpleName())) {
            if (item.msg.contains("短信验证码发送成功")) {
                sent++;
            }
        }
        return sent;
    }

    private static void waitLoggedIn() {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled rather than checked once, because the login answer arrives
                // asynchronously.
                return User.getInstance().isLogin(AppDriver.app());
            }
        });
    }

    /**
     * Peeks without taking the intent, so started() can still read it afterwards.
     */
    private static Callable<Boolean> startedOne() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(AppDriver.app()).peekNextStartedActivity() != null;
            }
        };
    }

    /**
     * Waits until an intent has been started, then removes it from the queue, so each call returns
     * the next one.
     */
    private static Intent started() {
        AppDriver.waitUntil(startedOne());
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /**
     * Condition that becomes true once the texts AppDriver collects from the activity contain the
     * given text.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.texts(activity).contains(text);
            }
        };
    }
}
