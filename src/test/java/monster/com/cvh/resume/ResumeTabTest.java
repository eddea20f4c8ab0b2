/*
 * Robolectric tests of the resume tab's preview segment. Each test calls Drive.server, optionally
 * logs in, builds MainActivity and switches the segment control to the preview page. It then
 * inspects the template popup's RecyclerView and the URL the preview WebView loaded last. The
 * helpers segment and tap drive the UI and call Drive.until before returning. page fetches the
 * HTML of a preview URL so its content can be checked. The four event singletons outlive every
 * test, so forgetScreens clears their observers after each one.
 */
package monster.com.cvh.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.adapter.ResumeTemplatePreviewAdapter;
import monster.com.cvh.bean.ResumeTemplateBean;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.ResumeFragment;

@RunWith(RobolectricTestRunner.class)
public class ResumeTabTest {

    /**
     * The event singletons keep observers that activities built in a test registered with them.
     * Removing them after every test stops a later test from notifying screens that no longer
     * exist.
     */
    @After
    public void forgetScreens() {
        RefreshCompletedEvent.getInstance().deleteObservers();
        VisitorRefreshEvent.getInstance().deleteObservers();
        RefreshResumePreviewEvent.getInstance().deleteObservers();
        RefreshResumeTempleIdEvent.getInstance().deleteObservers();
    }

    @Test
    public void segmentPreviewAndTemplateChoice() throws Exception {
        // After login, a database row for template 5 is inserted, unlocked and with a cover path.
        // The popup is then expected to list it first, ahead of templates 1, 2 and 3.
        Drive.server();
        String token = Drive.login("13800000001");
        GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao().insert(new ResumeInfoBean(null, 5, false, "/cover5.png"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager_resume_fragment);
        View download = main.findViewById(R.id.iv_resume_fragment_download);
        WebView web = main.findViewById(R.id.webview_fragment_user_resume);

        // Selecting segment 1 moves the ViewPager to page 1, shows the download icon and opens the
        // template popup.
        segment(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, download.getVisibility());
        PopupWindow popup = shadowOf(Drive.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_resume_popup_window);
        // The list fills later, so the test waits for four children before reading the adapter
        // data. The preview starts on template 5, the first in the list, and carries the login
        // token in its query.
        Drive.until(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList(5, 1, 2, 3), ids(list));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/templates/5?token=" + token));

        // Child index 2 is template 2 in the order 5, 1, 2, 3, so clicking it reloads the preview
        // with id 2.
        list.getChildAt(2).performClick();
        Drive.until(() -> shadowOf(web).getLastLoadedUrl().endsWith("/templates/2?token=" + token));
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<title>沉稳灰</title>"));

        // 回到简历信息再回来，仍是选中的模板；下载和发送用同一个模板
        segment(main, 0);
        // Leaving the preview hides the download icon again.
        assertEquals(View.GONE, download.getVisibility());
        segment(main, 1);
        Drive.until(() -> shadowOf(web).getLastLoadedUrl().endsWith("/templates/2?token=" + token));
        download.performClick();
        // The dialog's view exists only some time after the fragment is added, so the wait checks
        // getView rather than the fragment alone.
        Drive.until(() -> main.getSupportFragmentManager().findFragmentByTag("DownResumeDialogFragment").getView() != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("DownResumeDialogFragment");
        // The download dialog and the send dialog it opens both receive template_id 2 in their
        // arguments, the template chosen in the popup.
        assertEquals(2, dialog.getArguments().getInt("template_id"));
        dialog.getView().findViewById(R.id.tv_dialog_fragment_down_resume_email).performClick();
        Drive.until(() -> main.getSupportFragmentManager().findFragmentByTag("send_resume") != null);
        assertEquals(2, main.getSupportFragmentManager().findFragmentByTag("send_resume").getArguments().getInt("template_id"));
    }

    @Test
    public void visitorPreviewWithoutTokenAndTapTogglesPopup() throws Exception {
        Drive.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.webview_fragment_user_resume);
        segment(main, 1);
        PopupWindow popup = shadowOf(Drive.app()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_resume_popup_window);
        // A visitor with no login gets three templates, and the preview loads template 1.
        Drive.until(() -> list.getChildCount() == 3);
        String url = shadowOf(web).getLastLoadedUrl();
        // The optional group accepts both a trailing token query with nothing after it and no
        // query at all.
        assertTrue(url, url.matches("https://.*/templates/1(\\?token=)?"));
        assertTrue(page(url).contains("登录后即可编辑并预览你的简历"));

        // A still tap hides the showing popup. A release 200 pixels from the press, whether
        // diagonal or only vertical, counts as a scroll and leaves the popup hidden. A later still
        // tap shows the popup again.
        tap(web, 0);
        assertFalse(popup.isShowing());
        tap(web, 200);
        assertFalse(popup.isShowing());
        // 只沿一个方向滑动也是滚动
        tap(web, 0, 200);
        assertFalse(popup.isShowing());
        tap(web, 0);
        assertTrue(popup.isShowing());

        // 模板列表的回答不是 JSON：提示加载失败，弹窗里的模板不变
        ShadowToast.reset();
        // Toasts are reset first, so the wait below passes only on a toast raised by this refresh.
        Main.answerNext("/get_default_templates", 200, "<html>");
        // Firing the refresh event makes the screen request the default template list again, which
        // gets the reply queued above.
        RefreshResumePreviewEvent.getInstance().onRefreshResumePreview();
        Drive.until(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reload leaves the three templates already in the list.
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void previewAfterTheScreenIsRecreated() {
        Drive.server();
        String token = Drive.login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 例如旋转屏幕：界面重建后，每个简历页上点简历预览都加载出预览
        controller.recreate();
        // After recreate, each ResumeFragment in the fragment manager is driven through its own
        // segment control and WebView. Lookups on the activity would reach only one of them.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ResumeFragment)) continue;
            ((ViewGroup) f.getView().findViewById(R.id.segment_control)).getChildAt(1).performClick();
            WebView web = f.getView().findViewById(R.id.webview_fragment_user_resume);
            Drive.until(() -> shadowOf(web).getLastLoadedUrl().endsWith("/templates/1?token=" + token));
        }
    }

    /**
     * Clicks child index of the activity's segment control: index 0 is the resume info page and 1
     * is the preview, as the tests use them.
     */
    private static void segment(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.segment_control)).getChildAt(index).performClick();
        Drive.until(() -> true);
    }

    /** 按下后横竖各移动 move 像素再抬起 */
    private static void tap(View v, float move) {
        tap(v, move, move);
    }

    /**
     * Sends a down at (10, 10) and an up 50 ms later, offset by moveX and moveY, with no move
     * events in between. The view can only judge a scroll from the distance between these two
     * points.
     */
    private static void tap(View v, float moveX, float moveY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10 + moveX, 10 + moveY, 0));
        Drive.until(() -> true);
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        // Reads the ids from the adapter's data rather than from child views, so the result
        // follows the list order.
        for (ResumeTemplateBean b : ((ResumeTemplatePreviewAdapter) list.getAdapter()).getData()) out.add(b.getId());
        return out;
    }

    /** 预览网址的路径和查询串在后端替身上打开的网页 */
    private static String page(String url) throws Exception {
        // Only the path and query of the preview URL are kept. They are appended to the address in
        // the cvh.api system property, so the page is read from that server rather than from the
        // https host.
        URL u = new URL(url);
        try (InputStream in = new URL(System.getProperty("cvh.api") + u.getFile()).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string. An empty body
            // would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
