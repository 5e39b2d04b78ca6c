/*
 * Drives the app's start sequence under Robolectric with native graphics: the splash screen's
 * storage-permission request with its denied, rationale and never-ask-again branches, the ad
 * page's banner, countdown, skip and tap, and the three-page guide. Each test starts from
 * AppDriver.startFresh() against a server started once per class. Permission requests are answered
 * by hand through answer(), which sets the rationale flag before handing the result to the splash
 * screen. Started screens are taken in order through AppDriver.next, and assertNothingOpened
 * drains the started-intent queue so that any stray screen fails the test.
 */
package com.galratix.u_world;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.cache.SettingsStore;
import com.galratix.u_world.ui.activity.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The start: storage permission on the splash, the ad page, the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    /**
     * Both storage permissions, in the order the two-entry result array in answer() pairs with
     * them; the allowed test grants exactly these so later permission checks pass.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Application app;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        app = AppDriver.app();
        // Runs before every test so first-run state holds; the allowed test relies on it to reach
        // the guide rather than the main screen.
        AppDriver.startFresh();
    }

    private SplashActivity launch() {
        // The package's launcher intent, so the splash starts as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The system answers the request (0 granted, -1 denied); rationale false means "never ask again". */
    private void answer(SplashActivity splash, PermissionsRequest request, int result, boolean rationale) {
        // The rationale flag is set before the result is delivered so the splash reads it while
        // handling the result: true leads to the explain dialog, false to the settings guide.
        for (String p : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        }
        // One result code per permission, matching the two in STORAGE; idling afterwards lets
        // posted work such as showing a dialog run.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        AppDriver.idle(10);
    }

    /** The ad page once its banner image is set. */
    private static ShowADActivity banner(final ShowADActivity ad) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The image is loaded asynchronously, so callers wait for a drawable before
                // inspecting the page.
                return ad.mShowImage.getDrawable() != null;
            }
        });
        return ad;
    }

    /** No screen of the app was started (the system's permission prompts aside). */
    private void assertNothingOpened() {
        // Consumes every queued start; intents without a component are implicit ones and pass,
        // while any explicit screen fails with its intent as the message.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertNull(i.toString(), i.getComponent());
        }
    }

    @Test
    public void deniedExplainsRetryAsksAgainCancelQuitsNeverAskAgainGuidesAndQuits() {
        SplashActivity splash = launch();
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        answer(splash, first, -1, true);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.findViewById(R.id.tv_dialog_permission_cancel).isShown());
        explain.findViewById(R.id.tv_dialog_permission_confirm).performClick();
        PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // Confirming re-requests, so the shadow records a new request object, and the explain
        // dialog closes.
        assertNotSame(first, again);
        assertFalse(explain.isShowing());
        answer(splash, again, -1, true);
        // A second denial with rationale still true, then cancel, ends the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_permission_cancel).performClick();
        assertTrue(splash.isFinishing());

        SplashActivity second = launch();
        // A fresh splash denied with rationale false is the never-ask-again case: its dialog has
        // no cancel button, and confirming closes the app without opening any of its screens.
        answer(second, shadowOf(second).getLastRequestedPermission(), -1, false);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertNull(guide.findViewById(R.id.tv_dialog_permission_cancel));
        guide.findViewById(R.id.tv_dialog_permission_confirm).performClick();
        assertTrue(second.isFinishing());
        assertNothingOpened();
    }

    @Test
    public void allowedOpensAdPageWhoseBannerShowsCountdownSkipsToGuideOnFirstRun() {
        SplashActivity splash = launch();
        shadowOf(app).grantPermissions(STORAGE);
        answer(splash, shadowOf(splash).getLastRequestedPermission(), 0, true);
        assertTrue(splash.isFinishing());
        ShowADActivity ad = banner(AppDriver.next(ShowADActivity.class));
        // the screen shows the banner image (the server's solid #88BBEE placeholder, decoded to 16 bits or not)
        View decor = ad.getWindow().getDecorView();
        // The decor view is drawn into a bitmap to check what is actually on screen rather than
        // what the ImageView holds.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int px = screen.getPixel(decor.getWidth() / 2, decor.getHeight() / 2);
        // The summed channel error must stay under 12: an error of 3 in each channel gives 9 and
        // passes, 4 in each gives 12 and fails.
        assertTrue(Integer.toHexString(px), Math.abs(Color.red(px) - 0x88) + Math.abs(Color.green(px) - 0xBB)
                + Math.abs(Color.blue(px) - 0xEE) < 12);

        assertEquals(View.VISIBLE, ad.mSkipLayout.getVisibility());
        // The countdown starts at 3 and drops by one per second: after 1000 ms of idling it reads
        // 2, and no screen has opened yet.
        assertEquals("3", ad.mSecondTv.getText().toString());
        AppDriver.idle(1000);
        assertEquals("2", ad.mSecondTv.getText().toString());
        assertNothingOpened();
        // Skipping on a first run goes to the guide, not the main screen, and closes the ad page.
        ad.mSkipLayout.performClick();
        AppDriver.next(GuideActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingTheAdOpensMainAndTheBannersPage() {
        // Opened directly rather than through the splash, so no permission step precedes it.
        ShowADActivity ad = banner(AppDriver.open(ShowADActivity.class, new Intent(app, ShowADActivity.class)));
        ad.mShowImage.performClick();
        // both started; the latest is taken first
        WebViewActivity web = AppDriver.next(WebViewActivity.class);
        AppDriver.next(MainActivity.class);
        assertEquals(AppDriver.server().baseUrl() + "/pages/event1.html",
                web.getIntent().getStringExtra(WebViewActivity.SHOW_URL_KEY));
        // the ad page closed; the countdown stopped: nothing else opens
        assertTrue(ad.isFinishing());
        // 4000 ms outlasts the 3-second countdown; had it kept running it would have started
        // another screen.
        AppDriver.idle(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideHasThreePagesItsButtonOpensMainAndTheNextStartSkipsIt() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app, GuideActivity.class)).setup();
        GuideActivity guide = controller.get();
        assertEquals(3, guide.mViewPager.getAdapter().getCount());
        // Index 2 is the last of the three pages; the 100 ms idle lets the page settle before its
        // button is looked up.
        guide.mViewPager.setCurrentItem(2, false);
        AppDriver.idle(100);
        guide.findViewById(R.id.tv_guide_3_btn).performClick();
        AppDriver.next(MainActivity.class);
        assertTrue(guide.isFinishing());
        controller.pause().stop().destroy();
        // The guide is fully destroyed first; the stored app version must then equal the installed
        // version code, which is what the next start uses to skip the guide.
        assertEquals(DeviceUtils.getVersionCode(app), SettingsStore.getAppVersion(app));

        // the next start: the countdown runs out and the main screen follows, not the guide
        ShowADActivity ad = AppDriver.open(ShowADActivity.class, new Intent(app, ShowADActivity.class));
        // 3100 ms is just past the 3-second countdown, so the ad page moves on by itself, and with
        // the version recorded it goes to the main screen.
        AppDriver.idle(3100);
        AppDriver.next(MainActivity.class);
        assertTrue(ad.isFinishing());
    }
}
