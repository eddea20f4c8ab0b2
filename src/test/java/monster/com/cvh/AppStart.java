package monster.com.cvh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher activity under Robolectric with the backend
 * stand-in started, prints the texts on the screen and writes target/start.png.
 * Not a test of its own (surefire skips the name); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Opens the launcher activity, prints the visible texts and saves a picture of the screen.
     */
    @Test
    public void start() throws Exception {
        // Resets shared statics and starts the backend before the activity sends its first
        // request.
        System.out.println("backend stand-in: " + Drive.server());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Drive.app().getPackageName());
        // The launcher is resolved from the manifest, so the entry activity is not named here.
        ResolveInfo launcher = Drive.app().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // A condition that already holds still idles the main looper once, which runs the startup
        // work the activity posted.
        Drive.until(() -> true);
        View v = activity.getWindow().getDecorView();
        System.out.println("screen " + type.getSimpleName() + ": " + Drive.texts(v));
        // The decor view must have a nonzero size; createBitmap throws IllegalArgumentException
        // for 0 width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The target directory must already exist.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: target/start.png");
    }
}
