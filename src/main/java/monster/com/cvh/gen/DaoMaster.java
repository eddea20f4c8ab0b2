/*
 * Entry point to the greenDAO schema: creates or drops the one RESUME_INFO_BEAN table through
 * ResumeInfoBeanDao, registers that DAO, and opens sessions. A raw database is wrapped as a
 * Database and passed with SCHEMA_VERSION to the superclass, and newSession hands the registered
 * DAO configs to a DaoSession. OpenHelper builds the table when the database file is first
 * created; DevOpenHelper answers any version change by dropping and rebuilding, which deletes all
 * stored rows.
 */
package monster.com.cvh.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库的主入口：建表、删表，创建{@link DaoSession}。
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the superclass and the open helpers; raising it makes existing databases go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建所有的表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ResumeInfoBeanDao.createTable(db, ifNotExists);
    }

    /** 删除所有的表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        ResumeInfoBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Adapts a platform SQLiteDatabase to greenDAO's Database interface before delegating.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration is what puts this DAO's config into daoConfigMap, which newSession passes
        // on.
        registerDaoClass(ResumeInfoBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope means loading the same row twice within one session yields the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 第一次打开数据库时建表
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false gives a plain CREATE TABLE, which would fail on an existing table; onCreate
            // runs only for a new database, so that case does not arise.
            createAllTables(db, false);
        }
    }

    /** 开发用：升级时删除所有的表再重建 */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row is lost; onCreate then rebuilds the empty table at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
