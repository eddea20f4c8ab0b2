package monster.com.cvh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.fragment.HomeFragment;
import monster.com.cvh.fragment.MyFragment;
import monster.com.cvh.fragment.ResumeFragment;
import monster.com.cvh.gen.ResumeInfoBeanDao;
import monster.com.cvh.receiver.MyReceiver;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @After
    public void tearDown() throws Exception {
        Steps.closeAll();
    }

    private static ResumeInfoBeanDao dao() {
        return GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
    }

    /** J8: tabs keep their fragments, back asks first, a logged-in start reports the push id and stays locked. */
    @Test
    public void tabsBackPushIdAndUnlock() {
        Drive.server();
        Intent reg = new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "push-77");
        new MyReceiver().onReceive(Drive.app(), reg);
        dao().insert(new ResumeInfoBean(null, 3, false, "/cover3.png"));
        SPUtils.putBoolean(Drive.app(), "sp_unlock_resume", true);

        MainActivity main = Steps.open(MainActivity.class, Steps.signIn("13800000001"));
        Drive.until(() -> "push-77".equals(Main.pushId("13800000001")) && !SPUtils.getBoolean(main, "sp_unlock_resume", true));
        GreenDAOManager.getInstance().getmDaoSession().clear();
        assertTrue(dao().queryBuilder().list().get(0).getIsLock());

        ResumeFragment resume = Steps.fragment(main, ResumeFragment.class, 0);
        assertTrue(resume.isVisible());
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> Steps.fragment(main, HomeFragment.class, 0) != null);
        HomeFragment home = Steps.fragment(main, HomeFragment.class, 0);
        assertTrue(home.isVisible() && resume.isHidden());
        assertEquals(Color.rgb(62, 200, 209), ((TextView) main.findViewById(R.id.tv_main_bottom_home)).getCurrentTextColor());
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        Drive.until(() -> Steps.fragment(main, MyFragment.class, 0) != null);
        assertTrue(home.isHidden() && Steps.fragment(main, MyFragment.class, 0).isVisible());
        main.findViewById(R.id.ll_main_botttom_resume).performClick();
        Drive.until(resume::isVisible);
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(home::isVisible);
        assertSame(resume, Steps.fragment(main, ResumeFragment.class, 0));
        assertNull(Steps.fragment(main, HomeFragment.class, 1));

        back(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Drive.until(() -> true);
        assertFalse(main.isFinishing());
        AlertDialog exit = back(main);
        assertEquals("温馨提醒", ((TextView) exit.findViewById(R.id.alertTitle)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(main::isFinishing);
    }

    private static AlertDialog back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("确定要退出应用吗？"));
        return d;
    }

    /** The unlock answer follows the purchase: paid unlocks the stored templates; a visitor reports nothing. */
    @Test
    public void unlockFollowsPurchaseAndVisitorReportsNothing() {
        Drive.server();
        dao().insert(new ResumeInfoBean(null, 3, true, "/cover3.png"));
        Intent start = Steps.signIn("13800000002");
        Main.markPaid("13800000002");
        MainActivity main = Steps.open(MainActivity.class, start);
        Drive.until(() -> SPUtils.getBoolean(main, "sp_unlock_resume", false));
        GreenDAOManager.getInstance().getmDaoSession().clear();
        assertFalse(dao().queryBuilder().list().get(0).getIsLock());

        SPUtils.removeBykey(main, "token");
        SPUtils.putString(main, "pushId", "push-9");
        SPUtils.putBoolean(main, "sp_unlock_resume", false);
        Steps.open(MainActivity.class, new Intent());
        Steps.later(500);
        assertNull(Main.pushId("13800000002"));
        assertFalse(SPUtils.getBoolean(main, "sp_unlock_resume", false));
        List<ResumeInfoBean> rows = dao().queryBuilder().list();
        assertFalse(rows.get(0).getIsLock());
    }
}
