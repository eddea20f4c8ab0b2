/*
 * Maps ResumeInfoBean objects to rows of RESUME_INFO_BEAN for greenDAO. Properties fixes the
 * column order 0 to 3 as _id, RESUME_ID, IS_LOCK, FILE_PATH, and createTable, bindValues and
 * readEntity all rely on that same order, so a column change must update all of them together. The
 * lock flag is stored as 0 or 1, and a null id or path is left unbound so the column gets NULL.
 */
package monster.com.cvh.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import monster.com.cvh.database.ResumeInfoBean;

/**
 * 表 "RESUME_INFO_BEAN" 的DAO。
 */
public class ResumeInfoBeanDao extends AbstractDao<ResumeInfoBean, Long> {

    public static final String TABLENAME = "RESUME_INFO_BEAN";

    /**
     * 实体的属性，对应表的列
     */
    public static class Properties {
        /**
         * The first argument is the column's position, used as the offset in readEntity; true
         * marks the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResumeId = new Property(1, int.class, "resumeId", false, "RESUME_ID");
        public final static Property IsLock = new Property(2, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
    }

    public ResumeInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 建表 */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESUME_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"RESUME_ID\" INTEGER NOT NULL ," +
                "\"IS_LOCK\" INTEGER NOT NULL ," +
                "\"FILE_PATH\" TEXT);");
    }

    /** 删表 */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESUME_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResumeInfoBean entity) {
        // Statements are reused between entities, so clearing stops an old id or path from staying
        // bound when the new entity has null there.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite inserts NULL and AUTOINCREMENT assigns the next
        // key.
        if (id != null) {
            // Bind positions are 1-based, one more than the property ordinal: id ordinal 0 goes to
            // slot 1.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getResumeId());
        // true is stored as 1, false as 0, matching the INTEGER NOT NULL column.
        stmt.bindLong(3, entity.getIsLock() ? 1L : 0L);
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResumeInfoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getResumeId());
        stmt.bindLong(3, entity.getIsLock() ? 1L : 0L);
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; with offset 0, _id
        // is column 0 and FILE_PATH column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ResumeInfoBean readEntity(Cursor cursor, int offset) {
        return new ResumeInfoBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getShort(offset + 2) != 0,
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, ResumeInfoBean entity, int offset) {
        // Refreshes an existing object in place instead of building a new one, using the same
        // offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResumeId(cursor.getInt(offset + 1));
        entity.setIsLock(cursor.getShort(offset + 2) != 0);
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ResumeInfoBean entity, long rowId) {
        // Copies the new row id into the entity; with an AUTOINCREMENT integer primary key, _id is
        // that row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResumeInfoBean entity) {
        // Null-safe for a null entity, unlike hasKey below, which requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ResumeInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
