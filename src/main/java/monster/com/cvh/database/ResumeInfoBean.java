/*
 * Stores one template record through greenDAO: @Entity maps the class to a table and @Id marks the
 * primary key. The all-args constructor and the setters let the DAO fill every column.
 */
package monster.com.cvh.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的简历模板：模板id、是否加锁、封面图片路径
 */
@Entity
public class ResumeInfoBean {
    /**
     * id is a boxed Long so it can be null for a row not yet inserted. With autoincrement, the
     * database assigns the key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private int resumeId;
    private boolean isLock;
    private String filePath;

    public ResumeInfoBean(Long id, int resumeId, boolean isLock, String filePath) {
        this.id = id;
        this.resumeId = resumeId;
        this.isLock = isLock;
        this.filePath = filePath;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getResumeId() {
        return this.resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    /**
     * The boolean getter is getIsLock rather than isLock because it follows the field name isLock.
     */
    public boolean getIsLock() {
        return this.isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
