/*
 * Holds a code and a data object whose qqInfo list reuses the user-info type nested in LoginBean,
 * so the QQ and WeChat results share one element type.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * QQ登录的结果
 */
public class QqLoginBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LoginBean.DataBean.UserInfoBean> qqInfo;

        public List<LoginBean.DataBean.UserInfoBean> getQqInfo() {
            return qqInfo;
        }
    }
}
