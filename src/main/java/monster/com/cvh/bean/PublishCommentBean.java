/*
 * Carries a single integer code, read through its getter; there is no setter.
 */
package monster.com.cvh.bean;

public class PublishCommentBean {

    private int code;

    public int getCode() {
        return code;
    }
}
