/*
 * Holds the comment list of one article. Each comment has author id, name and icon, content, reply
 * count, like count, liked flag and update time. The like count is named praise here, not
 * praise_count, and it and is_praise are the only mutable fields.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章的评论列表
 */
public class NewsDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a single comment can be written with Java serialization; the outer list
     * wrapper is not.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int user_id;
        private String user_name;
        private String icon_url;
        private String content;
        private int reply;
        private int praise;
        private boolean is_praise;
        private String update_time;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getContent() {
            return content;
        }

        public int getReply() {
            return reply;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * Pair this with setIs_praise when a like is toggled, so the count and the flag stay
         * consistent.
         */
        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
