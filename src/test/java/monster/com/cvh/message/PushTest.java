/*
 * Sends the app push-service broadcasts and checks what it stores and what it opens. It stores the
 * registration id, sets the showComment and showPraise flags when pushes arrive, and starts a
 * screen from the application when a notification is opened. Comment and praise pushes carry a
 * comment_info object whose lv1_comment_id names the head comment, or 0 when there is none. opened
 * waits for the start, checks the started class and builds that screen from the intent.
 */
package monster.com.cvh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.CommentDetailsActivity;
import monster.com.cvh.activity.MessageNoticeActivity;
import monster.com.cvh.activity.ResumeTemplateShopActivity;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The action for a notification the user tapped; pushes as they arrive use
     * NOTIFICATION_RECEIVED instead.
     */
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** J28: push id, red-dot flags, and what opening each kind of notification shows. */
    @Test
    public void pushesStoreFlagsAndOpenScreens() {
        Drive.server();
        String me = Drive.login("13800000028");
        String other = Main.registerUser("13800000128", "secret1");
        int mine = Steps.comment(me, "article_id", 1, "我的看法");
        int reply = Steps.comment(other, "comment_id", mine, "说得对");
        Steps.call("POST", "make_praise", "token", other, "comment_id", mine);

        // The id from the registration broadcast is kept under pushId.
        Drive.app().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(Drive.app().getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a8b"));
        Drive.until(() -> "1a0018970a8b".equals(SPUtils.getString(Drive.app(), "pushId", "")));

        // A reply under my comment: the head comment is mine and the comment itself is the reply.
        String comment = "{\"type\":\"comment\",\"comment_info\":{\"lv1_comment_id\":" + mine + ",\"comment_id\":" + reply + "}}";
        // A praise of my top-level comment, so it has no head comment.
        String praise = "{\"type\":\"praise\",\"comment_info\":{\"lv1_comment_id\":0,\"comment_id\":" + mine + "}}";
        Steps.push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", comment);
        Steps.push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", praise);
        Drive.until(() -> SPUtils.getBoolean(Drive.app(), "showComment", false) && SPUtils.getBoolean(Drive.app(), "showPraise", false));

        Steps.push(OPENED, comment);
        CommentDetailsActivity details = opened(CommentDetailsActivity.class);
        Drive.until(() -> Drive.texts(details.getWindow().getDecorView()).containsAll(List.of("我的看法", "说得对")));
        // The flag is read with a default of true, so false means opening wrote it, not that it is
        // absent.
        assertFalse(SPUtils.getBoolean(Drive.app(), "showComment", true));

        Steps.push(OPENED, praise);
        CommentDetailsActivity praised = opened(CommentDetailsActivity.class);
        Drive.until(() -> Drive.texts(praised.getWindow().getDecorView()).contains("我的看法"));
        assertFalse(SPUtils.getBoolean(Drive.app(), "showPraise", true));

        // A comment on the article itself has no level-one comment: its own details open
        Steps.push(OPENED, "{\"type\":\"comment\",\"comment_info\":{\"lv1_comment_id\":0,\"comment_id\":" + mine + "}}");
        CommentDetailsActivity top = opened(CommentDetailsActivity.class);
        Drive.until(() -> Drive.texts(top.getWindow().getDecorView()).contains("我的看法"));

        // Once the head comment is gone, the same comment push only shows a toast and starts
        // nothing.
        Steps.call("DELETE", "delete_comment", "token", me, "comment_id", mine);
        Steps.push(OPENED, comment);
        Drive.until(() -> "此条评论已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(Drive.app()).peekNextStartedActivity());

        Steps.push(OPENED, "{\"type\":\"notice\"}");
        MessageNoticeActivity notices = opened(MessageNoticeActivity.class);
        // A notice push opens the message screen on its notice tab, page 1.
        assertEquals(1, ((ViewPager) notices.findViewById(R.id.vp_activity_message_notice)).getCurrentItem());
        Steps.push(OPENED, "{\"type\":\"article\"}");
        // An article push opens the same screen.
        opened(MessageNoticeActivity.class);
        Steps.push(OPENED, "{\"type\":\"template_release\"}");
        opened(ResumeTemplateShopActivity.class);
    }

    /** The screen the receiver started from the application, once the answer it waits for is in. */
    private static <T extends Activity> T opened(Class<T> type) {
        // The application's shadow records starts made from the application; taking the intent
        // clears it for the next call.
        Drive.until(() -> shadowOf(Drive.app()).peekNextStartedActivity() != null);
        Intent i = shadowOf(Drive.app()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
