/*
 * Checks under Robolectric that the test application is BaseApplication and that
 * TinkerApplicationLike hands out that same instance. It then inserts, updates and reads back one
 * row through the greenDAO session, checking that all three stored fields survive the round trip.
 */
package monster.com.cvh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import monster.com.cvh.application.BaseApplication;
import monster.com.cvh.application.TinkerApplicationLike;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.gen.ResumeInfoBeanDao;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationCreatesLikeAndDatabase() {
        // assertSame on the class demands exactly BaseApplication, not a subclass.
        assertSame(BaseApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), TinkerApplicationLike.getContext());

        ResumeInfoBeanDao dao = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
        // A null id lets greenDAO assign one; the other arguments are resumeId, lock flag and file
        // path, as the reads below show.
        dao.insert(new ResumeInfoBean(null, 7, true, "/cover7.png"));
        List<ResumeInfoBean> rows = dao.queryBuilder().list();
        // Expects exactly one row, so the database must start empty for each test.
        assertEquals(1, rows.size());
        rows.get(0).setIsLock(false);
        dao.update(rows.get(0));
        // Clearing the session empties its cache of loaded entities, so the next query reads the
        // row from the database instead of returning the object already changed in memory.
        GreenDAOManager.getInstance().getmDaoSession().clear();
        ResumeInfoBean back = dao.queryBuilder().list().get(0);
        assertEquals(7, back.getResumeId());
        assertFalse(back.getIsLock());
        assertEquals("/cover7.png", back.getFilePath());
    }
}
