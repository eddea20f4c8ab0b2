/*
 * Owns the app's database session. A lazily created singleton opens resume_info.db when
 * initGreenDAO runs, then gives callers that one DaoSession.
 */
package monster.com.cvh.database;

import android.content.Context;

import monster.com.cvh.gen.DaoMaster;
import monster.com.cvh.gen.DaoSession;

public class GreenDAOManager {

    private static final String TAG = "GreenDAOManager";

    private GreenDAOManager() {
    }

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    public static GreenDAOManager getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        /**
         * The holder class loads only on the first getInstance call, so creation is lazy and
         * thread-safe without locking.
         */
        private static GreenDAOManager mInstance = new GreenDAOManager();
    }


    /**
     * 初始化数据库
     *
     * @param context
     */
    public void initGreenDAO(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "resume_info.db", null);
        mDaoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();

    }

    /**
     * 获取DAOSession
     *
     * @return
     */
    public DaoSession getmDaoSession() {
        // Returns null until initGreenDAO has been called.
        return mDaoSession;
    }


}
