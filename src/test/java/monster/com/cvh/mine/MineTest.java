/*
 * Robolectric tests drive the My tab of MainActivity and the screens it opens: profile editing,
 * settings, about, collections and browse history. Drive.server runs before each test, and the
 * backend's base URL is read from the cvh.api system property. Each test either logs in through
 * LoginActivity or enters as a visitor, taps views, and waits with Drive.until or settle for the
 * asynchronous answers. It then checks both the page and the backend state that api and get read
 * back over HttpURLConnection. Those calls use the token the app saved in SPUtils, so they act as
 * the same user the app is logged in as.
 */
package monster.com.cvh.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.AboutActivity;
import monster.com.cvh.activity.CollectionActivity;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.LookedActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.activity.SettingActivity;
import monster.com.cvh.activity.UserInfoActivity;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        // Runs before every test, because each test below reaches the backend through Main or the
        // cvh.api URL.
        Drive.server();
    }

    /** ButterKnife 的点击防抖在下一帧才恢复，测试结束前让它恢复 */
    @After
    public void tearDown() {
        // idle() runs every task already queued on the main looper without advancing the clock, so
        // delayed tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myPageShowsUserCopiesIdSwitchesNotifyAndRefreshes() throws Exception {
        // loginToMine registers the phone with password secret1, logs in, and waits until the My
        // tab shows the user name.
        MainActivity main = loginToMine("13800000001");
        // The expected name and ID are the ones tied to phone 13800000001, and the intro prefix
        // shows even when the intro is empty.
        assertTrue(Drive.texts(main.findViewById(R.id.rl_fragment_my_user_info)).containsAll(
                Arrays.asList("用户0001", "ID:100001", "简介：")));
        SwitchCompat sw = main.findViewById(R.id.sc_fragment_my);
        // The switch is set only after the notify setting has been loaded, so toggling it earlier
        // would race that answer.
        Drive.until(sw::isChecked);

        main.findViewById(R.id.tv_fragment_copy).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare number, without the "ID:" prefix that the page shows.
        assertEquals("100001", cm.getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        sw.performClick();
        // Switching off is verified on the server: get_notify must come back with is_notify 0.
        Drive.until(() -> api("GET", "get_notify", "").getAsJsonObject("data").get("is_notify").getAsInt() == 0);

        // Changes name and intro directly on the server, as another device would, so only a
        // refresh can bring them onto the page.
        api("POST", "modify_user_info", "&name=%E5%B0%8F%E7%BA%A2&intro=hi");
        // A downward drag from y=100 to y=500 on the refresh layout starts pull-to-refresh, which
        // reloads the user info.
        drag(main.findViewById(R.id.smartRefreshLayout_fragment_my), 100, 500);
        Drive.until(() -> "小红".equals(text(main, R.id.tv_user_fragment_name)));
        assertEquals("简介：hi", text(main, R.id.tv_summary));
        // The refresh also carries the notify flag that was switched off above.
        assertFalse(sw.isChecked());

        main.findViewById(R.id.rl_fragment_my_collection).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // newer starts.
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** 通知开关的修改：回答不是 JSON 或返回失败码时提示失败 */
    @Test
    public void notifySwitchReportsAFailedChange() {
        MainActivity main = loginToMine("13800000001");
        SwitchCompat sw = main.findViewById(R.id.sc_fragment_my);
        Drive.until(sw::isChecked);
        // Sets up an HTML body with status 200 for the next /modify_notify, so the answer is not
        // JSON.
        Main.answerNext("/modify_notify", 200, "<html>");
        // The count is taken before the tap, so a toast shown earlier cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        sw.performClick();
        Drive.until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Well-formed JSON with a failing code must produce the same message as an unparsable
        // body.
        Main.answerNext("/modify_notify", 200, "{\"code\":-1002}");
        int again = ShadowToast.shownToastCount();
        sw.performClick();
        Drive.until(() -> ShadowToast.shownToastCount() > again);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** 用户信息取不到时关掉等待框并提示 */
    @Test
    public void userInfoFailureOrEmptyAnswerClosesTheDialog() {
        // One pass gets status 500 and one gets an empty 200 body; both must toast and leave the
        // progress dialog hidden.
        for (int status : new int[] {500, 200}) {
            // Reset so the toast from the first pass cannot satisfy the second pass's wait.
            ShadowToast.reset();
            Main.answerNext("/get_user_info", status, "");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.ll_main_botttom_user).performClick();
            Drive.until(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())
                    && !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** 回答到来之前已离开“我的”页 */
    @Test
    public void answersAfterLeavingTheMyPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the calls started by setup, so only the My tab's request is in flight when the
        // activity goes away.
        Drive.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        controller.get().findViewById(R.id.ll_main_botttom_user).performClick();
        // Runs the tab's fragment transaction now, so its request starts before destroy.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // The test passes if the answers that arrive after destroy are handled without throwing.
        Drive.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void visitorMenuGoesToLogin() {
        MainActivity main = visitorMine();
        // A visitor gets the login prompt toast, and the notify switch stays in its checked
        // default.
        Drive.until(() -> "请登录后操作".equals(ShadowToast.getTextOfLatestToast())
                && ((SwitchCompat) main.findViewById(R.id.sc_fragment_my)).isChecked());
        main.findViewById(R.id.rl_fragment_my_see).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going to login also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void editProfileChangesBackendAndPage() throws Exception {
        MainActivity main = loginToMine("13800000001");
        // The intent is kept so the result can later be delivered to MainActivity against the same
        // request.
        Intent open = openFromMine(main, R.id.iv_user_fragment_avatar);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        EditText name = info.findViewById(R.id.edt_activity_user_info_name);
        // Fields are filled asynchronously; setting text before they load would be overwritten.
        Drive.until(() -> "用户0001".equals(name.getText().toString()));

        name.setText("小明");
        ((EditText) info.findViewById(R.id.edt_activity_user_info_intro)).setText("爱写简历");
        // With the permission already granted, the avatar tap opens the picker for a result
        // instead of asking first.
        shadowOf(Drive.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.iv_activity_user_info_avatar).performClick();
        Drive.until(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        // A real PNG from the backend is written to the cache directory and returned under the
        // extra "result" as a one-path list.
        byte[] png = get("/img/FF0000-8x8.png");
        File pic = new File(info.getCacheDir(), "pick.png");
        Files.write(pic.toPath(), png);
        ArrayList<String> result = new ArrayList<>();
        result.add(pic.getPath());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", result));

        info.findViewById(R.id.tv_include_top_bar_save).performClick();
        Drive.until(info::isFinishing);
        // Robolectric does not pass results between separately built activities, so the saved
        // result is handed to MainActivity here.
        shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("小明", text(main, R.id.tv_user_fragment_name));
        assertEquals("爱写简历", text(main, R.id.tv_summary));

        JsonObject user = api("GET", "get_user_info", "").getAsJsonObject("data");
        assertEquals("小明", user.get("name").getAsString());
        assertEquals("爱写简历", user.get("self_intro").getAsString());
        // The uploaded icon is fetched back by the path of its URL and must match the sent bytes
        // byte for byte.
        assertArrayEquals(png, get(new URL(user.get("icon_file").getAsString()).getPath()));
    }

    @Test
    public void editProfileFailureOrBackKeepsPage() throws Exception {
        // Registering 13800000002 first makes the name 用户0002 taken, so the save below must fail
        // and keep the screen open.
        Main.registerUser("13800000002", "secret1");
        MainActivity main = loginToMine("13800000001");
        Intent open = openFromMine(main, R.id.iv_user_fragment_avatar);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        EditText name = info.findViewById(R.id.edt_activity_user_info_name);
        // Waits for any loaded name before replacing it.
        Drive.until(() -> name.length() > 0);
        name.setText("用户0002");
        info.findViewById(R.id.tv_include_top_bar_save).performClick();
        Drive.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());

        info.findViewById(R.id.iv_include_top_bar_back).performClick();
        assertTrue(info.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Back after a failed save leaves both the page and the server with the old name.
        assertEquals("用户0001", text(main, R.id.tv_user_fragment_name));
        assertEquals("用户0001", api("GET", "get_user_info", "").getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void logoutClosesMainAndOpensLogin() {
        MainActivity main = loginToMine("13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                openFromMine(main, R.id.rl_fragment_my_setting)).setup().get();
        setting.findViewById(R.id.tv_activity_setting_logout).performClick();
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // Logout empties the stored token and displayId.
        assertEquals("", SPUtils.getString(main, "token", ""));
        assertEquals("", SPUtils.getString(main, "displayId", ""));
        // Drive.next checks that the settings screen started LoginActivity.
        Drive.next(setting, LoginActivity.class);
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity main = visitorMine();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                openFromMine(main, R.id.rl_fragment_my_about)).setup().get();
        // Texts are gathered from the whole decor view, so the top bar title is included.
        assertTrue(Drive.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("关于", "简历", "版本 1.0")));
        about.findViewById(R.id.iv_include_top_bar_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void collectionsListLoadMoreOpenDeleteAndClear() throws Exception {
        Drive.login("13800000001");
        // Twelve collections give a first page of ten and a second page of two.
        for (int id = 1; id <= 12; id++) api("POST", "collect_article", "&article_id=" + id);
        CollectionActivity act = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rl_activity_collection);
        listLoadMoreOpenDeleteClear(act, rv, "get_collections", "确定要删除本条收藏吗？", true);
    }

    @Test
    public void browseHistoryListLoadMoreOpenDeleteAndClear() throws Exception {
        Drive.login("13800000001");
        // Only article 11 is collected, so the newest history row, article 12, must carry
        // isCollect false.
        api("POST", "collect_article", "&article_id=11");
        // Opening each article page with the token records articles 1 to 12 in the browse history.
        for (int id = 1; id <= 12; id++) get("/articles/" + id + "?token=" + SPUtils.getString(Drive.app(), "token", ""));
        LookedActivity act = Robolectric.buildActivity(LookedActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rl_activity_looked);
        listLoadMoreOpenDeleteClear(act, rv, "get_browse_history", "确定要删除本条浏览记录吗？", false);
    }

    /** 手指按住收藏/浏览记录的一行过了长按时限再抬起：只问删除，不打开文章 */
    @Test
    public void longPressAsksDeleteWithoutOpening() throws Exception {
        Drive.login("13800000001");
        api("POST", "collect_article", "&article_id=3");
        get("/articles/3?token=" + SPUtils.getString(Drive.app(), "token", ""));
        Activity[] acts = {Robolectric.buildActivity(CollectionActivity.class).setup().get(),
                Robolectric.buildActivity(LookedActivity.class).setup().get()};
        int[] lists = {R.id.rl_activity_collection, R.id.rl_activity_looked};
        String[] asks = {"确定要删除本条收藏吗？", "确定要删除本条浏览记录吗？"};
        for (int i = 0; i < 2; i++) {
            RecyclerView rv = acts[i].findViewById(lists[i]);
            // The lists load after a delay; settle advances the clock past it before looking for
            // row 0.
            settle(() -> rv.findViewHolderForAdapterPosition(0) != null);
            View row = rv.findViewHolderForAdapterPosition(0).itemView;
            long t = SystemClock.uptimeMillis();
            // Down, then the clock moves past the long-press timeout plus 200 ms so the long click
            // fires, then up; the up must not count as a tap.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
            row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(asks[i], ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // No activity may start: the long press only shows the delete question.
            assertNull(shadowOf(acts[i]).getNextStartedActivity());
        }
    }

    /** 空列表上拉加载过几页之后，下拉刷新仍从第一页取 */
    @Test
    public void refreshAfterEmptyLoadMoreAsksFirstPage() throws Exception {
        Drive.login("13800000001");
        Activity[] acts = {Robolectric.buildActivity(CollectionActivity.class).setup().get(),
                Robolectric.buildActivity(LookedActivity.class).setup().get()};
        int[] lists = {R.id.rl_activity_collection, R.id.rl_activity_looked};
        for (int i = 0; i < 2; i++) {
            RecyclerView rv = acts[i].findViewById(lists[i]);
            // Both lists start empty and show the empty hint.
            settle(() -> Drive.texts(rv).contains("暂无数据，请到资讯模块浏览"));
            // An upward drag from 400 to 100 asks for more on an empty list; both screens are
            // found under the same id rf_activity_looked.
            drag(acts[i].findViewById(R.id.rf_activity_looked), 400, 100);
            // An always-true condition: settle only lets the delayed load run.
            settle(() -> true);
        }
        api("POST", "collect_article", "&article_id=3");
        get("/articles/3?token=" + SPUtils.getString(Drive.app(), "token", ""));
        for (int i = 0; i < 2; i++) {
            RecyclerView rv = acts[i].findViewById(lists[i]);
            // Pull down after the empty loads; the new article shows only if the request asks for
            // the first page again.
            drag(acts[i].findViewById(R.id.rf_activity_looked), 100, 400);
            settle(() -> Drive.texts(rv).contains("群面中如何做一个不抢戏的好角色"));
        }
    }

    /** 收藏与浏览记录共用的操作：首页 10 条、加载更多、打开文章、删除一条、清空 */
    private static void listLoadMoreOpenDeleteClear(Activity act, RecyclerView rv, String list, String ask,
                                                    boolean newestCollected) throws Exception {
        // The list shows newest first, so position 0 is article 12 and a page holds ten rows.
        settle(() -> rv.getAdapter().getItemCount() == 10);
        // Scrolling far past the end triggers load more.
        rv.scrollBy(0, 100000);
        settle(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollBy(0, 100000);
        // A third load finds nothing, so the toast appears and the count stays 12.
        settle(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        Drive.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("id", 0));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(newestCollected, open.getBooleanExtra("isCollect", !newestCollected));

        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirm(ask);
        // Deleting the newest row leaves article 11 at the head of both the list and the server's
        // first page.
        Drive.until(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(11, api("GET", list, "&page_index=1").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("article_id").getAsInt());

        act.findViewById(R.id.tv_title_bar_delete).performClick();
        confirm("是否确认清空？");
        Drive.until(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the list falls back to the empty hint, and the server page is empty too.
        assertTrue(Drive.texts(rv).contains("暂无数据，请到资讯模块浏览"));
        assertEquals(0, api("GET", list, "&page_index=1").getAsJsonArray("data").size());
    }

    /** 手机号登录后进入“我的”页 */
    private static MainActivity loginToMine(String phone) {
        Main.registerUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_activity_login_password)).setText("secret1");
        login.findViewById(R.id.tv_activity_login_loging).performClick();
        Drive.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Waits for LoginActivity to start the next screen, then opens it with Drive.next and
        // switches to the My tab.
        return mine(Drive.next(login, MainActivity.class), R.id.tv_user_fragment_name);
    }

    /** 游客（登录页“不登录”进入）的“我的”页 */
    private static MainActivity visitorMine() {
        return mine(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_fragment_my_login);
    }

    private static MainActivity mine(MainActivity main, int shown) {
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        Drive.until(() -> {
            TextView v = main.findViewById(shown);
            // For the visitor label the text must also read 请登录; for other ids being shown is
            // enough.
            return v != null && v.isShown() && (shown != R.id.tv_fragment_my_login || "请登录".equals(v.getText().toString()));
        });
        return main;
    }

    private static Intent openFromMine(MainActivity main, int item) {
        main.findViewById(item).performClick();
        // peek leaves the intent queued, so tests can still use getNextStartedActivity afterwards.
        return shadowOf(main).peekNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Presses the positive button only after checking the dialog asks the expected question.
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** 列表页的刷新/加载先延迟 2 秒 */
    private static void settle(Callable<Boolean> cond) {
        // 2200 ms covers the two-second delay plus a 200 ms margin before the condition is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        Drive.until(cond);
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x=50, 50 ms apart, all sharing the same down time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        // Runs the work the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 以当前登录用户直接调用后端替身（模拟另一台设备或网页上的操作） */
    private static JsonObject api(String method, String path, String query) throws Exception {
        // token is the first query parameter, so the query argument must begin with "&" or be
        // empty.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cvh.api") + "/" + path + "?token="
                + SPUtils.getString(Drive.app(), "token", "") + query).openConnection();
        c.setRequestMethod(method);
        // The body is read as UTF-8 and must be a JSON object; anything else makes getAsJsonObject
        // throw.
        return new JsonParser().parse(new String(read(c.getInputStream()), "UTF-8")).getAsJsonObject();
    }

    private static byte[] get(String path) throws Exception {
        // The path is added straight onto the base URL, so it must start with "/" and carry its
        // own query.
        return read(new URL(System.getProperty("cvh.api") + path).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
