/*
 * Checks the my-comments screen against comments that two users create on the server over HTTP
 * before it opens. The counts follow from that setup: eleven of my own article comments, one reply
 * of mine and one reply to me make 13 rows under all, 1 under received and 12 under sent, ten to a
 * page. load waits past the screen's two-second delay and until OkGo has no calls running, then
 * requires exactly n rows.
 */
package monster.com.cvh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import com.lzy.okgo.OkGo;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MyCommentActivity;
import monster.com.cvh.activity.NewsDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

    /** J26: all comments with load more, the received and sent filters, refresh, opening the article. */
    @Test
    public void myCommentsFilteredPagedAndOpened() {
        Drive.server();
        // login returns the token that Steps.comment later sends as its token field.
        String me = Drive.login("13800000026");
        String other = Main.registerUser("13800000126", "secret1");
        // The other user's comment is on article 2; my reply to it makes the sent list's top row
        // lead to article 2.
        int theirs = Steps.comment(other, "article_id", 2, "别人的评论");
        int first = Steps.comment(me, "article_id", 1, "我的评论0");
        for (int i = 1; i < 11; i++) Steps.comment(me, "article_id", 1, "我的评论" + i);
        Steps.comment(me, "comment_id", theirs, "我回复别人");
        // The reply to my first comment is the newest row and the only one under received.
        Steps.comment(other, "comment_id", first, "别人回复我");

        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(Drive.app(), MyCommentActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview_my_comment);
        View refresh = a.findViewById(R.id.rf_activity_looked);
        TextView title = a.findViewById(R.id.tv_title);
        // Only the first page of ten loads at first.
        List<String> rows = load(rv, 10);
        assertEquals("用户0126|别人回复我|@用户0026:我的评论0|应届生简历怎么写才能脱颖而出", rows.get(0));
        assertTrue(rows.get(1).startsWith("用户0026|我回复别人|@用户0126:别人的评论|"));
        Steps.drag(refresh, true);
        // A pull-up brings the remaining three rows, and all 13 differ.
        rows = load(rv, 13);
        assertEquals(13, new HashSet<>(rows).size());
        // The oldest row comes last: my first comment.
        assertTrue(rows.get(12).startsWith("用户0026|我的评论0|"));

        filter(a, R.id.tv_circle_comment_get);
        assertEquals("我收到的", title.getText().toString());
        assertEquals(List.of(rows.get(0)), load(rv, 1));

        filter(a, R.id.tv_circle_comment_send);
        assertEquals("我发出的", title.getText().toString());
        rows = load(rv, 10);
        assertTrue(rows.get(0).contains("我回复别人"));
        // Back at the top, a pull-down reloads page one and must give the same ten rows.
        rv.scrollToPosition(0);
        Steps.wait(50);
        Steps.drag(refresh, false);
        assertEquals(rows, load(rv, 10));

        // The top sent row is my reply to a comment on article 2.
        Steps.row(rv, 0).findViewById(R.id.ll_item_comment_to_article).performClick();
        assertEquals(2, Drive.next(a, NewsDetailsActivity.class).getIntent().getIntExtra("id", 0));
    }

    /** A pull down on a list left empty by a pull up asks the first page again. */
    @Test
    public void refreshAfterEmptyLoadMoreAsksFirstPage() {
        Drive.server();
        String me = Drive.login("13800000027");
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(Drive.app(), MyCommentActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview_my_comment);
        View refresh = a.findViewById(R.id.rf_activity_looked);
        // There is nothing to show, and a pull-up on the empty list still finds nothing.
        load(rv, 0);
        Steps.drag(refresh, true);
        load(rv, 0);
        Steps.comment(me, "article_id", 1, "我的评论");
        // Only a request for page one can return the single new comment.
        Steps.drag(refresh, false);
        assertTrue(load(rv, 1).get(0).startsWith("用户0027|我的评论|"));
    }

    /** Picks an entry of the all/received/sent popup under the title. */
    private static void filter(MyCommentActivity a, int entry) {
        a.findViewById(R.id.ll_comment_cut).performClick();
        shadowOf(Drive.app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Drive.until(() -> true);
    }

    /** Waits out the list's 2 s delay and every answer on its way; the rows once there are n. */
    private static List<String> load(RecyclerView rv, int n) {
        Steps.wait(2100);
        // Waiting for at least n rows and then asserting exactly n also catches rows beyond n.
        Drive.until(() -> rv.getAdapter().getItemCount() >= n
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // A short idle lets the rows lay out before they are read.
        Steps.wait(50);
        List<String> rows = Steps.rows(rv);
        assertEquals(n, rows.size());
        return rows;
    }
}
