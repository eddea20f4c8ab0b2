package monster.com.cvh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.fragment.NewsFragment;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    @After
    public void tearDown() throws Exception {
        Steps.closeAll();
    }

    static RecyclerView comments(NewsDetailsActivity d) {
        return (RecyclerView) d.findViewById(R.id.news_detail_recyclerview);
    }

    /** Writes text in the bottom comment dialog that a click opened and presses 发布. */
    static void write(android.support.v4.app.FragmentActivity a, String text) {
        Drive.until(() -> a.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View v = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        ((EditText) v.findViewById(R.id.edt_dialog_comment_context)).setText(text);
        v.findViewById(R.id.btn_dialog_comment_confirm).performClick();
    }

    static void confirm(int button) {
        Drive.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Contents of the first page of comments the stand-in holds. */
    static List<String> serverTexts(String key, int id) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : Steps.api("GET", "get_comments", key, String.valueOf(id)).getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    static JsonObject serverComment(String key, int id, String content) {
        for (JsonElement e : Steps.api("GET", "get_comments", key, String.valueOf(id)).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) return e.getAsJsonObject();
        }
        return null;
    }

    /** J10: page URL with token, comments and load more, write (empty refused), delete own, collect, state back to the list. */
    @Test
    public void articleCommentsWriteDeleteCollect() {
        Drive.server();
        String other = Main.registerUser("13900000002", "secret1");
        for (int i = 1; i <= 21; i++) Steps.comment(other, "article_id", 1, "评论" + i);
        MainActivity main = Steps.open(MainActivity.class, Steps.signIn("13800000021"));
        String token = SPUtils.getString(main, "token", "");
        NewsFragment f = NewsListTest.home(main);
        Steps.row(NewsListTest.list(f), "应届生简历怎么写才能脱颖而出").performClick();
        Intent opened = shadowOf(main).peekNextStartedActivity();
        NewsDetailsActivity d = Steps.next(main, NewsDetailsActivity.class);
        RecyclerView rv = comments(d);
        Steps.until(() -> rv.getAdapter() != null && d.findViewById(R.id.news_webview) != null);
        WebView page = (WebView) d.findViewById(R.id.news_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/articles/1?token=" + token));
        assertEquals("全部评论(21)", Steps.text(d, R.id.item_head_comment_num));
        assertFalse(Drive.texts(rv).contains("评论1"));
        Steps.toEnd(rv);
        Drive.until(() -> NewsListTest.shownAtEnd(rv).contains("评论1"));

        d.findViewById(R.id.tv_comment).performClick();
        write(d, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        write(d, "写得真好");
        Steps.until(() -> "全部评论(22)".equals(Steps.text(d, R.id.item_head_comment_num)));
        assertEquals("写得真好", serverTexts("article_id", 1).get(0));
        View mine = Steps.row(rv, "写得真好");
        assertEquals(View.GONE, mine.findViewById(R.id.ll_item_news_details).getVisibility());
        assertEquals(View.GONE, Steps.row(rv, "评论21").findViewById(R.id.tv_item_comment_delete).getVisibility());
        mine.findViewById(R.id.tv_item_comment_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        Drive.until(() -> ShadowToast.showedToast("删除成功"));
        assertFalse(Steps.texts(rv).contains("写得真好"));
        assertFalse(serverTexts("article_id", 1).contains("写得真好"));

        ImageView star = (ImageView) d.findViewById(R.id.iv_news_detail_collection);
        star.performClick();
        Drive.until(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals(R.mipmap.information_biglike_blue, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(1, Steps.api("GET", "get_collections", "token", token).getAsJsonArray("data").size());
        star.performClick();
        Drive.until(() -> ShadowToast.showedToast("取消收藏成功"));
        assertEquals(0, Steps.api("GET", "get_collections", "token", token).getAsJsonArray("data").size());
        star.performClick();
        Drive.until(() -> ShadowToast.shownToastCount() > 0 && Steps.api("GET", "get_collections", "token", token)
                .getAsJsonArray("data").size() == 1);

        d.findViewById(R.id.iv_news_details_title_back).performClick();
        assertTrue(d.isFinishing());
        shadowOf(main).receiveResult(opened, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        Steps.later(2100);
        Drive.until(() -> "1".equals(NewsListTest.collects(NewsListTest.list(f), "应届生简历怎么写才能脱颖而出")));
    }

    /** The banner keeps an article's collect state when its page is left untouched. */
    @Test
    public void bannerKeepsCollectState() {
        Drive.server();
        MainActivity main = Steps.open(MainActivity.class, Steps.signIn("13800000022"));
        NewsFragment f = NewsListTest.home(main);

        NewsDetailsActivity d = fromBanner(main, f, false);
        d.findViewById(R.id.iv_news_detail_collection).performClick();
        Drive.until(() -> ShadowToast.showedToast("收藏成功"));
        leave(main, d);
        leave(main, fromBanner(main, f, true));
        leave(main, fromBanner(main, f, true));
    }

    private static NewsDetailsActivity fromBanner(MainActivity main, NewsFragment f, boolean collected) {
        android.support.v4.view.ViewPager vp = NewsListTest.banner(f);
        vp.setCurrentItem(0, false);
        Steps.later(20);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) vp.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("id", -1));
        assertEquals(collected, intent.getBooleanExtra("isCollect", !collected));
        NewsDetailsActivity d = Steps.next(main, NewsDetailsActivity.class);
        Steps.until(() -> comments(d).getAdapter() != null);
        int icon = collected ? R.mipmap.information_biglike_blue : R.mipmap.information_biglike;
        ImageView star = (ImageView) d.findViewById(R.id.iv_news_detail_collection);
        assertEquals(icon, shadowOf(star.getDrawable()).getCreatedFromResId());
        return d;
    }

    private static void leave(MainActivity main, NewsDetailsActivity d) {
        Intent request = d.getIntent();
        d.findViewById(R.id.iv_news_details_title_back).performClick();
        shadowOf(main).receiveResult(request, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        Steps.later(20);
    }
}
