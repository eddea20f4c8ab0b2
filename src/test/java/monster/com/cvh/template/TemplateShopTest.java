/*
 * Robolectric tests of the template shop, which each test opens by passing a notification-opened
 * intent to the push receiver. The shop list loads six templates, loads a seventh when scrolled
 * down, and on a later scroll shows the no-more-data toast. use opens a template's PhotoActivity
 * and taps use. That stores one database row per template, with its lock flag and a cover file,
 * and starts MainActivity again. The preview popup then lists the stored template first. Event
 * observers are cleared around every test because the singletons outlive each activity.
 */
package monster.com.cvh.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.PhotoActivity;
import monster.com.cvh.activity.ResumeTemplateShopActivity;
import monster.com.cvh.adapter.ResumeTemplatePreviewAdapter;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.receiver.MyReceiver;

/** J18 模板商店：列表、加载更多、大图页、使用模板后预览的模板弹窗 */
@RunWith(RobolectricTestRunner.class)
public class TemplateShopTest {

    @Before
    @After
    public void forgetScreens() {
        RefreshResumeTempleIdEvent.getInstance().deleteObservers();
        RefreshResumePreviewEvent.getInstance().deleteObservers();
        VisitorRefreshEvent.getInstance().deleteObservers();
    }

    @Test
    public void shopTemplateIsUsedAndShownInThePreview() {
        Drive.server();
        Drive.login("13800000005");
        // MainActivity is built before the shop so that it can later receive, through newIntent,
        // the intent that PhotoActivity starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ResumeTemplateShopActivity shop = openShop();
        RecyclerView list = shop.findViewById(R.id.rv_fragment_resume_shop);
        // The first page holds six items and a far scroll loads a seventh. Scrolling up and down
        // again triggers a load that finds nothing and raises the no-more-data toast.
        Drive.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        list.scrollBy(0, 10000);
        Drive.until(() -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        Drive.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Position 4 is the fifth shop item. Using it stores exactly one row, with resume id 5,
        // unlocked, and a non-empty cover file.
        PhotoActivity photo = use(shop, list, 4);
        List<ResumeInfoBean> rows = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getResumeId());
        assertFalse(rows.get(0).getIsLock());
        assertTrue(new File(rows.get(0).getFilePath()).length() > 0);

        Intent back = shadowOf(photo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the existing activity and the preview page is opened. The
        // popup then lists four templates, with the shop template first and its stored cover path,
        // and the preview loads template 5.
        main.newIntent(back);
        ((ViewPager) main.get().findViewById(R.id.viewpager_resume_fragment)).setCurrentItem(1);
        Drive.until(() -> popupTemplates().getData().size() == 4);
        assertEquals(5, popupTemplates().getData().get(0).getId());
        assertEquals(rows.get(0).getFilePath(), popupTemplates().getData().get(0).getPath());
        assertTrue(shadowOf((WebView) main.get().findViewById(R.id.webview_fragment_user_resume)).getLastLoadedUrl().contains("/templates/5?"));
    }

    @Test
    public void usingATemplateAgainKeepsOneRowAndItsLock() {
        Drive.server();
        Drive.login("13800000006");
        ResumeTemplateShopActivity shop = openShop();
        RecyclerView list = shop.findViewById(R.id.rv_fragment_resume_shop);
        Drive.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Using the same item twice still leaves one row, for template 4, and its lock flag stays
        // true.
        use(shop, list, 3);
        use(shop, list, 3);
        List<ResumeInfoBean> rows = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(4, rows.get(0).getResumeId());
        assertTrue(rows.get(0).getIsLock());
    }

    @Test
    public void pullingUpAfterAFailedFirstLoadLoadsTheList() {
        Drive.server();
        Drive.login("13800000007");
        // An empty body answers the first list request, so the first load fails with the network
        // toast.
        Main.answerNext("/get_resume_template_list", 200, "");
        ResumeTemplateShopActivity shop = openShop();
        Drive.until(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = shop.findViewById(R.id.rv_fragment_resume_shop);
        View refresh = shop.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag on the refresh layout from y 500 up to y 100 is a pull-up, and it loads the list
        // again with six items.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        Drive.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    /** 推送“新模板上线”被点开时，由接收器打开模板商店 */
    private static ResumeTemplateShopActivity openShop() {
        // The receiver is called directly with a notification-opened intent whose extra names the
        // template_release type. The activity it started is then built from the recorded intent.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"info\":{\"type\":\"template_release\"}}");
        new MyReceiver().onReceive(Drive.app(), opened);
        Intent shop = shadowOf(Drive.app()).getNextStartedActivity();
        return Robolectric.buildActivity(ResumeTemplateShopActivity.class, shop).setup().get();
    }

    /** 点开第 position 个模板的大图页，点“使用该模板”，等它回到主界面 */
    private static PhotoActivity use(ResumeTemplateShopActivity shop, RecyclerView list, int position) {
        // Scrolling to the position and waiting for its view holder makes sure the row is laid out
        // before the click. The helper returns once the photo page is finishing.
        list.scrollToPosition(position);
        Drive.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        PhotoActivity photo = Drive.next(shop, PhotoActivity.class);
        photo.findViewById(R.id.tv_activity_photo_use).performClick();
        Drive.until(photo::isFinishing);
        return photo;
    }

    private static ResumeTemplatePreviewAdapter popupTemplates() {
        // Returns the adapter of the latest popup's list, so tests read template data rather than
        // rows.
        RecyclerView rv = shadowOf(Drive.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_resume_popup_window);
        return (ResumeTemplatePreviewAdapter) rv.getAdapter();
    }
}
