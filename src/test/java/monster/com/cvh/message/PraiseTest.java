/*
 * Another user praises one top-level comment and one reply of mine on the server. The test then
 * checks the praise list and where each row leads. The top-level comment, praised last, is listed
 * first.
 */
package monster.com.cvh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.CommentDetailsActivity;
import monster.com.cvh.activity.PraiseActivity;

@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

    /** J27: the praises received; a praised comment opens its details, a praised reply its head comment. */
    @Test
    public void praisesListedAndOpened() {
        Drive.server();
        String me = Drive.login("13800000027");
        String other = Main.registerUser("13800000127", "secret1");
        int mine = Steps.comment(me, "article_id", 1, "写得真好");
        int theirs = Steps.comment(other, "article_id", 7, "动词很有用");
        // A reply of mine under the other user's comment on article 7.
        int reply = Steps.comment(me, "comment_id", theirs, "同意");
        Steps.call("POST", "make_praise", "token", other, "comment_id", reply);
        Steps.call("POST", "make_praise", "token", other, "comment_id", mine);

        PraiseActivity a = Robolectric.buildActivity(PraiseActivity.class,
                new Intent(Drive.app(), PraiseActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_activity_praise);
        Drive.until(() -> rv.getAdapter().getItemCount() == 2);
        List<String> rows = Steps.rows(rv);
        assertEquals("1人赞了你|用户0027:写得真好|来至:应届生简历怎么写才能脱颖而出", rows.get(0));
        assertTrue(rows.get(1).startsWith("1人赞了你|用户0027:同意|来至:"));

        // A praised top-level comment opens its own details.
        Steps.row(rv, 0).findViewById(R.id.tv_item_praise_content).performClick();
        Drive.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        CommentDetailsActivity d = Drive.next(a, CommentDetailsActivity.class);
        assertEquals(mine, d.getIntent().getIntExtra("id", 0));
        Drive.until(() -> Drive.texts(d.getWindow().getDecorView()).contains("写得真好"));

        // A praised reply opens its head comment: the intent carries that comment's id and text,
        // not the reply's.
        Steps.row(rv, 1).findViewById(R.id.tv_item_praise_content).performClick();
        Drive.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent head = shadowOf(a).getNextStartedActivity();
        assertEquals(theirs, head.getIntExtra("id", 0));
        assertEquals("动词很有用", head.getStringExtra("content"));
    }
}
