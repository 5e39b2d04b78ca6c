/*
 * Exercises the user-info screen and its edit pages against the test server, and the image
 * gallery, under Robolectric with native graphics. Each test clears the stored user, starts fresh
 * and registers Media under the media authority, so the app's MediaStore queries and inserts reach
 * a list of file paths the test controls. Device images are real JPEG files written to external
 * storage, one solid colour each. The test plays the camera and crop apps: it reads the started
 * intent, writes a JPEG where EXTRA_OUTPUT points and returns RESULT_OK. Gallery selections come
 * back through EventBus to onEvent.
 */
package com.galratix.u_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.gallery.activity.GalleryBrowseImageActivity;
import com.galratix.u_world.gallery.activity.GalleryChooseImageActivity;
import com.galratix.u_world.gallery.dialog.ImageSelectDialog;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.event.SelectImageEvent;
import com.galratix.u_world.gallery.launch.ImageChooseLauncher;
import com.galratix.u_world.gallery.launch.IntentKeys;
import com.galratix.u_world.ui.activity.MainActivity;
import com.galratix.u_world.ui.activity.NickNameActivity;
import com.galratix.u_world.ui.activity.RealNameActivity;
import com.galratix.u_world.ui.activity.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * User info and its edits (nickname, real name, sex, avatar) against the server, and the
 * image gallery. Device images are files the test writes, listed by MediaStore rows it adds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    /**
     * Colours cycled by writeJpeg; written is static, so the cycle carries on across tests in the
     * same run instead of restarting.
     */
    private static final int[] COLORS = {0xE3525A, 0x3F8EE0, 0x4CAF50, 0xFFB300};
    private static int written;

    private MainActivity main;
    /**
     * The provider instance registered in setUp; the camera test reads its paths to find the file
     * a row id points to.
     */
    private Media media;
    /**
     * Set by onEvent, and only in the test that registers this object with EventBus.
     */
    private List<GalleryEntity> chosen;

    /** Stands in for the device's MediaStore images table: one DATA column, the rows added. */
    public static class Media extends ContentProvider {
        /**
         * Row ids are list positions plus one: insert returns paths.size() after adding, so id 1
         * is index 0.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored: every query returns all
            // added paths in insertion order under the one DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned uri ends in the new row count, so the first insert yields id 1, the
            // second id 2.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() throws Exception {
        new LogoutHelper().clearUserData(AppDriver.app());
        AppDriver.startFresh();
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI uses the media authority, so registering
        // under it routes the app's image queries and inserts to this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
    }


    @Subscribe
    public void onEvent(SelectImageEvent event) {
        // Keeps the list posted when the chooser's selection is completed; galleryBrowse checks it
        // after tapping the done button.
        chosen = event.getSelectImageList();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Shorthand for AppDriver.next, returning the started activity typed as cls.
        return AppDriver.next(cls);
    }

    /** Logs in, opens the Warehouse tab, waits for the header's nickname and taps the header. */
    private UserInfoActivity openUserInfo(String mobile) {
        // Each test passes its own mobile number, so edits made on one account do not show up in
        // another test's assertions.
        AppDriver.login(mobile, "abc12345");
        main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.rb_warehouse).performClick();
        AppDriver.idle(1000);
        // The default nickname is the prefix plus the digits from index 7: for 15000000001 that is
        // 0001, giving 用户0001, the value showsTheSession expects.
        waitForText(main, R.id.tv_user_name, "用户" + mobile.substring(7));
        main.findViewById(R.id.layout_show_user_info).performClick();
        return next(UserInfoActivity.class);
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the text matches, since the value only arrives after a server round
                // trip.
                return text.equals(text(activity, id));
            }
        });
    }

    /** A JPEG of one colour, the next of a few each time, so screens show which image is which. */
    private static void writeJpeg(OutputStream out, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Post-increment takes the colours in turn: the first image gets index 0, the fifth wraps
        // back to 0.
        g.setColor(new Color(COLORS[written++ % COLORS.length]));
        g.fillRect(0, 0, w, h);
        ImageIO.write(image, "jpg", out);
        // Closes the stream it is given, so callers pass a freshly opened stream and do not close
        // it themselves.
        out.close();
    }

    /** A device image: the file and its MediaStore row. */
    private void addImage(String dir, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(file), 300, 200);
        // The modified time is set after the JPEG is written, because writing the file updates it.
        file.setLastModified(modified);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The insert goes through the content resolver to Media, which records the absolute path
        // as a new row.
        AppDriver.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** What a crop app does: writes the cropped image to EXTRA_OUTPUT and returns RESULT_OK. */
    private static void crop(Activity activity, int w, int h) throws Exception {
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The next started-for-result intent must be a crop request; anything else fails here.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written through the content resolver, because EXTRA_OUTPUT is a uri the app chose rather
        // than a plain file.
        writeJpeg(AppDriver.app().getContentResolver().openOutputStream(out), w, h);
        // No result data is passed, so the app has to take the cropped image from the output uri
        // it supplied.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** The avatar the server now serves is the cropped image, and the screen shows it. */
    private static void assertAvatarUploaded(final UserInfoActivity info, int w, int h) throws Exception {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Glide fades from the placeholder to the loaded image.
                Drawable shown = info.mHeaderIv.getDrawable();
                // Both conditions must hold: the header URL points at an uploaded file, and the
                // second layer of the fade is a loaded Glide bitmap rather than the placeholder.
                return User.getInstance().getUserHeader(info).contains("/files/upload/")
                        && shown instanceof TransitionDrawable
                        && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideBitmapDrawable;
            }
        });
        // Fetches the served avatar and compares its size with what the crop wrote, so a match
        // shows the cropped file was uploaded, not the original photo.
        BufferedImage avatar = ImageIO.read(new URL(User.getInstance().getUserHeader(info)));
        assertEquals(w, avatar.getWidth());
        assertEquals(h, avatar.getHeight());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder cell(RecyclerView list, int position) {
        // Idles first so the list lays out; findViewHolderForAdapterPosition returns null for a
        // position with no bound holder.
        AppDriver.idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static View gridCell(Activity chooser, int position, int id) {
        return cell(chooser.findViewById(R.id.rv_choose_image_show_pic), position).itemView.findViewById(id);
    }

    private static void checkImage(Activity chooser, int position) {
        gridCell(chooser, position, R.id.cb_choose_image_item).performClick();
    }

    private static void tapImage(Activity chooser, int position) {
        gridCell(chooser, position, R.id.iv_choose_image_item).performClick();
    }

    @Test
    public void showsTheSession() throws Exception {
        UserInfoActivity info = openUserInfo("15000000001");
        // The values expected for a new account: a nickname from the mobile number, not yet
        // verified, and an empty sex.
        assertEquals(String.valueOf(User.getInstance().getUserId(info)), info.mUserCodeTv.getText().toString());
        assertEquals("用户0001", info.mUserNicknameTv.getText().toString());
        assertEquals("未认证", info.mAuthStateTv.getText().toString());
        assertEquals("", info.mSexTv.getText().toString());
    }

    @Test
    public void nickname() throws Exception {
        UserInfoActivity info = openUserInfo("15000000002");
        info.findViewById(R.id.layout_nick_name).performClick();
        final NickNameActivity nick = next(NickNameActivity.class);
        nick.mNicknameEt.setText("星河");
        nick.findViewById(R.id.tv_modify_nickname_btn).performClick();
        // The edit page finishes once the change is accepted; the toast and the nickname on both
        // screens are checked only after that.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河", info.mUserNicknameTv.getText().toString());
        assertEquals("星河", text(main, R.id.tv_user_name));
    }

    @Test
    public void realName() throws Exception {
        UserInfoActivity info = openUserInfo("15000000003");
        info.findViewById(R.id.layout_real_name).performClick();
        RealNameActivity real = next(RealNameActivity.class);
        real.mNameEt.setText("张三");
        real.mIDEt.setText("11010519491231002X");
        real.mConfirmBtn.performClick();
        // The confirm dialog echoes the entered name before anything is sent.
        assertEquals("张三", ((TextView) real.confirmDialog.findView(R.id.tv_dialog_real_name)).getText().toString());
        real.confirmDialog.findView(R.id.tv_dialog_confirm).performClick();
        // Confirming sends the details; the info screen shows verified once the server answers,
        // and by then the dialog has closed.
        waitForText(info, R.id.tv_auth_state, "已认证");
        assertFalse(real.confirmDialog.isShowing());

        // A verified user sees the name and ID read-only.
        AppDriver.idle(100);
        info.findViewById(R.id.layout_real_name).performClick();
        RealNameActivity again = next(RealNameActivity.class);
        assertEquals("张三", again.mNameEt.getText().toString());
        assertEquals("11010519491231002X", again.mIDEt.getText().toString());
        // Both fields are disabled and the confirm button is gone, so the stored details can be
        // read but not resubmitted.
        assertFalse(again.mNameEt.isEnabled() || again.mIDEt.isEnabled());
        assertEquals(View.GONE, again.mConfirmBtn.getVisibility());
    }

    @Test
    public void sex() throws Exception {
        UserInfoActivity info = openUserInfo("15000000004");
        info.findViewById(R.id.layout_sex).performClick();
        BaseDialog sheet = (BaseDialog) ShadowDialog.getLatestDialog();
        // Choosing a sex closes the sheet and opens a confirmation that names the choice in
        // quotes.
        sheet.findView(R.id.tv_select_sex_women).performClick();
        BaseDialog confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        assertFalse(sheet.isShowing());
        assertTrue(((TextView) confirm.findView(R.id.tv_dialog_content)).getText().toString().contains("“女”"));
        confirm.findView(R.id.tv_dialog_confirm_btn).performClick();
        waitForText(info, R.id.tv_user_sex, "女");

        // Once set, the row opens nothing.
        AppDriver.idle(100);
        info.findViewById(R.id.layout_sex).performClick();
        // Only the two dialogs seen earlier are checked: neither is shown again after the second
        // tap.
        assertFalse(sheet.isShowing() || confirm.isShowing());
    }

    @Test
    public void avatarFromCamera() throws Exception {
        final UserInfoActivity info = openUserInfo("15000000005");
        // a result before the picker was opened (the page was recreated meanwhile) is ignored
        shadowOf(info).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // Tapping the avatar row requests permissions, the second of them the camera; all are
        // granted in the shadow before the result is delivered, so the picker dialog appears.
        info.findViewById(R.id.layout_user_header).performClick();
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[1]);
        shadowOf(AppDriver.app()).grantPermissions(asked);
        // Two zero results, one per requested permission, meaning both were granted.
        info.onRequestPermissionsResult(shadowOf(info).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        ((BaseDialog) ShadowDialog.getLatestDialog()).findView(R.id.staff_tv_select_image_camera).performClick();

        // The camera writes the photo where the MediaStore row it was given points.
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The row id from EXTRA_OUTPUT minus one indexes Media.paths, and the 2400 × 1600 photo is
        // written to that path.
        writeJpeg(new FileOutputStream(media.paths.get((int) ContentUris.parseId(row) - 1)), 2400, 1600);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Waits by peeking so the crop request stays queued for crop() to take.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                IntentForResult started = shadowOf(info).peekNextStartedActivityForResult();
                return started != null && "com.android.camera.action.CROP".equals(started.intent.getAction());
            }
        });
        // the crop asked for keeps the photo's width at the 29:18 ratio UserInfoActivity sets
        Intent crop = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(29, crop.getIntExtra("aspectX", 0));
        assertEquals(2400, crop.getIntExtra("outputX", 0));
        // outputY is 2400 × 18 / 29 = 1489.66, truncated to 1489.
        assertEquals(1489, crop.getIntExtra("outputY", 0));
        // The crop returns a 580 × 360 image, the size the uploaded avatar must then have.
        crop(info, 580, 360);
        assertAvatarUploaded(info, 580, 360);
    }

    @Test
    public void avatarFromGallery() throws Exception {
        addImage("DCIM/Camera", "a.jpg", 1000000000000L);
        UserInfoActivity info = openUserInfo("15000000006");
        // Permissions are granted up front, so tapping the avatar row goes straight to the picker
        // dialog without a request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info.findViewById(R.id.layout_user_header).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).findView(R.id.staff_tv_select_image_gallery).performClick();

        GalleryChooseImageActivity chooser = next(GalleryChooseImageActivity.class);
        // In crop mode a tap on an image starts the crop at once, with aspectY 18 from the 29:18
        // ratio.
        tapImage(chooser, 0);
        assertEquals(18, shadowOf(chooser).peekNextStartedActivityForResult().intent.getIntExtra("aspectY", 0));
        crop(chooser, 290, 180);
        // The chooser closes after the crop result, and the info screen uploads the 290 × 180
        // image.
        assertTrue(chooser.isFinishing());
        assertAvatarUploaded(info, 290, 180);

        // With multi-select on, the gallery option opens the chooser without the crop.
        new ImageSelectDialog(info).setMultiSelect(true).showDialog();
        ((BaseDialog) ShadowDialog.getLatestDialog()).findView(R.id.staff_tv_select_image_gallery).performClick();
        // The default passed to getBooleanExtra is true, so false here means the intent explicitly
        // set CUT_IMAGE_KEY to false.
        assertFalse(next(GalleryChooseImageActivity.class).getIntent().getBooleanExtra(IntentKeys.CUT_IMAGE_KEY, true));
    }

    @Test
    public void galleryBrowse() throws Exception {
        addImage("DCIM/Camera", "a.jpg", 1000000000000L);
        addImage("DCIM/Camera", "b.jpg", 1100000000000L);
        addImage("Pictures/Screenshots", "c.jpg", 1200000000000L);
        // Registers this test object so onEvent receives the selection.
        EventBus.getDefault().register(this);
        // Allows at most 2 selected images; all three added images appear in the chooser's
        // starting view.
        new ImageChooseLauncher().openMultiChooser(AppDriver.app(), "选择图片", 2);
        GalleryChooseImageActivity chooser = next(GalleryChooseImageActivity.class);

        // A tap on an image pages through the folder from there.
        tapImage(chooser, 1);
        GalleryBrowseImageActivity browse = next(GalleryBrowseImageActivity.class);
        ViewPager pager = browse.findViewById(R.id.staff_vp_browse_image);
        assertEquals(3, pager.getAdapter().getCount());
        // The browse page opens at the tapped position, and its selection bar is hidden when
        // reached by a tap.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, browse.findViewById(R.id.gallery_layout_select_image).getVisibility());

        // The preview of the selection: a check box per page and the strip of selected thumbnails.
        checkImage(chooser, 0);
        // Positions 0 and 2 are selected, so the preview holds only those two and opens on a
        // checked page.
        checkImage(chooser, 2);
        chooser.findViewById(R.id.tv_choose_preview).performClick();
        browse = next(GalleryBrowseImageActivity.class);
        pager = browse.findViewById(R.id.staff_vp_browse_image);
        CheckBox check = browse.findViewById(R.id.gallery_cb_select_image);
        RecyclerView strip = browse.findViewById(R.id.gallery_recycler_browse_image_bottom);
        assertTrue(check.isChecked());
        assertEquals(2, strip.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        // Unchecking the second preview page drops it from the strip, and the chooser's count
        // falls to 1 of the limit 2.
        check.performClick();
        assertFalse(check.isChecked());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("完成(1/2)", text(chooser, R.id.tv_image_count));

        // Tapping the count completes the selection; the posted list holds the one image still
        // selected, which the assertion expects to be c.jpg, the file with the latest modified
        // time.
        chooser.findViewById(R.id.tv_image_count).performClick();
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).getFilePath().endsWith("/c.jpg"));
    }

    @Test
    public void gallerySelectLimitAndFolders() throws Exception {
        addImage("DCIM/Camera", "a.jpg", 1000000000000L);
        addImage("DCIM/Camera", "b.jpg", 1100000000000L);
        addImage("Pictures/Screenshots", "c.jpg", 1200000000000L);
        new ImageChooseLauncher().openMultiChooser(AppDriver.app(), "选择图片", 2);
        GalleryChooseImageActivity chooser = next(GalleryChooseImageActivity.class);
        checkImage(chooser, 0);
        checkImage(chooser, 1);
        checkImage(chooser, 2);
        // The third check is over the limit of 2: a toast explains, the count stays at 2/2 and
        // that cell's box is left unchecked.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", text(chooser, R.id.tv_image_count));
        assertFalse(((CheckBox) gridCell(chooser, 2, R.id.cb_choose_image_item)).isChecked());

        // The folder dialog: all images, then each folder with its count.
        chooser.findViewById(R.id.tv_choose_all_images).performClick();
        BaseDialog folders = (BaseDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = folders.findView(R.id.rv_show_all_pic);
        // Row 0 is all images; row 2 is the folder holding only c.jpg, shown with a count of one.
        assertEquals("1张", ((TextView) cell(rows, 2).itemView.findViewById(R.id.tv_file_item_count)).getText().toString());
        cell(rows, 2).itemView.performClick();
        // Picking the folder sets the chooser's title to its name and narrows the grid to its one
        // image.
        assertEquals("Screenshots", text(chooser, R.id.tv_choose_all_images));
        RecyclerView grid = chooser.findViewById(R.id.rv_choose_image_show_pic);
        assertEquals(1, grid.getAdapter().getItemCount());

        AppDriver.idle(100);
        chooser.findViewById(R.id.tv_choose_all_images).performClick();
        // Row 0 brings back the all-images title and all three images.
        cell(rows, 0).itemView.performClick();
        assertEquals("所有图片", text(chooser, R.id.tv_choose_all_images));
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void refusedInputs() throws Exception {
        AppDriver.login("15000000009", "abc12345");
        NickNameActivity nick = AppDriver.open(NickNameActivity.class, null);
        // An empty nickname is refused with a toast, and the page stays open.
        nick.findViewById(R.id.tv_modify_nickname_btn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        RealNameActivity real = AppDriver.open(RealNameActivity.class, null);
        // The pairs are tried in order, each failing a different check: empty name, empty ID, then
        // an ID the validation rejects.
        String[][] inputs = {{"", ""}, {"张三", ""}, {"张三", "110105194912310021"}};
        String[] toasts = {"姓名不能为空", "身份证号不能为空", "身份证号不合法，请重新输入"};
        for (int i = 0; i < inputs.length; i++) {
            real.mNameEt.setText(inputs[i][0]);
            real.mIDEt.setText(inputs[i][1]);
            real.mConfirmBtn.performClick();
            AppDriver.idle(100);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // All three inputs were refused before any confirm dialog was created.
        assertEquals(null, real.confirmDialog);

        // The confirm dialog's "edit" goes back to the form, nothing sent.
        real.mIDEt.setText("11010519491231002X");
        real.mConfirmBtn.performClick();
        real.confirmDialog.findView(R.id.tv_dialog_update).performClick();
        assertFalse(real.confirmDialog.isShowing());
        // Edit closes the dialog and leaves the form editable with its button shown; the user
        // stays unverified because nothing was sent.
        assertTrue(real.mNameEt.isEnabled() && real.mConfirmBtn.getVisibility() == View.VISIBLE);
        assertFalse(User.getInstance().isAuth());
    }
}
