/*
 * Holds the real start-up work that runs under the Tinker hot-patch loader. The constructor only
 * forwards the loader's flags and timestamps to DefaultApplicationLike. onCreate then sets up the
 * libraries and keeps the application context in a static field, which getContext hands to code
 * that has no Context of its own.
 */
package monster.com.cvh.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.zxy.tiny.Tiny;

import monster.com.cvh.database.GreenDAOManager;

/**
 * BaseApplication 通过反射创建的真正的 Application 逻辑
 */
public class TinkerApplicationLike extends DefaultApplicationLike {

    private static Context mContext;

    public TinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The Tinker base class finishes its own setup first, before any library touches the
        // application.
        super.onCreate();
        // Stored before any set-up call, so getContext already returns the context while those
        // calls run.
        mContext = getApplication();
        GreenDAOManager.getInstance().initGreenDAO(mContext);
        OkGo.init(getApplication());
        Tiny.getInstance().init(getApplication());
    }

    /**
     * Returns null until onCreate has run, because the static field starts at its default.
     */
    public static Context getContext() {
        return mContext;
    }
}
