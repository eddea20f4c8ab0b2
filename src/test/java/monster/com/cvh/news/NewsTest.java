/*
 * Robolectric tests cover MainActivity's bottom tabs, the news lists under the home tab, and
 * article details with comments and collecting. They also cover comment details with replies and
 * praise, all run against the backend at cvh.api. Each test calls Drive.server, signs users in
 * through LoginActivity, and seeds data with Main (registerUser, answerNext, markPaid) or with
 * api, which sends query or form requests through its own OkHttpClient. Every activity built by
 * open is recorded in OPEN, and close destroys them newest first and resets EventBus's default
 * instance. Waiting uses Drive.until, later and until; the last two move the paused main looper's
 * clock so delayed refreshes, layout and scrolling run.
 */
package monster.com.cvh.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.*;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.fragment.*;
import monster.com.cvh.gen.ResumeInfoBeanDao;
import monster.com.cvh.receiver.MyReceiver;
import monster.com.cvh.util.SPUtils;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs B: main tabs (J8), news (J9), article details (J10), comment details (J11). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Controllers of every activity built by open, in opening order; restart finds activities here
     * and close destroys them in reverse order.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** J8: tabs keep their fragments, back asks first, a logged-in start reports the push id and stays locked. */
    @Test
    public void mainTabsBackPushIdAndUnlock() {
        Drive.server();
        // Delivers a registration broadcast before sign-in, so the start that follows has push-77
        // to report; the wait checks that the server stored it for this phone.
        new MyReceiver().onReceive(Drive.app(), new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "push-77"));
        // One resume is stored unlocked and the unlock flag is set; with no purchase, the start
        // must clear the flag and lock the row.
        dao().insert(new ResumeInfoBean(null, 3, false, "/cover3.png"));
        SPUtils.putBoolean(Drive.app(), "sp_unlock_resume", true);
        MainActivity main = open(MainActivity.class, signIn("13800000001"));
        Drive.until(() -> "push-77".equals(Main.pushId("13800000001")) && !SPUtils.getBoolean(main, "sp_unlock_resume", true));
        assertTrue(dao().queryBuilder().list().get(0).getIsLock());

        ResumeFragment resume = fragment(main, ResumeFragment.class);
        // The resume tab is the one visible when MainActivity opens.
        assertTrue(resume.isVisible());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> fragment(main, HomeFragment.class) != null);
        HomeFragment home = fragment(main, HomeFragment.class);
        // Switching tabs hides fragments instead of replacing them, so the same instances come
        // back.
        assertTrue(home.isVisible() && resume.isHidden());
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        Drive.until(() -> fragment(main, MyFragment.class) != null);
        assertTrue(home.isHidden() && fragment(main, MyFragment.class).isVisible());
        main.findViewById(R.id.ll_main_botttom_resume).performClick();
        Drive.until(resume::isVisible);
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(home::isVisible);
        // Still the same ResumeFragment after several switches.
        assertSame(resume, fragment(main, ResumeFragment.class));

        AlertDialog exit = back(main);
        // Negative closes the exit question and keeps the activity; positive finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Drive.until(() -> !exit.isShowing());
        assertFalse(main.isFinishing());
        back(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(main::isFinishing);
    }

    /** The unlock answer follows the purchase (the stand-in's markPaid). */
    @Test
    public void unlockFollowsPurchase() {
        Drive.server();
        // Stored locked this time, so the unlock must come from the server's answer.
        dao().insert(new ResumeInfoBean(null, 3, true, "/cover3.png"));
        Intent start = signIn("13800000002");
        // The purchase is marked after sign-in but before MainActivity starts, so the start's
        // query already sees it.
        Main.markPaid("13800000002");
        MainActivity main = open(MainActivity.class, start);
        Drive.until(() -> SPUtils.getBoolean(main, "sp_unlock_resume", false));
        assertFalse(dao().queryBuilder().list().get(0).getIsLock());
    }

    /** A push-id answer that is empty or not JSON is passed over. */
    @Test
    public void pushIdOddAnswers() {
        Drive.server();
        Intent start = signIn("13800000003");
        // An empty body for the next push-id request; the second MainActivity below gets an HTML
        // body instead.
        Main.answerNext("/modify_push_id", 200, "");
        MainActivity main = open(MainActivity.class, start);
        answered();
        Main.answerNext("/modify_push_id", 200, "<html>");
        open(MainActivity.class, start);
        answered();
        // The first activity is still running after both odd answers.
        assertFalse(main.isFinishing());
    }

    /** J9: 攻略/干货/活动 lists with the user's collect state, banner, pull to refresh, load more. */
    @Test
    public void newsTabsListBannerRefreshLoadMore() {
        Drive.server();
        // registerUser returns the new user's token, which api then sends as that user.
        String other = Main.registerUser("13900000001", "secret1");
        MainActivity main = open(MainActivity.class, signIn("13800000011"));
        // The signed-in user collects article 2, so its row shows count 1 and the blue icon.
        api("POST", "collect_article", "token", SPUtils.getString(main, "token", ""), "article_id", "2");
        NewsFragment f = home(main);
        RecyclerView rv = list(f);
        // The banner holds three slides.
        assertEquals(3, banner(f).getAdapter().getCount());
        assertEquals("1", collects(rv, "面试前一晚要准备的五件事"));
        assertEquals(R.mipmap.information_like_blue, icon(row(rv, "面试前一晚要准备的五件事"), R.id.iv_item_news_collection));

        // Another user collects article 3; the list shows that only after a refresh.
        api("POST", "collect_article", "token", other, "article_id", "3");
        rv.scrollToPosition(0);
        // Scrolls to the top and lets it lay out, so the drag reaches the refresh header.
        later(50);
        drag(f.getView(), 300);
        // Moves past the two-second delay that refresh and load more wait before requesting.
        later(2100);
        Drive.until(() -> "1".equals(collects(rv, "群面中如何做一个不抢戏的好角色")));
        // One banner row plus five articles.
        assertEquals(6, rv.getAdapter().getItemCount());

        atEnd(rv);
        later(2100);
        // Load more adds the one remaining article, giving 7 items.
        Drive.until(() -> rv.getAdapter().getItemCount() == 7);
        assertTrue(atEnd(rv).contains("谈薪资时应该注意什么"));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tb_fragment_home);
        // Tab children are taken by index; news() then finds the page by its "type" argument, here
        // 3 and then 2.
        tabs.getChildAt(2).performClick();
        Drive.until(() -> news(main, 3) != null && list(news(main, 3)).getAdapter().getItemCount() > 1);
        assertTrue(texts(list(news(main, 3))).contains("春季校园招聘会本周六开幕"));
        tabs.getChildAt(1).performClick();
        Drive.until(() -> texts(list(news(main, 2))).contains("简历中的动词清单"));

        // A visitor who pulled to refresh loads the second page next
        SPUtils.removeBykey(main, "token");
        // An empty intent with the token removed opens MainActivity as a visitor.
        NewsFragment visitor = home(open(MainActivity.class, new Intent()));
        drag(visitor.getView(), 300);
        later(2100);
        // After a visitor's pull-to-refresh the list again holds the banner and five rows, and
        // load more must then bring the next page.
        Drive.until(() -> list(visitor).getAdapter().getItemCount() == 6);
        atEnd(list(visitor));
        later(2100);
        Drive.until(() -> atEnd(list(visitor)).contains("谈薪资时应该注意什么"));
    }

    /** The home tab's pages come back when its view is destroyed and made again (detached and attached). */
    @Test
    public void homePagesAfterViewRecreated() {
        Drive.server();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Callable<Boolean> shown = () -> Drive.texts(main.getWindow().getDecorView()).contains("面试前一晚要准备的五件事");
        until(shown);
        HomeFragment h = fragment(main, HomeFragment.class);
        // commitNow runs detach and attach at once, destroying HomeFragment's view and building it
        // again.
        main.getSupportFragmentManager().beginTransaction().detach(h).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(h).commitNow();
        until(shown);
    }

    /** Without a network the news tab asks to open the settings and says so in the empty list. */
    @Test
    public void noNetworkAsksForSettings() {
        Drive.server();
        // Main.stop and a null active network together make the app see no connection.
        Main.stop();
        shadowOf((ConnectivityManager) Drive.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络连接不可用,是否进行设置?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Gives the empty list time to render its no-network hint.
        later(50);
        assertTrue(Drive.texts(list(news(main, 1))).contains("暂无网络，请联网...."));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Positive opens the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** J10: page URL with token, comments and load more, write (empty refused), delete own, collect, state back to the list. */
    @Test
    public void articleCommentsWriteDeleteCollect() {
        Drive.server();
        String other = Main.registerUser("13900000002", "secret1");
        // 21 comments by another user: the first page does not reach 评论1, the oldest, and load
        // more must bring it in.
        for (int i = 1; i <= 21; i++) comment(other, "article_id", 1, "评论" + i);
        MainActivity main = open(MainActivity.class, signIn("13800000021"));
        String token = SPUtils.getString(main, "token", "");
        NewsFragment f = home(main);
        row(list(f), "应届生简历怎么写才能脱颖而出").performClick();
        // peek keeps this intent for the result delivery at the end, while next below consumes it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        NewsDetailsActivity d = next(main, NewsDetailsActivity.class);
        RecyclerView rv = comments(d);
        until(() -> rv.getAdapter() != null && d.findViewById(R.id.news_webview) != null);
        String page = shadowOf((WebView) d.findViewById(R.id.news_webview)).getLastLoadedUrl();
        // The page URL must be https and end with the article path and this user's token.
        assertTrue(page, page.startsWith("https://") && page.endsWith("/articles/1?token=" + token));
        assertEquals("全部评论(21)", text(d, R.id.item_head_comment_num));
        assertFalse(Drive.texts(rv).contains("评论1"));
        atEnd(rv);
        Drive.until(() -> atEnd(rv).contains("评论1"));
        assertTrue(ShadowToast.showedToast("没有更多评论"));

        d.findViewById(R.id.tv_comment).performClick();
        // Blank input is refused with a toast and the dialog stays, so the next write reuses it.
        write(d, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        write(d, "写得真好");
        until(() -> "全部评论(22)".equals(text(d, R.id.item_head_comment_num)));
        assertNotNull(serverComment("article_id", 1, "写得真好"));
        View mine = row(rv, "写得真好");
        // On the user's own comment the ll_item_news_details area is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_item_news_details).getVisibility());
        mine.findViewById(R.id.tv_item_comment_delete).performClick();
        confirm();
        Drive.until(() -> ShadowToast.showedToast("删除成功"));
        assertFalse(texts(rv).contains("写得真好"));
        assertNull(serverComment("article_id", 1, "写得真好"));

        View star = d.findViewById(R.id.iv_news_detail_collection);
        star.performClick();
        Drive.until(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals(R.mipmap.information_biglike_blue, icon(star, R.id.iv_news_detail_collection));
        assertEquals(1, collections(token));
        star.performClick();
        Drive.until(() -> ShadowToast.showedToast("取消收藏成功"));
        assertEquals(0, collections(token));
        star.performClick();
        // A third tap collects again, which the list checks after going back.
        Drive.until(() -> collections(token) == 1);

        d.findViewById(R.id.iv_news_details_title_back).performClick();
        assertTrue(d.isFinishing());
        // The result is handed to MainActivity by hand, then the list's refresh delay runs, and
        // the row must show count 1.
        shadowOf(main).receiveResult(opened, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        later(2100);
        Drive.until(() -> "1".equals(collects(list(f), "应届生简历怎么写才能脱颖而出")));
    }

    /** J10: a comment row opens its details with its own time; a praised comment's row, recycled, posts nothing. */
    @Test
    public void articleCommentRowsKeepTheirOwn() {
        Drive.server();
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Builds twelve rows with ids 101 to 112; only row 12 is praised, and update_time runs
            // from 2011-01-01 00:00:00 for i=1 up to 2022 for i=12.
            rows.append(i == 1 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"user_id\":99,\"user_name\":\"B\",\"content\":\"评论")
                    .append(i).append("\",\"is_praise\":").append(i == 12).append(",\"update_time\":\"20").append(10 + i).append("-01-01 00:00:00\"}");
        }
        // The next /get_comments answers with exactly these rows, in place of real comments.
        Main.answerNext("/get_comments", 200, "{\"code\":1,\"data\":[" + rows + "]}");
        NewsDetailsActivity d = open(NewsDetailsActivity.class, new Intent(Drive.app(), NewsDetailsActivity.class)
                .putExtra("id", 1).putExtra("postion", 0).putExtra("isCollect", false).putExtra("reply", 12));
        RecyclerView rv = comments(d);
        until(() -> rv.getAdapter() != null);
        // performClick returns false when no click listener is set, so the praised row's area
        // accepts no tap.
        assertFalse(row(rv, "评论12").findViewById(R.id.ll_item_news_details).performClick());
        View first = row(rv, "评论1");
        first.findViewById(R.id.ll_details).performClick();
        // The details screen must get the time text of the row that was tapped.
        assertEquals(((TextView) first.findViewById(R.id.tv_item_news_details_time)).getText().toString(),
                shadowOf(d).getNextStartedActivity().getStringExtra("time"));
    }

    /** A visitor sent to log in from an article comments on coming back, then loads the second page again; only Back leaves. */
    @Test
    public void articleAfterLoginAndKeys() {
        Drive.server();
        String other = Main.registerUser("13900000006", "secret1");
        // 41 comments, so paging needs several loads.
        for (int i = 1; i <= 41; i++) comment(other, "article_id", 1, "评论" + i);
        NewsDetailsActivity d = open(NewsDetailsActivity.class, new Intent(Drive.app(), NewsDetailsActivity.class)
                .putExtra("id", 1).putExtra("postion", 0).putExtra("isCollect", false).putExtra("reply", 41));
        RecyclerView rv = comments(d);
        until(() -> rv.getAdapter() != null && d.findViewById(R.id.news_webview) != null);
        atEnd(rv);
        Drive.until(() -> atEnd(rv).contains("评论2"));
        d.findViewById(R.id.tv_comment).performClick();
        // Tapping comment without a token opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000023");
        // signIn stores a token; restarting the details screen lets it comment without reopening.
        restart(d);
        d.findViewById(R.id.tv_comment).performClick();
        write(d, "登录后评论");
        until(() -> texts(rv).contains("登录后评论"));
        later(500);
        atEnd(rv);
        // A drag by -300 is an upward pull, asking for more comments.
        drag(d.findViewById(R.id.rf_activity_news_details), -300);
        Drive.until(() -> texts(rv).contains("评论3"));

        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // A volume key does not leave the screen; only Back finishes it.
        assertFalse(d.isFinishing());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
    }

    /** The banner keeps an article's collect state when its page is left untouched. */
    @Test
    public void bannerKeepsCollectState() {
        Drive.server();
        MainActivity main = open(MainActivity.class, signIn("13800000022"));
        NewsFragment f = home(main);
        // The first visit from the banner is uncollected; collecting there must be carried back to
        // the banner.
        NewsDetailsActivity d = fromBanner(main, f, false);
        d.findViewById(R.id.iv_news_detail_collection).performClick();
        Drive.until(() -> ShadowToast.showedToast("收藏成功"));
        leave(main, d);
        // Two untouched visits must both still show collected, so leaving without a change keeps
        // the state.
        leave(main, fromBanner(main, f, true));
        leave(main, fromBanner(main, f, true));
    }

    /** A slide show answer that is empty says so and leaves the list as it is. */
    @Test
    public void bannerEmptyAnswerSaysSo() {
        Drive.server();
        Main.answerNext("/get_slide_show", 200, "");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> ShadowToast.showedToast("获取失败，请稍后重试"));
        // After the failure toast the news list still holds its six rows.
        Drive.until(() -> list(news(main, 1)).getAdapter().getItemCount() == 6);
    }

    /** J11 from an article's comment: replies and load more, reply to it and to a reply, praise both, delete own. */
    @Test
    public void commentFromArticle() {
        Drive.server();
        String other = Main.registerUser("13900000003", "secret1");
        // Returns the new comment's id, which the replies below use as comment_id.
        int head = comment(other, "article_id", 1, "楼主评论");
        for (int i = 1; i <= 21; i++) comment(other, "comment_id", head, "回复" + i);
        signIn("13800000031");
        String token = SPUtils.getString(Drive.app(), "token", "");
        NewsDetailsActivity d = open(NewsDetailsActivity.class, new Intent(Drive.app(), NewsDetailsActivity.class)
                .putExtra("id", 1).putExtra("postion", 0).putExtra("isCollect", false).putExtra("reply", 1));
        RecyclerView list = comments(d);
        until(() -> list.getAdapter() != null);
        row(list, "楼主评论").findViewById(R.id.ll_details).performClick();
        CommentDetailsActivity c = next(d, CommentDetailsActivity.class);
        RecyclerView rv = replies(c);
        // The reply count text is empty until the head comment's answer arrives.
        until(() -> rv.getAdapter() != null && !text(c, R.id.tv_activity_comment_reply).isEmpty());
        assertEquals("回复(21)", text(c, R.id.tv_activity_comment_reply));
        assertFalse(Drive.texts(rv).contains("回复1"));
        atEnd(rv);
        // 22 items: the head comment row plus 21 replies.
        Drive.until(() -> rv.getAdapter().getItemCount() == 22);
        assertTrue(atEnd(rv).contains("回复1"));

        row(rv, "回复21").findViewById(R.id.tv_item_comment_detals_reply).performClick();
        Drive.until(() -> c.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        ((DialogFragment) c.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView().findViewById(R.id.btn_dialog_comment_cancel).performClick();
        Drive.until(() -> c.getSupportFragmentManager().findFragmentByTag("BottomDialog") == null);
        c.findViewById(R.id.tv_comment_details).performClick();
        // The next reply gets status 500: no success toast, and the count stays 22.
        Main.answerNext("/create_comment", 500, "");
        write(c, "我来回复");
        answered();
        assertFalse(ShadowToast.showedToast("发布成功"));
        assertEquals(22, rv.getAdapter().getItemCount());
        write(c, "我来回复");
        Drive.until(() -> texts(rv).contains("我来回复"));
        assertNotNull(serverComment("comment_id", head, "我来回复"));
        // After the new reply, load more must still reach 回复1.
        later(500);
        atEnd(rv);
        drag(c.findViewById(R.id.rf_activity_comment_details), -300);
        Drive.until(() -> texts(rv).contains("回复1"));
        row(rv, "回复21").findViewById(R.id.tv_item_comment_detals_reply).performClick();
        write(c, "楼中楼");
        until(() -> has(rv, "回复21", "楼中楼"));
        JsonObject top = serverComment("comment_id", head, "回复21");
        // On the server the reply-to-reply sits in the sub_comments of 回复21.
        assertEquals("楼中楼", top.getAsJsonArray("sub_comments").get(0).getAsJsonObject().get("content").getAsString());

        // head() scrolls to position 0, where the head comment row lives, before the tap.
        head(c, R.id.ll_item_first_comment).performClick();
        until(() -> "1".equals(text(c, R.id.tv_activity_comment_praise_num)));
        row(rv, "回复20").findViewById(R.id.ll_item_comment_details).performClick();
        until(() -> has(rv, "回复20", "1"));
        assertEquals(1, serverComment("comment_id", head, "回复20").get("praise_count").getAsInt());

        row(rv, "我来回复").findViewById(R.id.tv_item_comment_delete).performClick();
        confirm();
        Drive.until(() -> ShadowToast.showedToast("删除成功"));
        assertFalse(texts(rv).contains("我来回复"));
        // Deleting one reply leaves the praise count on 回复20 untouched.
        assertTrue(has(rv, "回复20", "1"));
        assertNull(serverComment("comment_id", head, "我来回复"));

        c.findViewById(R.id.iv_news_details_title_back).performClick();
        assertTrue(c.isFinishing());
        RecyclerView.Adapter before = list.getAdapter();
        restart(d);
        // Restarting the article reloads its comments; a new adapter replaces the old one, and the
        // count drops to one.
        until(() -> list.getAdapter() != before && find(list, "楼主评论") != null);
        assertEquals("全部评论(1)", text(d, R.id.item_head_comment_num));
    }

    /** J11: a praised reply's row, recycled, posts nothing; a failed reply to a reply lets go of the screen and says so. */
    @Test
    public void commentRowsPraisedAndFailedReply() {
        Drive.server();
        String other = Main.registerUser("13900000005", "secret1");
        int head = comment(other, "article_id", 1, "楼主评论");
        // The first reply's id, so this user can praise it before the screen opens.
        int first = comment(other, "comment_id", head, "回复1");
        for (int i = 2; i <= 12; i++) comment(other, "comment_id", head, "回复" + i);
        comment(other, "comment_id", comment(other, "comment_id", head, "B的回复"), "B的楼中楼");
        signIn("13800000033");
        // The signed-in user praises 回复1 beforehand, so its row opens already praised.
        api("POST", "make_praise", "token", SPUtils.getString(Drive.app(), "token", ""), "is_praise", "true", "comment_id", String.valueOf(first));
        CommentDetailsActivity c = open(CommentDetailsActivity.class, new Intent(Drive.app(), CommentDetailsActivity.class)
                .putExtra("identify", 2).putExtra("id", head).putExtra("content", "楼主评论"));
        until(() -> replies(c).getAdapter() != null && find(replies(c), "回复1") != null);
        assertFalse(row(replies(c), "回复1").findViewById(R.id.ll_item_comment_details).performClick());

        Main.answerNext("/create_comment", 500, "");
        moreRow(replies(c), "B的楼中楼").performClick();
        write(c, "回复楼中楼");
        // A failed reply-to-reply must toast and close the progress dialog, not leave it up.
        Drive.until(() -> ShadowToast.showedToast("加载失败，请检查网络") && !ShadowDialog.getLatestDialog().isShowing());
        Main.answerNext("/create_comment", 200, "{\"code\":-1}");
        write(c, "回复楼中楼");
        // A 200 answer with a failing code toasts 发布失败.
        Drive.until(() -> ShadowToast.showedToast("发布失败"));
    }

    /** Load more after a first answer without a data array says there is no more. */
    @Test
    public void commentLoadMoreAfterAnswerWithoutData() {
        Drive.server();
        int head = comment(Main.registerUser("13900000005", "secret1"), "article_id", 1, "楼主评论");
        // The first answer has a success code but no data array; the pull-up that follows must
        // still toast that there is no more.
        Main.answerNext("/get_comments", 200, "{\"code\":1,\"msg\":\"成功\"}");
        CommentDetailsActivity c = open(CommentDetailsActivity.class, new Intent(Drive.app(), CommentDetailsActivity.class)
                .putExtra("identify", 2).putExtra("id", head));
        until(() -> replies(c).getAdapter() != null);
        drag(c.findViewById(R.id.rf_activity_comment_details), -300);
        Drive.until(() -> ShadowToast.showedToast("没有更多评论"));
    }

    /** J11 from a praise row and from a push: the more-replies view (reply to, praise, delete), delete own head. */
    @Test
    public void commentFromPraiseAndPush() {
        Drive.server();
        String other = Main.registerUser("13900000004", "secret1");
        signIn("13800000032");
        String token = SPUtils.getString(Drive.app(), "token", "");
        // The comment is written with the user's own token, so its delete button shows.
        int mine = comment(token, "article_id", 2, "我的评论");
        // Another user praises it, so the praise list shows a row with one like.
        api("POST", "make_praise", "token", other, "is_praise", "true", "comment_id", String.valueOf(mine));
        int reply = comment(other, "comment_id", mine, "B的回复");
        int sub = comment(other, "comment_id", reply, "B的楼中楼");

        PraiseActivity praise = open(PraiseActivity.class, new Intent());
        RecyclerView praises = (RecyclerView) praise.findViewById(R.id.rv_activity_praise);
        until(() -> find(praises, "1人赞了你") != null);
        row(praises, "1人赞了你").findViewById(R.id.tv_item_praise_content).performClick();
        Drive.until(() -> shadowOf(praise).peekNextStartedActivity() != null);
        CommentDetailsActivity c = next(praise, CommentDetailsActivity.class);
        until(() -> replies(c).getAdapter() != null && !text(c, R.id.tv_activity_comment_text).isEmpty());
        assertEquals("我的评论", text(c, R.id.tv_activity_comment_text));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_item_first_comment_delete).getVisibility());
        moreRow(replies(c), "B的楼中楼").performClick();
        write(c, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Blank input shows no progress dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        write(c, "回复楼中楼");
        until(() -> has(replies(c), "B的回复", "回复楼中楼"));
        // After a successful reply the progress dialog is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        moreRow(replies(c), "回复楼中楼").findViewById(R.id.tv_item_comment_more_delete).performClick();
        confirm();
        Drive.until(() -> ShadowToast.showedToast("删除成功") && !texts(replies(c)).contains("回复楼中楼"));
        assertNull(serverComment("comment_id", reply, "回复楼中楼"));

        new MyReceiver().onReceive(Drive.app(), new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{\"info\":{\"type\":\"praise\",\"comment_info\":{\"lv1_comment_id\":0,\"comment_id\":" + mine + "}}}"));
        Drive.until(() -> shadowOf(Drive.app()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(Drive.app()).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("identify", -1));
        CommentDetailsActivity p = open(CommentDetailsActivity.class, opened);
        until(() -> find(replies(p), "B的回复") != null);
        moreRow(replies(p), "B的楼中楼").findViewById(R.id.ll_item_comment_more_details).performClick();
        // Praising the nested reply is checked on the server before the row count.
        Drive.until(() -> info(other, sub).getAsJsonObject("data").get("praise_count").getAsInt() == 1);
        until(() -> has(replies(p), "B的回复", "1"));
        // Rebinding every row must keep the praise count shown.
        replies(p).getAdapter().notifyDataSetChanged();
        assertTrue(has(replies(p), "B的回复", "1"));
        replyToSub(p, "推送里回复");

        head(p, R.id.tv_item_first_comment_delete).performClick();
        confirm();
        // Deleting one's own head comment closes the screen.
        Drive.until(p::isFinishing);
        // The deleted comment is reported by the server with code -1006.
        assertEquals(-1006, info(token, mine).get("code").getAsInt());
    }

    @After
    public void close() throws Exception {
        // Destroys activities newest first, so ones opened from others go away before them.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
        // Setting EventBus's static defaultInstance to null makes the next getDefault build a new
        // bus with no subscribers from this test.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible; the controller is
        // kept for restart and close.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        // An always-true condition lets work posted during setup run before the activity is
        // returned.
        Drive.until(() -> true);
        return c.get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, checks its target class, and opens it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void restart(Activity a) {
        // Only the controller of this activity is stopped, restarted and resumed.
        for (ActivityController<?> c : OPEN) if (c.get() == a) c.pause().stop().restart().resume();
        Drive.until(() -> true);
    }

    /** Logs a new user in on the login screen; returns the intent it starts. */
    private static Intent signIn(String phone) {
        Main.registerUser(phone, "secret1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_activity_login_password)).setText("secret1");
        login.findViewById(R.id.tv_activity_login_loging).performClick();
        // Waits for the login screen to finish, then returns the intent it started, normally
        // MainActivity's.
        Drive.until(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    private static ResumeInfoBeanDao dao() {
        // clear() empties the session's identity cache, so queries read the database rather than
        // objects cached earlier.
        GreenDAOManager.getInstance().getmDaoSession().clear();
        return GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first fragment of that class; tabs not yet created give null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (F) f;
        return null;
    }

    private static AlertDialog back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Waits until the latest dialog is the one now showing, then checks it is the exit
        // question.
        Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出应用吗？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    private static NewsFragment news(MainActivity main, int type) {
        for (Fragment f : fragment(main, HomeFragment.class).getChildFragmentManager().getFragments())
            if (f instanceof NewsFragment && f.getArguments().getInt("type") == type) return (NewsFragment) f;
        return null;
    }

    /** Opens the home tab and waits for the first page of 攻略 (banner + 5 rows). */
    private static NewsFragment home(MainActivity main) {
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> news(main, 1) != null);
        NewsFragment f = news(main, 1);
        // Six items is the banner row plus five articles, and the banner adapter must be set too.
        Drive.until(() -> list(f).getAdapter().getItemCount() == 6 && banner(f).getAdapter() != null);
        return f;
    }

    private static RecyclerView list(NewsFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerview_fragment_news);
    }

    private static ViewPager banner(NewsFragment f) {
        // The ViewPager is the first child of the banner view.
        return (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.banner_fragment_news)).getChildAt(0);
    }

    /** The collect count a news row shows, "" while the row is not there. */
    private static String collects(RecyclerView rv, String title) {
        View row = find(rv, title);
        return row == null ? "" : ((TextView) row.findViewById(R.id.item_news_collection)).getText().toString();
    }

    private static NewsDetailsActivity fromBanner(MainActivity main, NewsFragment f, boolean collected) {
        ViewPager vp = banner(f);
        // No smooth scroll, so after a short wait the page at scrollX is slide 0.
        vp.setCurrentItem(0, false);
        later(20);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The child whose left edge equals scrollX is the page on screen; only that one is
            // clicked.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) vp.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // Slide 0 opens article 1; the isCollect default is the opposite of the expected value, so
        // a missing extra fails.
        assertEquals(1, intent.getIntExtra("id", -1));
        assertEquals(collected, intent.getBooleanExtra("isCollect", !collected));
        NewsDetailsActivity d = next(main, NewsDetailsActivity.class);
        until(() -> comments(d).getAdapter() != null);
        // The details icon must match the collect state the banner passed in.
        assertEquals(collected ? R.mipmap.information_biglike_blue : R.mipmap.information_biglike,
                icon(d.getWindow().getDecorView(), R.id.iv_news_detail_collection));
        return d;
    }

    private static void leave(MainActivity main, NewsDetailsActivity d) {
        d.findViewById(R.id.iv_news_details_title_back).performClick();
        // Back finishes the details screen, and its result is handed to MainActivity by hand.
        shadowOf(main).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        later(20);
    }

    private static RecyclerView comments(NewsDetailsActivity d) {
        return (RecyclerView) d.findViewById(R.id.news_detail_recyclerview);
    }

    private static RecyclerView replies(CommentDetailsActivity c) {
        return (RecyclerView) c.findViewById(R.id.recyclerview_activity_comment_details);
    }

    /** A view of the head comment, scrolled into sight. */
    private static View head(CommentDetailsActivity c, int id) {
        // The head comment is at position 0, so scrolling there lays its views out.
        replies(c).scrollToPosition(0);
        later(20);
        return c.findViewById(id);
    }

    /** Replies to B's reply-to-a-reply in the more-replies view, which then shows the answer. */
    private static void replyToSub(CommentDetailsActivity c, String text) {
        moreRow(replies(c), "B的楼中楼").performClick();
        write(c, text);
        until(() -> has(replies(c), "B的回复", text));
    }

    private static View moreRow(RecyclerView rv, String text) {
        // The nested list inside the B的回复 row holds the replies to that reply.
        return row((RecyclerView) row(rv, "B的回复").findViewById(R.id.recyclerview_item_comment_details), text);
    }

    /** Types in the bottom comment dialog and presses 发布. */
    private static void write(FragmentActivity a, String text) {
        // Waits for the dialog fragment tagged BottomDialog before typing into it.
        Drive.until(() -> a.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View v = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        ((EditText) v.findViewById(R.id.edt_dialog_comment_context)).setText(text);
        v.findViewById(R.id.btn_dialog_comment_confirm).performClick();
    }

    private static void confirm() {
        // Waits for a showing AlertDialog, since a progress dialog may be the latest one before
        // it.
        Drive.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits till no request is on its way and its answer is handled. */
    private static void answered() {
        // A call is counted as running until its answer arrives; the 20 ms afterwards lets the
        // posted handling run.
        Drive.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        later(20);
    }

    private static void later(long ms) {
        // Advances the paused main looper's clock by ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drive.until with the clock running, so that screens lay out. */
    private static void until(Callable<Boolean> condition) {
        Drive.until(() -> {
            // Every check first moves the clock 16 ms, so scrolling and layout make progress
            // between checks.
            later(16);
            return condition.call();
        });
    }

    /** A finger drag over the view by dy pixels (down > 0). */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y=300; a negative dy pulls up, a positive dy pulls down.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        later(10);
    }

    /** Texts shown after a fling to the end of the list. */
    private static List<String> atEnd(RecyclerView rv) {
        // Scrolling 100000 px reaches the end of any list here, which starts load more.
        rv.scrollBy(0, 100000);
        later(20);
        return Drive.texts(rv);
    }

    /** Row i of the list, scrolled into sight. */
    private static View at(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        later(20);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // Null when no holder is laid out at that position.
        return h == null ? null : h.itemView;
    }

    /** The row holding the text, null if none. */
    private static View find(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view first, since rows off screen have no view.
            View v = at(rv, i);
            if (v != null && Drive.texts(v).contains(text)) return v;
        }
        return null;
    }

    private static View row(RecyclerView rv, String text) {
        View v = find(rv, text);
        // Fails the test with the missing text as its message.
        assertNotNull(text, v);
        return v;
    }

    private static boolean has(RecyclerView rv, String rowText, String text) {
        View v = find(rv, rowText);
        // Both texts must be in the same row, for example a reply and its nested answer.
        return v != null && Drive.texts(v).contains(text);
    }

    private static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = at(rv, i);
            // Gathers texts row by row, scrolling through the list, so rows off screen are
            // included.
            if (v != null) out.addAll(Drive.texts(v));
        }
        return out;
    }

    private static int icon(View v, int id) {
        // Robolectric records the resource id a drawable was made from, so icons compare as ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // Gives "" when the view is missing, so waits can check before it exists.
        return v == null ? "" : v.getText().toString();
    }

    private static JsonObject api(String method, String path, String... kv) {
        // GET and DELETE put the pairs in the query; other methods send them as a form body.
        boolean query = method.equals("GET") || method.equals("DELETE");
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty("cvh.api") + "/" + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // kv alternates key and value; an odd count makes kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) {
            if (query) url.addQueryParameter(kv[i], kv[i + 1]);
            else form.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url(url.build()).method(method, query ? null : form.build()).build();
        try (okhttp3.Response res = new OkHttpClient().newCall(r).execute()) {
            return new JsonParser().parse(res.body().string()).getAsJsonObject();
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so tests need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static int comment(String token, String key, int id, String content) {
        // key is article_id for a top comment or comment_id for a reply; the new id comes from
        // data.comment_id.
        return api("POST", "create_comment", "token", token, key, String.valueOf(id), "content", content)
                .getAsJsonObject("data").get("comment_id").getAsInt();
    }

    private static JsonObject info(String token, int id) {
        return api("GET", "get_comment_info", "token", token, "comment_id", String.valueOf(id));
    }

    private static int collections(String token) {
        // The number of collections on the first page the server returns for this token.
        return api("GET", "get_collections", "token", token).getAsJsonArray("data").size();
    }

    /** The comment with this content on the stand-in's first page, null if none. */
    private static JsonObject serverComment(String key, int id, String content) {
        // Only the first page is searched, so a comment further back gives null.
        for (JsonElement e : api("GET", "get_comments", key, String.valueOf(id)).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) return e.getAsJsonObject();
        }
        return null;
    }
}
