package monster.com.cvh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.CommentDetailsActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.activity.PraiseActivity;
import monster.com.cvh.receiver.MyReceiver;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailsTest {

    @After
    public void tearDown() throws Exception {
        Steps.closeAll();
    }

    static RecyclerView replies(CommentDetailsActivity c) {
        return (RecyclerView) c.findViewById(R.id.recyclerview_activity_comment_details);
    }

    static JsonObject info(String token, int id) {
        return Steps.api("GET", "get_comment_info", "token", token, "comment_id", String.valueOf(id));
    }

    /** J11 from an article's comment: replies and load more, reply to it and to a reply, praise both, delete own. */
    @Test
    public void fromArticleComment() {
        Drive.server();
        String other = Main.registerUser("13900000003", "secret1");
        int head = Steps.comment(other, "article_id", 1, "楼主评论");
        for (int i = 1; i <= 21; i++) Steps.comment(other, "comment_id", head, "回复" + i);
        Steps.signIn("13800000031");
        String token = SPUtils.getString(Drive.app(), "token", "");
        Intent article = new Intent(Drive.app(), NewsDetailsActivity.class)
                .putExtra("id", 1).putExtra("postion", 0).putExtra("isCollect", false).putExtra("reply", 1);
        NewsDetailsActivity d = Steps.open(NewsDetailsActivity.class, article);
        RecyclerView list = ArticleDetailsTest.comments(d);
        Steps.until(() -> list.getAdapter() != null);
        Steps.row(list, "楼主评论").findViewById(R.id.ll_details).performClick();
        CommentDetailsActivity c = Steps.next(d, CommentDetailsActivity.class);
        RecyclerView rv = replies(c);
        Steps.until(() -> rv.getAdapter() != null && !Steps.text(c, R.id.tv_activity_comment_reply).isEmpty());
        assertEquals("评论详情", Steps.text(c, R.id.tv_title));
        assertEquals("回复(21)", Steps.text(c, R.id.tv_activity_comment_reply));
        assertFalse(Drive.texts(rv).contains("回复1"));
        Steps.toEnd(rv);
        Drive.until(() -> rv.getAdapter().getItemCount() == 22);
        assertTrue(NewsListTest.shownAtEnd(rv).contains("回复1"));

        c.findViewById(R.id.tv_comment_details).performClick();
        ArticleDetailsTest.write(c, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ArticleDetailsTest.write(c, "我来回复");
        Drive.until(() -> Steps.texts(rv).contains("我来回复"));
        Steps.row(rv, "回复21").findViewById(R.id.tv_item_comment_detals_reply).performClick();
        ArticleDetailsTest.write(c, "楼中楼");
        Steps.until(() -> Steps.has(rv, "回复21", "楼中楼"));
        JsonObject top = ArticleDetailsTest.serverComment("comment_id", head, "回复21");
        assertEquals("楼中楼", top.getAsJsonArray("sub_comments").get(0).getAsJsonObject().get("content").getAsString());

        head(c, R.id.ll_item_first_comment).performClick();
        Steps.until(() -> "1".equals(Steps.text(c, R.id.tv_activity_comment_praise_num)));
        Steps.row(rv, "回复20").findViewById(R.id.ll_item_comment_details).performClick();
        Steps.until(() -> Steps.has(rv, "回复20", "1"));
        assertTrue(info(token, head).getAsJsonObject("data").get("is_praise").getAsBoolean());
        assertEquals(1, ArticleDetailsTest.serverComment("comment_id", head, "回复20").get("praise_count").getAsInt());

        View mine = Steps.row(rv, "我来回复");
        assertEquals(View.GONE, mine.findViewById(R.id.ll_item_comment_details).getVisibility());
        mine.findViewById(R.id.tv_item_comment_delete).performClick();
        ArticleDetailsTest.confirm(DialogInterface.BUTTON_POSITIVE);
        Drive.until(() -> ShadowToast.showedToast("删除成功"));
        assertFalse(Steps.texts(rv).contains("我来回复"));
        assertNull(ArticleDetailsTest.serverComment("comment_id", head, "我来回复"));

        c.findViewById(R.id.iv_news_details_title_back).performClick();
        assertTrue(c.isFinishing());
        RecyclerView.Adapter before = list.getAdapter();
        Steps.restart(d);
        Steps.until(() -> list.getAdapter() != before && Steps.find(list, "楼主评论") != null);
        assertEquals("全部评论(1)", Steps.text(d, R.id.item_head_comment_num));
    }

    /** J11 from a praise row and from a push: the more-replies view (reply to, praise, delete a reply's reply), delete own head. */
    @Test
    public void fromPraiseAndPush() {
        Drive.server();
        String other = Main.registerUser("13900000004", "secret1");
        Steps.signIn("13800000032");
        String token = SPUtils.getString(Drive.app(), "token", "");
        int mine = Steps.comment(token, "article_id", 2, "我的评论");
        Steps.api("POST", "make_praise", "token", other, "is_praise", "true", "comment_id", String.valueOf(mine));
        int reply = Steps.comment(other, "comment_id", mine, "B的回复");
        int sub = Steps.comment(other, "comment_id", reply, "B的楼中楼");

        PraiseActivity praise = Steps.open(PraiseActivity.class, new Intent());
        RecyclerView praises = (RecyclerView) praise.findViewById(R.id.rv_activity_praise);
        Steps.until(() -> Steps.find(praises, "1人赞了你") != null);
        Steps.row(praises, "1人赞了你").findViewById(R.id.tv_item_praise_content).performClick();
        Drive.until(() -> shadowOf(praise).peekNextStartedActivity() != null);
        CommentDetailsActivity c = Steps.next(praise, CommentDetailsActivity.class);
        Steps.until(() -> replies(c).getAdapter() != null && !Steps.text(c, R.id.tv_activity_comment_text).isEmpty());
        assertEquals("我的评论", Steps.text(c, R.id.tv_activity_comment_text));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_item_first_comment_delete).getVisibility());
        replyToSub(c, "回复楼中楼");
        View own = moreRow(replies(c), "回复楼中楼");
        own.findViewById(R.id.tv_item_comment_more_delete).performClick();
        ArticleDetailsTest.confirm(DialogInterface.BUTTON_POSITIVE);
        Drive.until(() -> ShadowToast.showedToast("删除成功") && !Steps.texts(replies(c)).contains("回复楼中楼"));
        assertEquals(Arrays.asList("B的楼中楼"), ArticleDetailsTest.serverTexts("comment_id", reply));

        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{\"info\":{\"type\":\"praise\",\"comment_info\":{\"lv1_comment_id\":0,\"comment_id\":" + mine + "}}}");
        new MyReceiver().onReceive(Drive.app(), push);
        Drive.until(() -> shadowOf(Drive.app()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(Drive.app()).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("identify", -1));
        CommentDetailsActivity p = Steps.open(CommentDetailsActivity.class, opened);
        Steps.until(() -> Steps.find(replies(p), "B的回复") != null);
        moreRow(replies(p), "B的楼中楼").findViewById(R.id.ll_item_comment_more_details).performClick();
        Drive.until(() -> info(other, sub).getAsJsonObject("data").get("praise_count").getAsInt() == 1);
        replyToSub(p, "推送里回复");

        head(p, R.id.tv_item_first_comment_delete).performClick();
        ArticleDetailsTest.confirm(DialogInterface.BUTTON_POSITIVE);
        Drive.until(p::isFinishing);
        assertEquals(-1006, info(token, mine).get("code").getAsInt());
    }

    /** A view of the head comment, scrolled into sight. */
    private static View head(CommentDetailsActivity c, int id) {
        replies(c).scrollToPosition(0);
        Steps.later(20);
        return c.findViewById(id);
    }

    /** Replies to B's reply-to-a-reply in the more-replies view; the screen reloads and shows it there. */
    private static void replyToSub(CommentDetailsActivity c, String text) {
        moreRow(replies(c), "B的楼中楼").performClick();
        ArticleDetailsTest.write(c, text);
        Steps.until(() -> Steps.has(replies(c), "B的回复", text));
    }

    /** A row of the more-replies list under a reply. */
    private static View moreRow(RecyclerView rv, String text) {
        RecyclerView more = (RecyclerView) Steps.row(rv, "B的回复").findViewById(R.id.recyclerview_item_comment_details);
        return Steps.row(more, text);
    }
}
