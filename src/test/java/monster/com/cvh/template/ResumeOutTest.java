/*
 * Robolectric tests of getting a resume out of the app: downloading the PDF, emailing it, and the
 * unlock page for a locked template. Before each test, phone starts the server, marks external
 * storage mounted and grants both storage permissions. The observers of three event singletons are
 * cleared before and after every test. Most tests log in through preview, which reaches the
 * preview page, and then open the download dialog. Others build DownAndSendResumeActivity directly
 * with the extras the dialog would send, through download. The assertions read the download
 * folder, toasts, activity texts and the server's record of the last mail.
 */
package monster.com.cvh.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.DownAndSendResumeActivity;
import monster.com.cvh.activity.FileDisplayActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.SendResumeDialogFragment;
import monster.com.cvh.util.SPUtils;

/** J15 下载简历、J16 发送到邮箱、J17 解锁页 */
@RunWith(RobolectricTestRunner.class)
public class ResumeOutTest {

    /**
     * Storage must read as mounted with both permissions granted. Otherwise a download stops at
     * the no-SD-card toast, as the last step of failedDownloadsAndSendsSaySo shows.
     */
    @Before
    public void phone() {
        Drive.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(Drive.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * It also runs before each test, so observers left by tests in other classes are gone before
     * this class builds screens.
     */
    @Before
    @After
    public void forgetScreens() {
        RefreshResumeTempleIdEvent.getInstance().deleteObservers();
        RefreshResumePreviewEvent.getInstance().deleteObservers();
        VisitorRefreshEvent.getInstance().deleteObservers();
    }

    @Test
    public void downloadsThePdfAndOpensIt() throws Exception {
        MainActivity main = preview("13800000001");
        DialogFragment dialog = downloadDialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.edt_dialog_fragment_down_resume_file_name)).setText("张三简历");
        dialog.getDialog().findViewById(R.id.tv_dialog_fragment_down_resume_downlaod).performClick();

        // Drive.next returns the activity that main started. A finished download shows the done
        // button, sets the status text to complete and fills the ring to 100.
        DownAndSendResumeActivity page = Drive.next(main, DownAndSendResumeActivity.class);
        Drive.until(() -> page.findViewById(R.id.tv_fragment_down_resume_done).isShown());
        assertEquals("下载完成", text(page, R.id.tv_activity_down_resume_tips));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.round_progress_bar_fragment_down_resume)).getProgress());
        // The ring and the done image must not overlap on screen.
        Rect ring = new Rect(), done = new Rect();
        page.findViewById(R.id.round_progress_bar_fragment_down_resume).getGlobalVisibleRect(ring);
        page.findViewById(R.id.iv_fragment_down_resume_loaded).getGlobalVisibleRect(done);
        assertFalse(Rect.intersects(ring, done));
        // Exactly one file lands in download/CVLink. It is named from the entered name, ends in
        // .pdf, and its bytes begin with the PDF header.
        File[] pdfs = downloads().listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().startsWith("张三简历") && pdfs[0].getName().endsWith(".pdf"));
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // Clearing the TBS listener first ensures that the listener installX5Core later finds is
        // the one the app registers after done is tapped. Until the core reports installed, a
        // ProgressDialog shows.
        QbSdk.setTbsListener(null);
        page.findViewById(R.id.tv_fragment_down_resume_done).performClick();
        Drive.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        installX5Core();
        // After the install report, FileDisplayActivity opens and displays the downloaded file's
        // absolute path.
        FileDisplayActivity file = Drive.next(page, FileDisplayActivity.class);
        assertTrue(Drive.texts(file.getWindow().getDecorView()).contains(pdfs[0].getAbsolutePath()));
    }

    @Test
    public void failedDownloadsAndSendsSaySo() {
        Drive.login("13800000011");
        // 未付费的锁定模板：后端答的不是 PDF
        DownAndSendResumeActivity locked = download(3, "");
        // A failed download keeps the done button hidden and writes no file.
        Drive.until(() -> "下载失败".equals(text(locked, R.id.tv_activity_down_resume_tips)));
        assertFalse(locked.findViewById(R.id.tv_fragment_down_resume_done).isShown());
        assertEquals(0, downloads().listFiles().length);
        // 文件名留空时用默认名
        DownAndSendResumeActivity unnamed = download(1, "");
        Drive.until(() -> unnamed.findViewById(R.id.tv_fragment_down_resume_done).isShown());
        // The failed download above wrote nothing, so index 0 is the file from this download.
        assertTrue(downloads().listFiles()[0].getName().startsWith("我的简历"));

        // The send dialog is hosted on a plain FragmentActivity. The server is stopped once the
        // dialog shows, so the send fails, and the dialog stays open with its button enabled.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendResumeDialogFragment send = SendResumeDialogFragment.getInstance(1);
        send.show(host.getSupportFragmentManager(), "send_resume");
        Drive.until(() -> send.getDialog() != null);
        Main.stop();
        ((EditText) send.getDialog().findViewById(R.id.edt_dialog_fragment_send_resume_email)).setText("hr@example.com");
        TextView sendButton = send.getDialog().findViewById(R.id.tv_dialog_fragment_send_resume_send);
        sendButton.performClick();
        Drive.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sendButton.isEnabled() && send.getDialog().isShowing());

        // With the server still stopped, a download reports failure by toast. Storage marked
        // removed is refused before any request, so that toast is asserted at once without
        // waiting.
        download(1, "简历");
        Drive.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        download(1, "简历");
        assertEquals("找不到SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheResumeByEmail() {
        MainActivity main = preview("13800000002");
        downloadDialog(main).getDialog().findViewById(R.id.tv_dialog_fragment_down_resume_email).performClick();
        Drive.until(() -> main.getSupportFragmentManager().findFragmentByTag("send_resume") != null);
        DialogFragment send = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("send_resume");
        EditText email = send.getDialog().findViewById(R.id.edt_dialog_fragment_send_resume_email);
        // Empty, blank, no-domain and no-@ inputs each get the same toast. Toasts are reset for
        // each input so each assertion sees only its own, and the assertion message names the
        // input that failed.
        for (String bad : new String[]{"", "  ", "hr@", "hr.example.com"}) {
            ShadowToast.reset();
            email.setText(bad);
            send.getDialog().findViewById(R.id.tv_dialog_fragment_send_resume_send).performClick();
            assertEquals(bad, "请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        }
        // No mail reached the server for the partial address.
        assertNull(Main.lastMail("hr@"));

        // Spaces around a valid address do not make it invalid. After a successful send, the
        // mailed attachment starts with the PDF header and the dialog fragment is removed.
        email.setText(" hr@example.com ");
        send.getDialog().findViewById(R.id.tv_dialog_fragment_send_resume_send).performClick();
        Drive.until(() -> "发送成功，请查收邮件".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new String(Main.lastMail("hr@example.com"), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("send_resume"));
    }

    @Test
    public void lockedTemplateOpensTheUnlockPageAndStaysLocked() {
        MainActivity main = preview("13800000003");
        // For this user, the third popup entry is a locked template. Downloading it opens the
        // unlock page instead of the dialog, shows the unpaid state and leaves sp_unlock_resume
        // false.
        popupList().findViewHolderForAdapterPosition(2).itemView.performClick();
        main.findViewById(R.id.iv_resume_fragment_download).performClick();
        DownAndSendResumeActivity page = Drive.next(main, DownAndSendResumeActivity.class);
        assertEquals("解锁简历模板", text(page, R.id.tv_include_top_bar_title));
        Drive.until(() -> "您尚未付费，模板未解锁".equals(text(page, R.id.tv_fragment_un_lock_resume_state)));
        assertFalse(SPUtils.getBoolean(main, "sp_unlock_resume", false));

        // After the page is finished, tapping download again opens the unlock page again, with
        // down_resume 1, the same value the paid-user test passes.
        page.finish();
        main.findViewById(R.id.iv_resume_fragment_download).performClick();
        assertEquals(1, Drive.next(main, DownAndSendResumeActivity.class).getIntent().getIntExtra("down_resume", -1));
    }

    @Test
    public void onlyAPaidUserIsUnlocked() {
        // Once the server marks this user paid, the unlock page shows the unlocked state and
        // stores true under sp_unlock_resume.
        Drive.login("13800000004");
        Main.markPaid("13800000004");
        Intent unlock = new Intent(Drive.app(), DownAndSendResumeActivity.class).putExtra("down_resume", 1);
        DownAndSendResumeActivity page = Robolectric.buildActivity(DownAndSendResumeActivity.class, unlock).setup().get();
        Drive.until(() -> "模板已解锁".equals(text(page, R.id.tv_fragment_un_lock_resume_state)));
        assertTrue(SPUtils.getBoolean(page, "sp_unlock_resume", false));

        // With the flag reset and no new login, building MainActivity sets the flag to true again.
        // The third popup template then opens the normal download dialog.
        SPUtils.putBoolean(page, "sp_unlock_resume", false);
        MainActivity main = preview(null);
        Drive.until(() -> SPUtils.getBoolean(main, "sp_unlock_resume", false));
        popupList().findViewHolderForAdapterPosition(2).itemView.performClick();
        downloadDialog(main);
    }

    /** 用户登录后进入主界面，滑到简历预览页，等模板弹窗有了模板 */
    private static MainActivity preview(String phone) {
        // A null phone skips the login, as onlyAPaidUserIsUnlocked does after logging in on its
        // own.
        if (phone != null) Drive.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager_resume_fragment)).setCurrentItem(1);
        Drive.until(() -> shadowOf(Drive.app()).getLatestPopupWindow() != null && popupList().getChildCount() > 2);
        return main;
    }

    private static RecyclerView popupList() {
        // Looks up the latest popup window on every call, so it follows whichever popup was shown
        // most recently.
        return shadowOf(Drive.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_resume_popup_window);
    }

    private static DialogFragment downloadDialog(MainActivity main) {
        main.findViewById(R.id.iv_resume_fragment_download).performClick();
        Drive.until(() -> main.getSupportFragmentManager().findFragmentByTag("DownResumeDialogFragment") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownResumeDialogFragment");
    }

    /** 与下载弹窗发出的 Intent 相同 */
    private static DownAndSendResumeActivity download(int templateId, String fileName) {
        // down_resume 0 selects the download flow, while the unlock tests pass 1.
        Intent intent = new Intent(Drive.app(), DownAndSendResumeActivity.class)
                .putExtra("template_id", templateId).putExtra("file_name", fileName).putExtra("down_resume", 0);
        return Robolectric.buildActivity(DownAndSendResumeActivity.class, intent).setup().get();
    }

    private static File downloads() {
        // The folder under external storage where the tests expect downloaded files.
        return new File(Environment.getExternalStorageDirectory(), "download/CVLink");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** X5 内核要从网上下载（这里网络不通）：由测试代替 TBS 向应用注册的监听报告安装完成 */
    private static void installX5Core() throws Exception {
        // Gets the TbsListener registered with QbSdk through its no-argument static method f by
        // reflection. It waits until the app has set one, then calls onInstallFinish with 200 on
        // it.
        Method registered = QbSdk.class.getDeclaredMethod("f");
        registered.setAccessible(true);
        Callable<TbsListener> listener = () -> (TbsListener) registered.invoke(null);
        Drive.until(() -> listener.call() != null);
        listener.call().onInstallFinish(200);
    }
}
