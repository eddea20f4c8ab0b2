/*
 * Drives the app's launcher entry under Robolectric: the guide pager with its page dots and enter
 * button, the storage-permission request on entering, and a returning user who skips the guide.
 * Each test builds GuideActivity from the shared launcher intent, so setUp must first bind that
 * intent to the app package. The stored IS_FIRST_IN flag links the cases: entering writes it
 * false, a denied permission leaves it at its default, and presetting it false makes the guide
 * move on without any click.
 */
package monster.com.cvh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;

import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.GuideActivity;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.util.SPUtils;

/** J1: the launcher guide, its pages and dots, entering with the storage permission, a returning user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared MAIN/LAUNCHER intent; it has no package until setUp sets one, and it is used both to
     * resolve the launcher activity and to start the guide.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() {
        Drive.server();
        // Binding the package means resolveActivity only considers this app's launcher entry.
        launcher.setPackage(Drive.app().getPackageName());
    }

    @Test
    public void guidePagesDotsAndEnter() {
        // The guide must be the activity the launcher resolves to, or the test would check a
        // screen users never start on.
        assertEquals(GuideActivity.class.getName(),
                Drive.app().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_activity_welcome_guide);
        LinearLayout dots = guide.findViewById(R.id.ll_dots_layout);
        View enter = guide.findViewById(R.id.tv_guide_emjoy);
        assertEquals(3, pager.getAdapter().getCount());
        assertDot(dots, 0);
        assertFalse(enter.isShown());
        // Three pages: the lit dot follows the page, and only on the last page (index 2) are the
        // dots hidden and the enter button shown; stepping back to page 1 restores both.
        pager.setCurrentItem(1);
        assertDot(dots, 1);
        pager.setCurrentItem(2);
        assertDot(dots, 2);
        assertFalse(dots.isShown());
        assertTrue(enter.isShown());
        pager.setCurrentItem(1);
        assertDot(dots, 1);
        assertTrue(dots.isShown());
        assertFalse(enter.isShown());
        pager.setCurrentItem(2);

        // Granting storage before the click lets entering go straight on instead of opening the
        // permission screen that the next test covers.
        shadowOf(Drive.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        enter.performClick();
        Drive.until(guide::isFinishing);
        // The flag is read with default true, so false proves that entering wrote it.
        assertFalse(SPUtils.getBoolean(guide, "IS_FIRST_IN", true));
        LoginActivity login = Drive.next(guide, LoginActivity.class);
        assertTrue(Drive.texts(login.getWindow().getDecorView()).contains("暂不登录，先随便看看"));
    }

    @Test
    public void enterAsksForStorageAndStaysWhenDenied() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        guide.findViewById(R.id.tv_guide_emjoy).performClick();
        // Without a grant the click must start the permission activity; its intent is then
        // replayed through a real PermissionActivity so the request can be answered.
        Drive.until(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent asking = shadowOf(guide).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asking.getComponent().getClassName());
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, asking).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Denies the single requested permission; the one-second idle lets the denial reach the
        // guide and its toast appear.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(guide.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        assertTrue(SPUtils.getBoolean(guide, "IS_FIRST_IN", true));
    }

    @Test
    public void returningUserGoesPastTheGuide() {
        // With the flag preset and storage granted nothing is left to ask, so the guide must
        // finish on its own.
        SPUtils.putBoolean(Drive.app(), "IS_FIRST_IN", false);
        shadowOf(Drive.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        Drive.until(guide::isFinishing);
        Drive.next(guide, LoginActivity.class);
    }

    /** Only the dot of the shown page is lit. */
    private static void assertDot(LinearLayout dots, int page) {
        // Each dot's enabled state must equal whether its index is the page, e.g. with three dots
        // on page 1 only child 1 is enabled.
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i + " on page " + page, i == page, dots.getChildAt(i).isEnabled());
        }
    }
}
