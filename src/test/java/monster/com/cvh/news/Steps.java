package monster.com.cvh.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps shared by the news tests: sign-in through the login screen, drags, the stand-in's HTTP API. */
final class Steps {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Steps() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        Drive.until(() -> true);
        return c.get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return open(type, intent);
    }

    /** The screen comes back to the front (onRestart). */
    static void restart(Activity a) {
        for (ActivityController<?> c : OPEN) if (c.get() == a) c.pause().stop().restart().resume();
        Drive.until(() -> true);
    }

    /** Destroys the screens a test opened and drops their EventBus subscriptions. */
    static void closeAll() throws Exception {
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Registers the phone on the stand-in and logs in on the login screen; returns the intent it starts. */
    static Intent signIn(String phone) {
        Main.registerUser(phone, "secret1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_activity_login_password)).setText("secret1");
        login.findViewById(R.id.tv_activity_login_loging).performClick();
        Drive.until(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Lets the clock run on (delayed posts, frames). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drag over the view by dy pixels (down > 0). */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        later(10);
    }

    /** Flings the list to its end. */
    static void toEnd(RecyclerView rv) {
        later(50);
        rv.scrollBy(0, 100000);
        later(10);
    }

    /** The row view holding the given text, laid out in the list (scrolls to it); null if none. */
    static View find(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            later(20);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && Drive.texts(h.itemView).contains(text)) return h.itemView;
        }
        return null;
    }

    static View row(RecyclerView rv, String text) {
        View v = find(rv, text);
        if (v == null) throw new AssertionError("no row with " + text + " in " + texts(rv));
        return v;
    }

    /** Waits like Drive.until while the clock runs on, so that screens lay out. */
    static void until(Callable<Boolean> condition) {
        Drive.until(() -> {
            later(16);
            return condition.call();
        });
    }

    static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            later(20);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null) out.addAll(Drive.texts(h.itemView));
        }
        return out;
    }

    static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Whether the row holding rowText also shows text. */
    static boolean has(RecyclerView rv, String rowText, String text) {
        View v = find(rv, rowText);
        return v != null && Drive.texts(v).contains(text);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type, int index) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n++ == index) return (F) f;
        }
        return null;
    }

    /** A call to the stand-in as another client would make it: method, path, then key/value pairs. */
    static JsonObject api(String method, String path, String... kv) {
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty("cvh.api") + "/" + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            if (method.equals("GET") || method.equals("DELETE")) url.addQueryParameter(kv[i], kv[i + 1]);
            else form.add(kv[i], kv[i + 1]);
        }
        Request.Builder r = new Request.Builder().url(url.build());
        r.method(method, method.equals("GET") || method.equals("DELETE") ? null : form.build());
        try (okhttp3.Response res = new OkHttpClient().newCall(r.build()).execute()) {
            return new JsonParser().parse(res.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int comment(String token, String key, int id, String content) {
        return api("POST", "create_comment", "token", token, key, String.valueOf(id), "content", content)
                .getAsJsonObject("data").get("comment_id").getAsInt();
    }
}
