package monster.com.cvh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.lzy.okgo.OkGo;

import butterknife.internal.DebouncingOnClickListener;
import cvh.server.Main;
import monster.com.cvh.util.SPUtils;

/** Drives the app under Robolectric against the backend stand-in started in-process. */
public final class Drive {

    /**
     * Only static helpers.
     */
    private Drive() {
    }

    /**
     * Fresh backend state; cvh.api points at it. Also undoes what one test leaves in the sandbox's
     * statics for the next: ButterKnife's debounce flag (turned back on by a main-looper task that
     * Robolectric drops between tests), FileProvider's cached roots (each test has its own data dir) and
     * the requests still on their way to screens of the test before.
     */
    public static String server() {
        // All resets happen before Main.start. If a library renames one of these fields, every
        // test fails here with AssertionError.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // True lets the next click through; a stale false would swallow it.
            enabled.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // Cancels the previous test's requests so their answers cannot reach this test's
            // screens.
            OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Main.start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idles the main looper until the condition holds, while answers arrive from the stand-in. A
     * condition that throws (a view not there yet) counts as not holding.
     */
    public static void until(Callable<Boolean> condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Reset each round, so a timeout reports only the latest failure.
            Exception last = null;
            try {
                if (Boolean.TRUE.equals(condition.call())) break;
            } catch (Exception e) {
                last = e;
            }
            // Checked after the condition, so a condition that holds right at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting", last);
            // Runs posted main-thread work. The sleep gives the backend's threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the successful step queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user on the stand-in and stores the login keys as LoginFragment does. */
    public static String login(String phone) {
        String token = Main.registerUser(phone, "secret1");
        SPUtils.putString(app(), "token", token);
        // 用户 plus the last four digits: 13800000001 gives 用户0001. A phone shorter than four
        // characters throws.
        SPUtils.putString(app(), "userName", "用户" + phone.substring(phone.length() - 4));
        return token;
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the most recently started intent is checked. Null, or another class, fails.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the TextViews shown under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view's whole subtree is skipped. Texts come out in depth-first order.
        if (!v.isShown()) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
