/*
 * Walks the app's first run under Robolectric with native graphics: the launcher activity, then
 * the ad screen, the guide and the main page. At each screen it prints the visible texts and
 * writes a PNG. Each step takes the next started activity from AppDriver.next, which fails the
 * test if a different one was launched. The main looper's clock is moved forward so the screens'
 * timed changes happen. The API server is started in class setup, before the Application runs,
 * because that is when the app reads its base URL.
 */
package com.galratix.u_world;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galratix.u_world.ui.activity.GuideActivity;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.ShowADActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher activity, as a user taps through it on a
 * first run, printing each screen and drawing it to target/screens. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("API server at " + AppDriver.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = AppDriver.app();
        // Storage permissions are granted up front, so the screens find them already given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher activity is found through the package manager rather than named, so the
        // test follows whichever activity the app declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        show(Robolectric.buildActivity(launcherClass, launcher).setup().get(), "1-splash");

        final ShowADActivity ad = AppDriver.next(ShowADActivity.class);
        // the banner image comes from the server
        AppDriver.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.mShowImage.getDrawable() != null;
            }
        });
        // One more second of clock after the image arrives, before the screen is drawn.
        AppDriver.idle(1000);
        show(ad, "2-ad");
        // Four more seconds let the ad screen move on to the guide by itself, which the next call
        // then checks.
        AppDriver.idle(4000);

        GuideActivity guide = AppDriver.next(GuideActivity.class);
        show(guide, "3-guide-1");
        // Jumps without animation to the third guide page, index 2, which holds the button clicked
        // below.
        guide.mViewPager.setCurrentItem(2, false);
        AppDriver.idle(100);
        show(guide, "3-guide-3");
        guide.findViewById(R.id.tv_guide_3_btn).performClick();

        MainActivity main = AppDriver.next(MainActivity.class);
        // Three seconds of clock let the main page's posted and timed work run before the
        // screenshot.
        AppDriver.idle(3000);
        show(main, "4-main-world");
    }

    /**
     * Prints the class name, the visible texts and the path of the PNG that AppDriver.screenshot
     * wrote under the step's name.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppDriver.texts(activity)
                + " -> " + AppDriver.screenshot(activity, name));
    }
}
