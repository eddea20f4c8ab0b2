/*
 * Sets the status bar color and switches its icons and text to the dark style, on API levels that
 * allow it.
 */
package monster.com.cvh.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色，并使状态栏文字、图标为深色
     */
    public static void setStatusBarLightMode(Activity activity, @ColorInt int color) {
        // Below Lollipop the method does nothing, because setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status flag would override the color, so it is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without this flag the window does not draw the bar background, and the color set
            // next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark icons exist only from API 23; on 21 and 22 the color is set but the icons
                // stay light. This call replaces all other system UI visibility flags on the decor
                // view.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
