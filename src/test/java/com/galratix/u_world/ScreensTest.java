/*
 * Two smoke tests run against the AppDriver server. The first starts the launcher intent and
 * follows the app from the splash through the ad page to the main page. The second reads every
 * activity declared in the manifest and builds each one with the extras its callers give, once per
 * caller form. For each build it checks that setup succeeds and that the content view has a child,
 * then takes the activity down. The extras are written as "Name key=value …" strings and parsed
 * into Bundles grouped by simple class name; shared holders are filled before each build.
 */
package com.galratix.u_world;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.cache.SettingsStore;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.gallery.entity.GalleryDataTransmit;
import com.galratix.u_world.ui.activity.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app starts from its launcher, and every declared screen opens as its callers open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Runs once for the class, so the pages that load data find the server running.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Test
    public void launcherReachesMainThroughSplashAndAd() {
        Application app = AppDriver.app();
        // Storage permissions are granted before the splash runs.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // not a first run: no guide
        SettingsStore.setAppVersion(app, DeviceUtils.getVersionCode(app));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume on the splash started from the launcher intent.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        AppDriver.idle(10);
        // The splash hands on to the ad page, and after about 3 s the ad page starts MainActivity.
        AppDriver.next(ShowADActivity.class);
        AppDriver.idle(3100);
        MainActivity main = AppDriver.next(MainActivity.class);
        // The main page opens on the world tab with its coin counter shown.
        assertTrue(main.mWorldRadioButton.isChecked());
        assertTrue(main.findViewById(R.id.tv_world_coin).isShown());
    }

    @Test
    public void everyDeclaredActivityOpensWithItsCallersExtras() throws Exception {
        Application app = AppDriver.app();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Logs in and restarts fresh, so pages that need a user open in the logged-in state.
        AppDriver.login("13600000001", "abc12345");
        AppDriver.startFresh();
        // A page on the test server for the web-view screens to load.
        String page = AppDriver.server().baseUrl() + "/pages/explore.html";
        // the extras each page's callers give ("key=value", ints and booleans as such)
        String login = " prizeIdKey=1 closePageKey=true pageClassKey="
                + "com.galratix.u_world.ui.activity.PrizeListActivity";
        String[] callers = {"LoginSMSActivity" + login, "LoginPswActivity" + login, "LoginSetPswActivity" + login,
            "PrizeDetailsActivity prizeIdKey=1", "ConfirmComposeActivity prizeIdKey=1",
            "ComposeResultActivity prizeNameKey=蓝牙耳机 pageTypeKey=1 prizeIdKey=1",
            "ComposeResultActivity pageTypeKey=0 prizeNameKey=蓝牙耳机",
            "ReceiveAddressEditActivity", "ReceiveAddressEditActivity hasEntityKey=true",
            "ChooseCityActivity",
            "ChooseCityActivity showTypeKey=1 listEntityKey=true provinceCodeKey=110000 provinceNameKey=北京市",
            "WebViewActivity pageTitleKey=探索秘籍 showUrlKey=" + page, "GameActivity pageTitleKey=收集材料 showUrlKey=" + page,
            "GalleryChooseImageActivity maxImageSelectKey=1 pageTypeKey=18 titleKey=选择图片 cutImageKey=true "
                + "cutImageWidthKey=320 cutImageHeightKey=480 cutImageAspectXKey=2 cutImageAspectYKey=3",
            "GalleryBrowseImageActivity pageTypeKey=17 cutImageKey=false clickPositionKey=0"};
        Map<String, List<Bundle>> extras = new HashMap<String, List<Bundle>>();
        for (String caller : callers) {
            // The first token is the activity's simple name; every other token is key=value.
            String[] pairs = caller.split(" ");
            Bundle b = new Bundle();
            for (int i = 1; i < pairs.length; i++) {
                String key = pairs[i].substring(0, pairs[i].indexOf('='));
                String value = pairs[i].substring(key.length() + 1);
                // One to three digits become an int, e.g. "320" goes in with putInt; six digits
                // such as "110000" stay a string.
                if (value.matches("\\d{1,3}")) {
                    b.putInt(key, Integer.parseInt(value));
                } else if (value.matches("true|false")) {
                    b.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    b.putString(key, value);
                }
            }
            // Bundles are grouped by activity name, so ComposeResultActivity and the others listed
            // twice open once per form.
            if (!extras.containsKey(pairs[0])) {
                extras.put(pairs[0], new ArrayList<Bundle>());
            }
            extras.get(pairs[0]).add(b);
        }
        // and what they leave in shared holders: a province's cities, an address, the images
        String cities = "[{\"fcode\":\"110100\",\"fname\":\"北京市\",\"children\":[]}]";
        // An address record in JSON for the pages that read one from the user holder.
        String address = "{\"id\":1,\"name\":\"张三\",\"phone\":\"13600000001\",\"address\":\"长安街1号\","
                + "\"provincecode\":\"110000\",\"provincename\":\"北京市\",\"citycode\":\"110100\",\"cityname\":\"北京市\"}";
        // One image entry for the gallery pages to show.
        GalleryDataTransmit.getInstance().setGalleryListJson("[{\"filePath\":\"/sdcard/a.jpg\",\"type\":0}]");

        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // More than 20 declared activities shows the manifest was actually read.
        assertTrue(declared.length > 20);
        for (ActivityInfo info : declared) {
            // Looks the activity up by the part of its name after the last dot.
            List<Bundle> forms = extras.get(info.name.substring(info.name.lastIndexOf('.') + 1));
            // An activity without listed callers opens once with an empty bundle.
            for (Bundle form : forms == null ? java.util.Collections.singletonList(new Bundle()) : forms) {
                // Set again before every build: ChooseCityActivity gets the city list and every
                // other page the address JSON.
                User.getInstance().setJsonStr(info.name.endsWith("ChooseCityActivity") ? cities : address);
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(info.name);
                ActivityController<Activity> controller = Robolectric.buildActivity(type,
                        new Intent(app, type).putExtras(form));
                try {
                    controller.setup();
                    AppDriver.idle(100);
                } catch (RuntimeException e) {
                    // Rethrown with the activity name and the bundle, so the failing screen and
                    // form are named.
                    throw new AssertionError(info.name + " " + form + " failed to open", e);
                }
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // A child under android.R.id.content means the activity set a layout.
                assertTrue(info.name + " shows no layout", content.getChildCount() > 0);
                // Takes the activity through pause, stop and destroy before the next one is built.
                controller.pause().stop().destroy();
            }
        }
    }

}
