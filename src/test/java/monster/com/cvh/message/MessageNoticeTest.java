/*
 * Walks the message and notice screen for one user: both tabs, the comment red dot raised by a
 * received push and cleared by opening the comments, and the notice list with its paged loading.
 * Seven password resets are done on the server before the screen opens. Main.answerNext makes
 * chosen load-more requests fail, so the retry can be checked. An ActivityController runs the
 * activity, so pause and resume can be replayed to make the screen read its dot flags again.
 */
package monster.com.cvh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.MessageNoticeActivity;
import monster.com.cvh.activity.MyCommentActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class MessageNoticeTest {

    /** J25: both tabs, the comment dot raised by a push, notices of both kinds with load more, an article. */
    @Test
    public void messagesAndNotices() {
        Drive.server();
        String phone = "13800000025";
        Drive.login(phone);
        // Each reset needs a fresh SMS code from the server; the notice list later shows a
        // password-reset notice at the top.
        for (int i = 0; i < 7; i++) {
            Steps.call("POST", "sms_code", "phone", phone);
            Steps.call("POST", "pwd_reset", "phone", phone, "smsCode", Main.lastSmsCode(phone), "pwd", "new" + i);
        }
        MainActivity main = Steps.mine();
        main.findViewById(R.id.rl_fragment_my_message_notice).performClick();
        // A controller is used rather than a bare activity, so the test can pause and resume the
        // screen.
        ActivityController<MessageNoticeActivity> c = Robolectric.buildActivity(MessageNoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MessageNoticeActivity a = c.get();
        Drive.until(() -> Drive.texts(a.getWindow().getDecorView()).containsAll(List.of("消息", "通知", "我的评论", "收到的赞")));
        View commentDot = a.findViewById(R.id.iv_fragment_message_point);
        View praiseDot = a.findViewById(R.id.iv_fragment_message_praise_point);
        assertEquals(View.INVISIBLE, commentDot.getVisibility());

        // The push only writes the showComment flag; the dot follows it on the next resume.
        Steps.push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"comment\"}");
        Drive.until(() -> SPUtils.getBoolean(Drive.app(), "showComment", false));
        c.pause().resume();
        assertEquals(View.VISIBLE, commentDot.getVisibility());
        assertEquals(View.INVISIBLE, praiseDot.getVisibility());
        // Opening my comments clears the flag, so after another resume the dot is hidden.
        a.findViewById(R.id.ll_fragment_message_commont).performClick();
        assertEquals(MyCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        assertEquals(View.INVISIBLE, commentDot.getVisibility());

        ((ViewPager) a.findViewById(R.id.vp_activity_message_notice)).setCurrentItem(1);
        RecyclerView rv = a.findViewById(R.id.rl_fragment_notice);
        Drive.until(() -> rv.getAdapter() != null);
        List<String> rows = Steps.rows(rv);
        // A first page holds ten rows.
        assertEquals(10, rows.size());
        assertEquals("密码已重置|你的登录密码已修改，如非本人操作请及时联系我们。", rows.get(0));
        assertTrue(rows.get(8).endsWith("春季校园招聘会本周六开幕|百余家企业参加，现场可投递简历。|查看详情 >"));
        assertTrue(rows.get(9).endsWith("新模板上线|模板商店新增三款商务风格模板。"));

        // A load more that fails, or whose answer is no JSON, says so; the next one asks for that page again
        for (int status : new int[] {500, 200}) {
            // The toast count is taken first because, after the first round, the latest toast
            // already has the expected text.
            int toasts = ShadowToast.shownToastCount();
            // Only the next request to this path gets the given status and a body that isn't JSON.
            Main.answerNext("/get_notification_list", status, "<html>");
            Steps.drag(a.findViewById(R.id.rf_fragment_notice), true);
            Drive.until(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
            // 600 ms of main-looper time pass before the next drag.
            Steps.wait(600);
        }
        // Neither failure moved the page forward, so this load brings the one remaining notice and
        // 10 rows become 11.
        Steps.drag(a.findViewById(R.id.rf_fragment_notice), true);
        Drive.until(() -> rv.getAdapter().getItemCount() == 11);
        Steps.wait(600);
        // At the end of the list the last notice is in view, and a toast says there is no more
        // data.
        rv.scrollBy(0, 2000);
        Steps.wait(50);
        assertTrue(Drive.texts(rv.getChildAt(rv.getChildCount() - 1)).contains("欢迎使用简历助手"));
        Drive.until(() -> "暂无更多通知数据".equals(ShadowToast.getTextOfLatestToast()));

        // Row 8 is the article notice with its details link, which opens the article with id 11.
        Steps.row(rv, 8).findViewById(R.id.item_article_to_news).performClick();
        Intent article = Drive.next(a, NewsDetailsActivity.class).getIntent();
        assertEquals(11, article.getIntExtra("id", 0));
    }
}
