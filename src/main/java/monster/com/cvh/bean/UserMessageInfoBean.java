/*
 * Pairs a display name with a status, both fixed at construction and read only through getters.
 */
package monster.com.cvh.bean;

/**
 * 简历模块名称及其完成状态（Constans.NO_DATA / UNFINISH / FINISH）
 */
public class UserMessageInfoBean {

    private String name;
    private int completeType;

    public UserMessageInfoBean(String name, int completeType) {
        this.name = name;
        this.completeType = completeType;
    }

    public String getName() {
        return name;
    }

    public int getCompleteType() {
        return completeType;
    }
}
