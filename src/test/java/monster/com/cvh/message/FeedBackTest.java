/*
 * Drives the feedback screen end to end under Robolectric. Each test logs a user in against the
 * local server and opens feedback from the mine tab. It fills in text and pictures, submits, and
 * reads what the server received through Main.lastFeedback. Pictures go in through pick, which
 * plays both the library's ImagePickActivity and the system camera or gallery, writes a real PNG
 * file, and hands the picker's result back to FeedBackActivity. compressed counts the files whose
 * names start with tiny in the cache directory, so pick can wait for each picture to be processed
 * before going on.
 */
package monster.com.cvh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yuyh.library.imgsel.ImagePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.FeedBackActivity;
import monster.com.cvh.activity.FeedBackSuccessActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.PicLookActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /** J29: reason, counter, three pictures, viewing, removing and adding again, incomplete then complete submit. */
    @Test
    public void feedbackWithPictures() throws Exception {
        Drive.server();
        Drive.login("13800000029");
        MainActivity main = Steps.mine();
        main.findViewById(R.id.rl_fragment_my_feedback).performClick();
        FeedBackActivity a = Drive.next(main, FeedBackActivity.class);
        ViewGroup tags = a.findViewById(R.id.fl_activity_feed_back);
        // Four reason tags are shown; the one at index 2 is clicked, and the submission later must
        // carry advice_type 2 for it.
        assertEquals(4, tags.getChildCount());
        TextView ui = (TextView) tags.getChildAt(2);
        assertEquals("UI美观", ui.getText().toString());
        ui.performClick();
        // A selected tag turns its text white.
        assertEquals(Color.WHITE, ui.getCurrentTextColor());

        EditText summary = a.findViewById(R.id.edt_activity_user_info_summary);
        TextView counter = a.findViewById(R.id.tv_activity_user_info_sum);
        // Each sentence is 11 characters, so 4 × 11 + 4 makes 48, and the counter of characters
        // left shows 2 of the 50 allowed.
        type(summary, "简历页点保存没有反应。".repeat(4) + "换了模板");
        assertEquals("2", counter.getText().toString());
        // These 8 more characters would make 56, but only 2 fit, so the text stops at 50 and the
        // counter shows 0.
        type(summary, "也是一样，请看看");
        assertEquals(50, summary.getText().length());
        assertEquals("0", counter.getText().toString());

        // One camera picture and two from the gallery fill the three allowed slots.
        pick(a, true);
        pick(a, false);
        pick(a, false);
        View add = a.findViewById(R.id.iv_test);
        // A fourth attempt to add is refused with a toast, and the add button is hidden.
        add.performClick();
        assertEquals("最多只可以添加三张", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.getVisibility());
        RecyclerView pics = a.findViewById(R.id.recyclerview_activity_feed_back);
        // The third picture opens the viewer, which pages through all three pictures.
        Steps.row(pics, 2).performClick();
        PicLookActivity look = Drive.next(a, PicLookActivity.class);
        assertEquals(3, ((ViewPager) look.findViewById(R.id.vp_activity_pic_look)).getAdapter().getCount());

        // Long pressing the second picture and confirming removes it; the add button comes back
        // with one slot free, and a fourth pick fills that slot again.
        Steps.row(pics, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> pics.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, add.getVisibility());
        pick(a, false);

        // With no contact filled in, the submit is refused; once the contact is set, it goes
        // through and the next screen is started.
        a.findViewById(R.id.tv_activity_feed_back_commit).performClick();
        Drive.until(() -> "请将信息填写完整".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.edt_activity_feed_back_contact)).setText("13800000029");
        a.findViewById(R.id.tv_activity_feed_back_commit).performClick();
        Drive.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The server's copy of the submission holds the tag index, the full description and the
        // three files.
        JsonObject sent = Main.lastFeedback();
        assertEquals(2, sent.get("advice_type").getAsInt());
        assertEquals(summary.getText().toString(), sent.get("description").getAsString());
        assertEquals(3, sent.getAsJsonArray("files").size());
        FeedBackSuccessActivity done = Drive.next(a, FeedBackSuccessActivity.class);
        assertTrue(Drive.texts(done.getWindow().getDecorView()).contains("反馈成功"));
        // Going back from the success screen returns to the main screen.
        done.findViewById(R.id.iv_news_details_title_back).performClick();
        Drive.next(done, MainActivity.class);
    }

    /** A picture whose compression failed is removed by a long press that opens no viewer; the other is still sent. */
    @Test
    public void failedPictureRemovedByLongPressOtherSent() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to nothing, as on a phone
        Drive.server();
        Drive.login("13800000030");
        MainActivity main = Steps.mine();
        main.findViewById(R.id.rl_fragment_my_feedback).performClick();
        FeedBackActivity a = Drive.next(main, FeedBackActivity.class);
        ((EditText) a.findViewById(R.id.edt_activity_user_info_summary)).setText("简历页点保存没有反应。");
        // The first picture's file is deleted before it can be compressed, so row 0 holds the
        // failed picture and the second one is compressed normally.
        pick(a, false, true);
        pick(a, false, false);
        RecyclerView pics = a.findViewById(R.id.recyclerview_activity_feed_back);
        View row = Steps.row(pics, 0);
        long t = SystemClock.uptimeMillis();
        // A real down, a hold past the long-press timeout and an up, as a device delivers them;
        // the assertNull below checks that the release after the long press opened no viewer.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Steps.wait(ViewConfiguration.getLongPressTimeout() + 200);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Steps.wait(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> pics.getAdapter().getItemCount() == 1);
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.edt_activity_feed_back_contact)).setText("13800000030");
        a.findViewById(R.id.tv_activity_feed_back_commit).performClick();
        Drive.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Only the picture that was compressed reaches the server.
        assertEquals(1, Main.lastFeedback().getAsJsonArray("files").size());
    }

    /** Text entered through the keyboard's connection, as typing or pasting does. */
    private static void type(EditText e, String text) {
        // commitText with a cursor position of 1 leaves the cursor after the new text, so repeated
        // calls append.
        e.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** Adds a picture through the bottom dialog: the camera takes one, or one is chosen in the gallery. */
    private static void pick(FeedBackActivity a, boolean camera) throws Exception {
        pick(a, camera, false);
    }

    /** lost: the gallery's picture is gone before the compressor reads it, so its compression fails. */
    private static void pick(FeedBackActivity a, boolean camera, boolean lost) throws Exception {
        // The count before this pick tells when the new picture has been compressed, and it also
        // varies the picture's colour and file name.
        int before = compressed();
        a.findViewById(R.id.iv_test).performClick();
        Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The bottom dialog offers camera or gallery; either one starts the library's picker,
        // which in turn starts the system app.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.iv_takephoto : R.id.iv_selectpic).performClick();
        Drive.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent toPick = shadowOf(a).getNextStartedActivity();
        // The picker is built from the intent it was started with, and its own outgoing intent is
        // the one to the camera or gallery.
        ImagePickActivity pick = Robolectric.buildActivity(ImagePickActivity.class, toPick).setup().get();
        Intent system = shadowOf(pick).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // Red is 40 times the earlier count, so pictures made at counts 0, 1 and 2 get 0, 40 and
        // 80.
        photo.eraseColor(Color.rgb(40 * before, 120, 200));
        File file = new File(Drive.app().getFilesDir(), "photo" + before + ".png");
        if (camera) {
            // For the camera, the file must be where the picker asked the camera to save it: the
            // last segment of EXTRA_OUTPUT, inside cache/imgsel.
            Uri out = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            file = new File(new File(Drive.app().getCacheDir(), "imgsel"), out.getLastPathSegment());
        }
        try (OutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The camera answers with no data and leaves its file in place, while the gallery answers
        // with the file's Uri.
        shadowOf(pick).receiveResult(system, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        ShadowActivity picked = shadowOf(pick);
        // The picker's result lists the chosen paths under "result"; deleting the first path makes
        // its compression fail.
        if (lost) new File(picked.getResultIntent().getStringArrayListExtra("result").get(0)).delete();
        // The picker's code and data are handed to the feedback screen as if the picker had
        // finished.
        shadowOf(a).receiveResult(toPick, picked.getResultCode(), picked.getResultIntent());
        // A lost picture never shows up as a compressed file, so waiting for one would never end.
        if (!lost) Drive.until(() -> compressed() == before + 1);
    }

    /** Pictures Tiny has compressed so far. */
    private static int compressed() {
        // File.list returns null when the cache directory can't be read, and that counts as zero.
        String[] names = Drive.app().getCacheDir().list((d, n) -> n.startsWith("tiny"));
        return names == null ? 0 : names.length;
    }
}
