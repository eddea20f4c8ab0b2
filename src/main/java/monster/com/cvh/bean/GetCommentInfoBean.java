/*
 * Holds the details of one comment with a status code: author id, name and icon, content, reply
 * and like counts, liked flag and publish time. Unlike the comment-list beans, it has no setters,
 * so its like state cannot be changed in place.
 */
package monster.com.cvh.bean;

import java.io.Serializable;

/**
 * 一条评论的详情
 */
public class GetCommentInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only this inner DataBean is Serializable; the outer wrapper holding the code is not.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int user_id;
        private String user_name;
        private String icon_url;
        private String content;
        private int reply;
        /**
         * Named praise_count here, matching CommentDetailsBean but not NewsDetailBean, which uses
         * praise.
         */
        private int praise_count;
        private boolean is_praise;
        private String publish_time;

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

        public int getPraise_count() {
            return praise_count;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public String getPublish_time() {
            return publish_time;
        }
    }
}
