/*
 * Tests the me tab of MainActivity and the screens it opens. meTab logs the demo user in, selects
 * tab 3 and drains every intent started so far, so each test's nextStarted sees only what the test
 * itself opened. right reads a settings row's right text, open clicks a view and returns the
 * intent it started, and choose clicks the dialog view whose text is exactly the given label. demo
 * returns the first user in the fake server store, which the tests compare with the local account
 * in AccountDataRepo.
 */
package com.obtato.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.common.VersionDataRepo;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.ui.AddTagActivity;
import com.obtato.user.app.ui.InputTxtActivity;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.SettingActivity;
import com.obtato.user.app.view.FlowLayout;
import com.obtato.user.app.view.SettingItemView;

import io.rong.imkit.RongIM;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me page, head image, sex, nickname, tags and settings. */
public class ProfileTest extends AppTest {
    /**
     * Set by meTab, or directly by the first test; right and open look their views up in it.
     */
    private MainActivity main;

    /** Logs the demo user in and shows the me tab of the main screen. */
    private void meTab() throws Exception {
        login();
        main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(3).select();
        // Idling runs the tab switch and anything the fragments post, before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty loop calls nextStarted until it returns null, consuming every intent queued so
        // far.
        while (nextStarted() != null) {
            // drops what the other tabs opened
        }
    }

    private String right(int row) {
        return ((SettingItemView) main.findViewById(row)).getRightText().toString();
    }

    /** Clicks the view, returns the intent it started. */
    private Intent open(int id) {
        main.findViewById(id).performClick();
        return nextStarted();
    }

    /** Clicks the button of exactly that label in the dialog on screen. */
    private static void choose(String label) throws Exception {
        // The dialog may appear only after queued work runs, so the test waits until it is
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the label, ignoring case, so the loop
        // keeps only an exact match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // Reached only when no view in the dialog has exactly this text.
        throw new AssertionError("no button " + label);
    }

    private static JsonObject demo() {
        // The demo user is the first entry in the users store.
        return server.db().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void meTabLogsInOnceThenShowsProfileAndRowsOpenTheirScreens() throws Exception {
        // No login has happened yet in this test.
        main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> logins = new ArrayList<>();
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            logins.add(i);
        }
        // Exactly one login screen must start, however many parts of the main screen need an
        // account.
        assertEquals(1, logins.size());
        loginOnScreen(logins.get(0));
        waitUntil(() -> "小欧".equals(text(main, R.id.tv_myfragment_name)));
        assertEquals("女", right(R.id.settingItem_myfragment_sex));
        assertEquals("2个标签", right(R.id.settingItem_myfragment_peesonTag));
        // Seven rows fill seven slots. Each click's started intent gives a short class name
        // relative to the app package, hence the leading dot.
        String[] opened = new String[7];
        int[] rows = {R.id.settingItem_myfragment_orderList, R.id.settingItem_myfragment_coupon, R.id.settingItem_myfragment_like,
                R.id.settingItem_myfragment_addresSset, R.id.settingItem_myfragment_peesonTag,
                R.id.settingItem_myfragment_setting, R.id.settingItem_myfragment_resetpwd};
        for (int i = 0; i < rows.length; i++) {
            opened[i] = open(rows[i]).getComponent().getShortClassName();
        }
        assertEquals(Arrays.asList(".app.ui.OrderListActivity", ".app.ui.CouponActivity", ".app.ui.CollectionActivity",
                ".app.ui.AddressShowActivity", ".app.ui.AddTagActivity", ".app.ui.SettingActivity", ".app.ui.ForgetPwdActivity"),
                Arrays.asList(opened));
        // The customer-service row starts no activity. It opens a Rong chat with this target and
        // title.
        main.findViewById(R.id.settingItem_myfragment_chatkf).performClick();
        assertEquals("KEFU_SERVICE_ID", RongIM.getLastChatTarget());
        assertEquals("在线客服", RongIM.getLastChatTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageFromAlbumOrCameraIsScaledUploadedAndSaved() throws Exception {
        meTab();
        File pic = new File(main.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(pic);
        // The album pick is a 1600×1200 PNG written to the cache directory.
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        main.findViewById(R.id.img_myfragment_head).performClick();
        choose("从相册中选择");
        Intent pick = nextStarted();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult delivers the selector's answer to the fragment, with select_result holding
        // the single path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(pic.getPath()))));
        // The local head URL moves to the server's /files/ path once the upload is done.
        waitUntil(() -> AccountDataRepo.instance.getAccount().headImg.contains("/files/"));
        String album = demo().get("headimg").getAsString();
        assertEquals(album, AccountDataRepo.instance.getAccount().headImg);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the size is decoded. The uploaded image must be 400 pixels
        // wide, scaled down from 1600.
        try (InputStream in = new URL(album).openStream()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals(400, size.outWidth);

        main.findViewById(R.id.img_myfragment_head).performClick();
        choose("拍照");
        // Without mounted external storage the camera is refused with a toast. Mounting storage
        // lets the same choice start IMAGE_CAPTURE.
        assertEquals("请确认已经插入SD卡", lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.findViewById(R.id.img_myfragment_head).performClick();
        choose("拍照");
        Intent camera = nextStarted();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera answer carries the bitmap inline under "data". The head URL must then change
        // from the album one and match the server's value.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> !album.equals(AccountDataRepo.instance.getAccount().headImg));
        assertEquals(AccountDataRepo.instance.getAccount().headImg, demo().get("headimg").getAsString());
    }

    @Test
    public void sexSheetKeepsAtZeroCancelsAtMinusOneAndSwitchesAtOne() throws Exception {
        meTab();
        main.findViewById(R.id.settingItem_myfragment_sex).performClick();
        // Cancelling keeps the shown sex.
        choose("取消");
        assertEquals("女", right(R.id.settingItem_myfragment_sex));
        Account unset = AccountDataRepo.instance.getAccount();
        // With sex 0 saved, the sheet starts unset, and choosing 女 must both keep the label and
        // save 2.
        unset.sex = 0;
        AccountDataRepo.instance.save(unset);
        main.findViewById(R.id.settingItem_myfragment_sex).performClick();
        choose("女");
        assertEquals("女", right(R.id.settingItem_myfragment_sex));
        // the kept 女 is saved as 2 before the next pick, whose answer could otherwise come first
        waitUntil(() -> AccountDataRepo.instance.getAccount().sex == 2);
        main.findViewById(R.id.settingItem_myfragment_sex).performClick();
        choose("男");
        // Choosing 男 must store sex 1 locally and gender 1 on the server.
        assertEquals("男", right(R.id.settingItem_myfragment_sex));
        waitUntil(() -> AccountDataRepo.instance.getAccount().sex == 1);
        assertEquals(1, demo().get("gender").getAsInt());
    }

    @Test
    public void nicknameIsSavedAndShownOnMePage() throws Exception {
        meTab();
        Intent intent = open(R.id.tv_myfragment_name);
        // The row passes the current nickname to the input screen as "content".
        assertEquals("小欧", intent.getStringExtra("content"));
        final InputTxtActivity input = launch(InputTxtActivity.class, intent);
        ((EditText) input.findViewById(R.id.edit_inputtxt_content)).setText("欧欧");
        // The title bar's right button saves the nickname; the input screen finishes once the
        // server has it.
        input.findViewById(R.id.tv_base_right).performClick();
        waitUntil(input::isFinishing);
        assertEquals("欧欧", demo().get("nickname").getAsString());
        waitUntil(() -> "欧欧".equals(text(main, R.id.tv_myfragment_name)));
    }

    @Test
    public void tagsJoinedAsIdsWithSemicolonsAreSavedAndCounted() throws Exception {
        meTab();
        final AddTagActivity tags = launch(AddTagActivity.class, open(R.id.settingItem_myfragment_peesonTag));
        final FlowLayout chips = (FlowLayout) tags.findViewById(R.id.flow_addtag_tags);
        // The server supplies eight tag chips.
        waitUntil(() -> chips.getChildCount() == 8);
        // The chips at indexes 0, 4, 2 and 6 are clicked in that order.
        for (int i : new int[]{0, 4, 2, 6}) {
            chips.getChildAt(i).performClick();
        }
        ((EditText) tags.findViewById(R.id.edit_addtag_name)).setText("森系");
        tags.findViewById(R.id.tv_addtag_add).performClick();
        // The new tag becomes the ninth chip, at index 8, and must already be checked.
        waitUntil(() -> chips.getChildCount() == 9);
        assertTrue(((CheckBox) chips.getChildAt(8)).isChecked());
        tags.findViewById(R.id.tv_base_right).performClick();
        waitUntil(tags::isFinishing);
        // The saved list must be the ids [3,7,9] on the server, and the row must count three tags.
        assertEquals("[3,7,9]", demo().get("tags").toString());
        waitUntil(() -> "3个标签".equals(right(R.id.settingItem_myfragment_peesonTag)));
        // An account without a tag list leaves the row as it is.
        Account none = AccountDataRepo.instance.getAccount();
        none.tags_info = null;
        AccountDataRepo.instance.save(none);
        main.sendBroadcast(new Intent("com.obtato.userPersonTag"));
        // Idling lets the receiver for this broadcast run before the row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3个标签", right(R.id.settingItem_myfragment_peesonTag));
    }

    @Test
    public void settingsDownloadsNewerVersionAndLogsOut() throws Exception {
        meTab();
        final SettingActivity setting = launch(SettingActivity.class, open(R.id.settingItem_myfragment_setting));
        final List<String> shown = new ArrayList<>();
        ((TextView) setting.findViewById(R.id.tv_setting_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        setting.findViewById(R.id.rel_setting_version).performClick();
        // Choosing "下载" in the version dialog starts the download.
        choose("下载");
        waitUntil(() -> shown.contains("下载完成"));
        assertTrue(shown.contains("已下载 100%"));
        // After the download, the stored version model must read version 2, and update.apk in the
        // cache must be exactly 300 KiB, 307200 bytes.
        assertEquals(2, VersionDataRepo.instance.getVersionModel().getVersion());
        assertEquals(300 * 1024, new File(setting.getCacheDir(), "update.apk").length());

        // Logging out must finish the screen and clear both the global UUID and the stored
        // account.
        setting.findViewById(R.id.tv_setting_logout).performClick();
        assertTrue(setting.isFinishing());
        assertNull(BaseApplication.UUID);
        assertNull(AccountDataRepo.instance.getAccount());
    }
}
