/*
 * Holds a login response: a code plus data.userInfo, a list of user records. Each record has a
 * display id, token, numeric user id, icon URL, name and self introduction. Because the records
 * come as a list, callers have to pick an element and deal with an empty or null list before
 * reading the token.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 手机号登录的结果（微信、QQ登录的用户信息同此）
 */
public class LoginBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<UserInfoBean> userInfo;

        public List<UserInfoBean> getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {

            private String displayId;
            private String token;
            /**
             * Numeric, and separate from the String displayId.
             */
            private int userId;
            private String iconUrl;
            private String name;
            private String selfIntro;

            public String getDisplayId() {
                return displayId;
            }

            public String getToken() {
                return token;
            }

            public int getUserId() {
                return userId;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getName() {
                return name;
            }

            public String getSelfIntro() {
                return selfIntro;
            }
        }
    }
}
