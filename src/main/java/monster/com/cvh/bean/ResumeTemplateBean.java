/*
 * Describes one template: its id, lock flag and path are set once in the constructor and then only
 * read.
 */
package monster.com.cvh.bean;

/**
 * 模板选择弹窗中的一个模板
 */
public class ResumeTemplateBean {

    private int id;
    private boolean isLock;
    private String path;

    public ResumeTemplateBean(int id, boolean isLock, String path) {
        this.id = id;
        this.isLock = isLock;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public boolean isLock() {
        return isLock;
    }

    public String getPath() {
        return path;
    }
}
