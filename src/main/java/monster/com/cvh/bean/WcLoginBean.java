package monster.com.cvh.bean;

import java.util.List;

/**
 * 微信登录的结果
 */
public class WcLoginBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<WxInfoBean> wxInfo;

        public List<WxInfoBean> getWxInfo() {
            return wxInfo;
        }

        public static class WxInfoBean {

            private String displayId;
            private String token;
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
