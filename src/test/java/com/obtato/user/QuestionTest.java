/*
 * Robolectric tests drive the question screens against the test server that the tests reach
 * through server: the ask form (picking and capturing photos, the price slider, occasion chips,
 * sending), the my-questions tab of MainActivity, and a question's answer list with votes, paging,
 * refusing a seller and opening a suit. The static helpers find and click views by their text,
 * pick an option in the latest dialog, drag the price slider and write small photo files into the
 * app cache. Each test logs in or passes the login screen, launches an activity, then uses
 * waitUntil on a list or a server record before it asserts. The final checks read the server's
 * JSON records, so they check the data that was sent as well as the screen.
 */
package com.obtato.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.MyQuestionDetailActivity;
import com.obtato.user.app.ui.SendQuestionActivity;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.app.view.PriceSelectView;
import com.obtato.user.app.view.imageview.CircleProgressImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.obtato.user.FeedTest.pullDown;
import static com.obtato.user.FeedTest.row;
import static com.obtato.user.FeedTest.scrollToEnd;
import static com.obtato.user.FeedTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question, the my-questions page and a question's answers. */
public class QuestionTest extends AppTest {

    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Clicks the view under root that shows this text. */
    static boolean clickText(View root, String text) {
        // Depth-first search: a TextView, which includes EditText, matches only when its whole
        // text is equal. The first match in child order is clicked, and its performClick result is
        // returned, so a matching view with no click handling gives false.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        // Only a ViewGroup is searched further, and the loop stops at the first child subtree that
        // reports a click, so a later view with the same text is never clicked.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when nothing matches, or when a match did not handle the click; callers such as
        // clickInDialog assert on this.
        return false;
    }

    /**
     * Searches the decor view of the dialog that ShadowDialog saw last, so it must follow the tap
     * that opens the dialog. The test fails if the option text is missing or the option is not
     * clickable.
     */
    static void clickInDialog(String text) {
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Drags the slider's thumb at value from to value to (values 0..100). */
    private static void slide(PriceSelectView v, int from, int to) {
        // Leaves a 10dp inset r at each end of the track, so value 0 sits at paddingLeft + r and
        // value 100 at width - paddingRight - r. Example: width 400px, no padding and density 1
        // give r 10 and w 380, so value 25 maps to x 10 + 95 = 105.
        float r = 10 * v.getResources().getDisplayMetrics().density;
        float w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() - 2 * r;
        float x0 = v.getPaddingLeft() + r + w * from / 100;
        float x1 = v.getPaddingLeft() + r + w * to / 100;
        // Down, move and up share one downTime and one y, so the view sees them as a single drag;
        // eventTime steps through 0, 10 and 20 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, 10, 0));
    }

    /**
     * Writes a file called name into the app cache dir, with the name's bytes as its content, and
     * returns the absolute path, which is the form the tests pass back in select_result. Writing
     * the same name again overwrites the file, which the failure test uses to recreate a deleted
     * photo.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), name.getBytes());
        return f.getAbsolutePath();
    }

    /**
     * Selects the third tab (index 2) and drains the main looper so the views that the tab brings
     * in exist before the lookup. The pull-to-refresh wrapper is unwrapped to its inner ListView.
     */
    private static ListView myProblems(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) main.findViewById(R.id.pulllist_myproblem)).getRefreshableView();
    }

    @Test
    public void askSendsPhotosSceneAndTaskAndMyQuestionsReload() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        final ListView mine = myProblems(main);
        // The first page of 10 rows must be in place before asking, so that the reload after
        // sending shows up as a new row 0.
        waitUntil(() -> rows(mine) == 10);
        main.findViewById(R.id.tv_main_ask).performClick();
        // The ask screen is launched with the intent its button started, so it runs with the same
        // extras.
        final SendQuestionActivity ask = launch(SendQuestionActivity.class, nextStarted());
        final ViewGroup photos = (ViewGroup) ((ViewGroup) ask.findViewById(R.id.lin_question_imglist)).getChildAt(0);

        ask.findViewById(R.id.img_question_takephoto).performClick();
        clickInDialog("从相册选一下");
        Intent pick = nextStarted();
        // With no photos chosen yet, the picker is allowed up to 4.
        assertEquals(4, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("a.jpg"));
        chosen.add(photo("b.jpg"));
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // Two chosen paths add two children to the image row, and the take-photo button hides once
        // a photo exists.
        assertEquals(2, photos.getChildCount());
        assertEquals(View.GONE, ask.findViewById(R.id.img_question_takephoto).getVisibility());
        // Not yet uploaded: removable.
        photos.getChildAt(1).performClick();
        assertEquals(1, photos.getChildCount());

        // Storage is reported as mounted before the add button is tapped. The capture result then
        // carries an 8x8 bitmap in the data extra, as a camera returns a thumbnail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ask.findViewById(R.id.img_question_addimg).performClick();
        clickInDialog("现在拍一张");
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // After the earlier removal left 1, the captured image brings the row back to 2.
        assertEquals(2, photos.getChildCount());

        PriceSelectView price = (PriceSelectView) ask.findViewById(R.id.priceSelect_question);
        // The left thumb goes from 0 to 25, then the right thumb goes from 100 to 99 and back to
        // 100, so the right label reads 3000+. Moving it to 60 then gives the labels 500 and 1400,
        // the prices later stored on the task.
        slide(price, 0, 25);
        slide(price, 100, 99);
        slide(price, 99, 100);
        assertEquals("3000+", text(ask, R.id.tv_question_rightprice));
        slide(price, 100, 60);
        assertEquals("500", text(ask, R.id.tv_question_leftprice));
        assertEquals("1400", text(ask, R.id.tv_question_rightprice));

        ((EditText) ask.findViewById(R.id.edit_question_question)).setText("想要一套通勤装");
        // Focusing this field shows the chip area; the chips load later, so the test waits for all
        // six.
        ask.findViewById(R.id.edit_question_whatdo).requestFocus();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.lin_question_flow).getVisibility());
        final ViewGroup chips = (ViewGroup) ask.findViewById(R.id.flowlayout_question);
        waitUntil(() -> chips.getChildCount() == 6);
        // Clicking a chip copies its text into the focused field.
        clickText(chips, "上班");
        assertEquals("上班", text(ask, R.id.edit_question_whatdo));
        // Ticking the public-state box is what the later open == 1 check on the task confirms.
        ask.findViewById(R.id.checkbox_question_publicstate).performClick();

        // The first file number the server has not kept yet.
        int free = 1;
        // Probes /files/1/x, /files/2/x and so on until the reply is not 200, giving the first
        // slot the server has not stored. The final check that slot free + 2 is still 404 shows
        // that the two photos used only slots free and free + 1, so the second tap uploaded
        // nothing more.
        while (status(server.url() + "/files/" + free + "/x") == 200) {
            free++;
        }
        // A second tap while the photos upload sends them no more.
        ask.findViewById(R.id.img_question_send).performClick();
        ask.findViewById(R.id.img_question_send).performClick();
        // The form finishes itself only after the send succeeds.
        waitUntil(ask::isFinishing);
        assertEquals("发问成功", lastToast());
        // Task 26 is the record this send created. Its fields mirror the form: scene 5 for the
        // chip picked, 500 to 1400 from the slider, two pictures and open 1 from the checkbox.
        JsonObject task = server.byId("tasks", "task_id", 26);
        assertEquals("想要一套通勤装", task.get("desc").getAsString());
        assertEquals(5, task.get("scene_id").getAsInt());
        assertEquals(500f, task.get("price_start").getAsFloat(), 0);
        assertEquals(1400f, task.get("price_end").getAsFloat(), 0);
        assertEquals(2, task.getAsJsonArray("pic_list").size());
        assertEquals(1, task.get("open").getAsInt());
        // Uploaded photos show full progress and can no longer be removed.
        assertEquals(100, ((CircleProgressImageView) photos.getChildAt(0)).getProgress());
        photos.getChildAt(0).performClick();
        assertEquals(2, photos.getChildCount());

        // The my-questions list that is still open behind the form reloads, so its first row
        // becomes the new question.
        waitUntil(() -> "想要一套通勤装".equals(text(row(mine, 0), R.id.tv_myproblem_question)));
        assertEquals(404, status(server.url() + "/files/" + (free + 2) + "/x"));
    }

    @Test
    public void failedUploadOrSceneIsToldAndSendingAgainGoesOn() throws Exception {
        login();
        // Launched on its own with the default intent; no main screen is involved.
        SendQuestionActivity ask = launch(SendQuestionActivity.class);
        ask.findViewById(R.id.img_question_takephoto).performClick();
        clickInDialog("从相册选一下");
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo("a.jpg")));
        shadowOf(ask).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // The picture is gone when it is sent, so its upload fails.
        new File(chosen.get(0)).delete();
        // The first send fails on the missing file, and any toast shows that the failure was
        // reported.
        ask.findViewById(R.id.img_question_send).performClick();
        waitUntil(() -> lastToast() != null);

        // Rewrites a.jpg at the same path so the retry can upload it.
        photo("a.jpg");
        // The server fails on adding the scene.
        server.db().remove("scenes");
        // Clears the recorded toasts so that lastToast and showedToast only see the retry.
        ShadowToast.reset();
        ask.findViewById(R.id.img_question_send).performClick();
        // Waits past the submitting toast to the toast from the scene failure. That submitting
        // toast must have been shown, and the form stays open for another try.
        waitUntil(() -> lastToast() != null && !"正在提交发问...".equals(lastToast()));
        assertTrue(ShadowToast.showedToast("正在提交发问..."));
        assertFalse(ask.isFinishing());
    }

    @Test
    public void myQuestionsAfterLoginPageAndClearTipsFromDetail() throws Exception {
        MainActivity main = launch(MainActivity.class);
        final ListView mine = myProblems(main);
        // Opening the tab while logged out starts LoginActivity, and no other activity.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(nextStarted());
        // loginOnScreen finishes the login on that screen, and the list then loads its first 10
        // rows without another tap.
        loginOnScreen(login);
        waitUntil(() -> rows(mine) == 10);
        // Row 0 is task 25; its time label must equal the server's create_time string unchanged.
        View first = row(mine, 0);
        assertEquals("约会", text(first, R.id.tv_myproblem_tag));
        assertEquals("12", text(first, R.id.tv_myproblem_num));
        assertEquals("周末约会穿什么好看？", text(first, R.id.tv_myproblem_question));
        assertEquals(server.byId("tasks", "task_id", 25).get("create_time").getAsString(), text(first, R.id.tv_myproblem_time));

        // The first scroll to the end loads the second page, 7 more rows for 17 in all. A second
        // scroll with nothing left raises the footer count to 2.
        scrollToEnd(mine);
        waitUntil(() -> rows(mine) == 17);
        scrollToEnd(mine);
        waitUntil(() -> mine.getFooterViewsCount() == 2);

        // Position 1 is the first data row, because the list counts its header at 0.
        mine.performItemClick(row(mine, 0), 1, 0);
        Intent detail = nextStarted();
        assertEquals(MyQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the detail of task 25 sets its tip to 0 on the server, and the count in the
        // list's first row follows.
        launch(MyQuestionDetailActivity.class, detail);
        waitUntil(() -> "0".equals(text(row(mine, 0), R.id.tv_myproblem_num)));
        assertEquals(0, server.byId("tasks", "task_id", 25).get("tip").getAsInt());
    }

    @Test
    public void questionDetailVotesPagesRefusesSellerAndOpensSuit() throws Exception {
        login();
        MyQuestionDetailActivity detail = launch(MyQuestionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyQuestionDetailActivity.class).putExtra("task_id", 25));
        PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.pullList_myquestiondel);
        final ListView list = pull.getRefreshableView();
        // The first page holds 10 answers; answer 37 shows in row 0.
        waitUntil(() -> rows(list) == 10);
        // The record is read once and checked again after each vote, so the test expects byId to
        // return the server's live object.
        JsonObject answer = server.byId("answers", "answer_id", 37);

        final TextView like = (TextView) row(list, 0).findViewById(R.id.tv_myquestiondel_like);
        assertEquals("2", like.getText().toString());
        // Each tap disables the view until the request returns, so being enabled again means the
        // vote is done. Like goes 2 to 3 with like_yes, and a second tap undoes it, back to 2 with
        // like_no.
        like.performClick();
        waitUntil(like::isEnabled);
        assertEquals("3", like.getText().toString());
        assertEquals(R.mipmap.like_yes, icon(like));
        assertEquals(3, answer.get("like_num").getAsInt());
        like.performClick();
        waitUntil(like::isEnabled);
        assertEquals("2", like.getText().toString());
        assertEquals(R.mipmap.like_no, icon(like));
        final TextView dislike = (TextView) row(list, 0).findViewById(R.id.tv_myquestiondel_unlike);
        // Disliking row 0 shows 2, matching dislike_num on the server.
        dislike.performClick();
        waitUntil(dislike::isEnabled);
        assertEquals("2", dislike.getText().toString());
        assertEquals(2, answer.get("dislike_num").getAsInt());

        // Clicking the first answer opens its suit, 102.
        list.performItemClick(row(list, 0), 1, 0);
        Intent suit = nextStarted();
        assertEquals(SuitDetailActivity.class.getName(), suit.getComponent().getClassName());
        assertEquals(102, suit.getIntExtra("suit_id", 0));

        // The second page brings the total to 12, and a second scroll at the end adds the second
        // footer.
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 12);
        scrollToEnd(list);
        waitUntil(() -> list.getFooterViewsCount() == 2);

        // Seller 1 wrote four of the twelve answers.
        row(list, 0).findViewById(R.id.img_myquestiondel_knife).performClick();
        // Confirms the refusal in the dialog that the knife icon opened.
        clickInDialog("我确定");
        waitUntil(() -> "已拒绝该达人".equals(lastToast()));
        // Refusing adds one entry to task 25's refused_sellers.
        assertEquals(1, server.byId("tasks", "task_id", 25).getAsJsonArray("refused_sellers").size());
        FeedTest.scrollToTop(list);
        // A pull-down from the top reloads the list without that seller's four answers, so 12 - 4
        // = 8 rows remain.
        pullDown(pull);
        waitUntil(() -> rows(list) == 8);
    }
}
