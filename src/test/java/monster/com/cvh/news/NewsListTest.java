package monster.com.cvh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.fragment.NewsFragment;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @After
    public void tearDown() throws Exception {
        Steps.closeAll();
    }

    static RecyclerView list(NewsFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerview_fragment_news);
    }

    static ViewPager banner(NewsFragment f) {
        return (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.banner_fragment_news)).getChildAt(0);
    }

    static NewsFragment news(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getArguments().getInt("type") == type) return (NewsFragment) f;
        }
        return null;
    }

    /** Opens the home tab and waits for the first news page of 攻略 (banner + 5 rows). */
    static NewsFragment home(MainActivity main) {
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> news(main, 1) != null);
        NewsFragment f = news(main, 1);
        Drive.until(() -> list(f).getAdapter().getItemCount() == 6 && banner(f).getAdapter() != null);
        return f;
    }

    /** J9: 攻略/干货/活动 lists with the user's collect state, banner, pull to refresh, load more. */
    @Test
    public void newsTabsListBannerRefreshLoadMore() {
        Drive.server();
        String other = Main.registerUser("13900000001", "secret1");
        MainActivity main = Steps.open(MainActivity.class, Steps.signIn("13800000011"));
        Steps.api("POST", "collect_article", "token", SPUtils.getString(main, "token", ""), "article_id", "2");
        NewsFragment f = home(main);
        RecyclerView rv = list(f);
        assertEquals(3, banner(f).getAdapter().getCount());
        View row = Steps.row(rv, "面试前一晚要准备的五件事");
        assertEquals("1", collects(rv, "面试前一晚要准备的五件事"));
        ImageView like = (ImageView) row.findViewById(R.id.iv_item_news_collection);
        assertEquals(R.mipmap.information_like_blue, shadowOf(like.getDrawable()).getCreatedFromResId());

        Steps.api("POST", "collect_article", "token", other, "article_id", "3");
        rv.scrollToPosition(0);
        Steps.later(50);
        Steps.drag(f.getView(), 300);
        Steps.later(2100);
        Drive.until(() -> "1".equals(collects(rv, "群面中如何做一个不抢戏的好角色")));
        assertEquals(6, rv.getAdapter().getItemCount());

        Steps.toEnd(rv);
        Steps.later(2100);
        Drive.until(() -> rv.getAdapter().getItemCount() == 7);
        assertTrue(shownAtEnd(rv).contains("谈薪资时应该注意什么"));
        Steps.drag(f.getView(), -300);
        Steps.later(2100);
        Drive.until(() -> ShadowToast.showedToast("已无更多数据"));
        assertEquals(7, rv.getAdapter().getItemCount());

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tb_fragment_home);
        assertEquals("干货", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(2).performClick();
        Drive.until(() -> news(main, 3) != null && list(news(main, 3)).getAdapter().getItemCount() > 1);
        NewsFragment activity = news(main, 3);
        assertTrue(activity.getUserVisibleHint());
        assertTrue(Steps.texts(list(activity)).contains("春季校园招聘会本周六开幕"));
        tabs.getChildAt(1).performClick();
        Steps.later(50);
        assertTrue(Steps.texts(list(news(main, 2))).contains("简历中的动词清单"));
    }

    /** The collect count a news row shows, "" while the row is not there. */
    static String collects(RecyclerView rv, String title) {
        View row = Steps.find(rv, title);
        return row == null ? "" : ((TextView) row.findViewById(R.id.item_news_collection)).getText().toString();
    }

    static List<String> shownAtEnd(RecyclerView rv) {
        rv.scrollBy(0, 100000);
        Steps.later(20);
        return Drive.texts(rv);
    }

    /** Without a network the news tab asks to open the settings and says so in the empty list. */
    @Test
    public void noNetworkAsksForSettings() {
        Drive.server();
        Main.stop();
        ConnectivityManager cm = (ConnectivityManager) Drive.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Steps.open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络连接不可用,是否进行设置?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        RecyclerView rv = list(news(main, 1));
        Steps.later(50);
        assertTrue(Drive.texts(rv).contains("暂无网络，请联网...."));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
