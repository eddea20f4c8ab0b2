package monster.com.cvh.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;

/** Shared steps of the message/notice/feedback tests: other users act on the backend stand-in over HTTP. */
final class Steps {

    private Steps() {
    }

    /** Calls the stand-in as another client would; kv are form fields. */
    static JsonObject call(String method, String path, Object... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            // GET and DELETE send the fields in the query. Other methods send them as a form body.
            boolean query = method.equals("GET") || method.equals("DELETE");
            // The base address comes from the system property cvh.api.
            URL url = new URL(System.getProperty("cvh.api") + "/" + path + (query ? "?" + form : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            if (!query) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // The "\\A" delimiter reads the whole body as one token. A non-2xx status makes
            // getInputStream throw, and an empty body makes next throw, so both fail the test.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.next()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Wrapping in AssertionError fails the calling test and keeps the cause.
            throw new AssertionError(e);
        }
    }

    /** Comment on an article (article_id) or reply (comment_id); returns the new comment's id. */
    static int comment(String token, String target, int id, String content) {
        // The new id is read from data.comment_id in the answer.
        return call("POST", "create_comment", "token", token, target, id, "content", content)
                .getAsJsonObject("data").get("comment_id").getAsInt();
    }

    /** A push as the push service hands it to the app; info is the "info" object of its extras. */
    static void push(String action, String info) {
        // setPackage sends the broadcast only to this app's receivers. The info object is wrapped
        // under "info" in the extras.
        Drive.app().sendBroadcast(new Intent(action).setPackage(Drive.app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"info\":" + info + "}"));
    }

    /** Lets the main looper run for the given time (delayed posts, frames). */
    static void wait(int millis) {
        // Moves the looper clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user's own main screen on the "mine" tab. */
    static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        // Waits until the "mine" tab has been drawn.
        Drive.until(() -> main.findViewById(R.id.rl_fragment_my_message_notice).isShown());
        return main;
    }

    /** A finger drag on the view: up=true pulls up (load more), false pulls down (refresh). */
    static void drag(View v, boolean up) {
        long t = SystemClock.uptimeMillis();
        // Pulling up moves the finger from y 400 to 100, and pulling down from 100 to 400, at x
        // 50.
        float from = up ? 400 : 100, to = up ? 100 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // A move halfway and 50 ms steps give the view a drag to track, not a jump.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Texts of every row the list holds, joined by "|", without the "刚刚"/"n分钟前" times that age as the test runs. */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<String> texts = Drive.texts(row(rv, i));
            // Matches "刚刚" or a number followed by one or two non-digits and "前", such as "5分钟前".
            texts.removeIf(t -> t.matches("刚刚|\\d+\\D{1,2}前"));
            out.add(String.join("|", texts));
        }
        return out;
    }

    /** The laid-out view of row i, scrolled into sight. */
    static View row(RecyclerView rv, int i) {
        // Only rows on screen have a view holder, so the row is scrolled into view and given a
        // frame first.
        rv.scrollToPosition(i);
        wait(50);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
