/*
 * Reads the push-notification switch from a status response: a code plus data.is_notify, which is
 * an int flag, not a boolean.
 */
package monster.com.cvh.bean;

/**
 * 推送通知开关，is_notify 为 0 时关闭
 */
public class GetNotifyStatusBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_notify;

        public int getIs_notify() {
            return is_notify;
        }
    }
}
