/*
 * Holds the reply to a user-info update: a status code plus the resulting name, intro and icon
 * URL. The key here is spelled iconUrl, whereas sibling beans use icon_url or iconURL.
 */
package monster.com.cvh.bean;

/**
 * 修改用户信息（modify_user_info）的返回结果
 */
public class ModifyUserInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String intro;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
