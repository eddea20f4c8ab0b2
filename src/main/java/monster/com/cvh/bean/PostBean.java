/*
 * Minimal result bean that holds only an int status code, read through getCode.
 */
package monster.com.cvh.bean;

public class PostBean {

    private int code;

    public int getCode() {
        return code;
    }
}
