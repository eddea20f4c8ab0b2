/*
 * Holds a notification list. Each entry carries a system-notification flag, time, title,
 * description, article image URL, article id, collected flag and comment count. The outer class
 * keeps no status code, unlike most result beans in this package.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 通知列表
 */
public class GetNoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_sys_notification;
        private String time;
        private String title;
        private String desc;
        private String article_image_url;
        /**
         * Spelled aritcle_id and typed String, while other beans here hold article ids as int, so
         * moving between them needs parsing.
         */
        private String aritcle_id;
        private boolean is_collected;
        private int comment_count;

        public boolean isIs_sys_notification() {
            return is_sys_notification;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getArticle_image_url() {
            return article_image_url;
        }

        public String getAritcle_id() {
            return aritcle_id;
        }

        public boolean isIs_collected() {
            return is_collected;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
