/*
 * Exposes only an integer code, read-only, with no other payload.
 */
package monster.com.cvh.bean;

public class ResultBean {

    private int code;

    public int getCode() {
        return code;
    }
}
