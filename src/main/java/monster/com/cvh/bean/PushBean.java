/*
 * Wraps a result code, a message and a nested data object whose only content is a push_id string.
 * Every field is read-only here.
 */
package monster.com.cvh.bean;

/**
 * 上报推送id的结果
 */
public class PushBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String push_id;

        public String getPush_id() {
            return push_id;
        }
    }
}
