/*
 * Holds a code and a data object whose wxInfo list reuses LoginBean's nested user-info type, the
 * same element type QqLoginBean uses for qqInfo.
 */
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

        private List<LoginBean.DataBean.UserInfoBean> wxInfo;

        public List<LoginBean.DataBean.UserInfoBean> getWxInfo() {
            return wxInfo;
        }
    }
}
