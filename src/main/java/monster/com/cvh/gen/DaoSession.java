/*
 * Ties the greenDAO session to the single resume entity DAO. The constructor takes that DAO's
 * configuration from the shared map and clones it. It sets up an identity cache of the requested
 * type, builds the DAO and registers it under the entity class. Generic session operations on
 * ResumeInfoBean objects are then routed to that DAO.
 */
package monster.com.cvh.gen;

import java.util.Map;

import monster.com.cvh.database.ResumeInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 直接访问所有的生成的实体DAO。
 */
public class DaoSession extends AbstractDaoSession {

    /** 实体{@link ResumeInfoBean}的配置. */
    private final DaoConfig resumeInfoBeanDaoConfig;

    /**
     * 实体{@link ResumeInfoBean}的DAO.
     */
    private final ResumeInfoBeanDao resumeInfoBeanDao;

    /**
     * 数据库表的构造函数，即该您想访问的DAO
     *
     * @param db        数据库
     * @param type      缓存的类型
     * @param daoConfigMap 配置列表{@link #resumeInfoBeanDaoConfig}
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends
            AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, so caches are not shared with other
        // sessions built from the same map; a map without this DAO's entry throws here.
        resumeInfoBeanDaoConfig = daoConfigMap.get(ResumeInfoBeanDao.class).clone();
        resumeInfoBeanDaoConfig.initIdentityScope(type);

        resumeInfoBeanDao = new ResumeInfoBeanDao(resumeInfoBeanDaoConfig, this);

        // Registration maps the entity class to this DAO, which is what the inherited generic
        // insert, update and load calls look up.
        registerDao(ResumeInfoBean.class, resumeInfoBeanDao);
    }

    /**
     * 清除缓存表
     */
    public void clear() {
        // Empties only the identity cache of cloned entities; rows in the database are untouched.
        resumeInfoBeanDaoConfig.clearIdentityScope();
    }

    /**
     * 返回操作{@link ResumeInfoBeanDao}实例，相当于接口操作
     * @return 返回该实例
     */
    public ResumeInfoBeanDao getResumeInfoBeanDao() {
        return resumeInfoBeanDao;
    }

}
