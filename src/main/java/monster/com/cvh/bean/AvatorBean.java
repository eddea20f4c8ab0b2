/*
 * Holds the result of an avatar upload: a status code and, under data, the URL of the stored icon,
 * both read through getters only.
 */
package monster.com.cvh.bean;

/**
 * 上传头像的结果
 */
public class AvatorBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String iconURL;

        public String getIconURL() {
            return iconURL;
        }
    }
}
