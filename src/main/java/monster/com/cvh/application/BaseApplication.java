/*
 * Starts the app through the Tinker loader, with every patch type enabled and the delegate and
 * loader classes named by string.
 */
package monster.com.cvh.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class BaseApplication extends TinkerApplication {
    public BaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "monster.com.cvh.application.TinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
