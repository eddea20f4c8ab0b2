/*
 * Holds a user-profile response: a status code plus the icon file, name and self introduction as
 * strings. Every field is read-only, and data stays null unless it is filled from outside the
 * class.
 */
package monster.com.cvh.bean;

/**
 * 用户信息
 */
public class GetUserInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String icon_file;
        private String name;
        private String self_intro;

        public String getIcon_file() {
            return icon_file;
        }

        public String getName() {
            return name;
        }

        public String getSelf_intro() {
            return self_intro;
        }
    }
}
