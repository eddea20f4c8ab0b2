/*
 * Holds the user's own comments. Each entry has the time, the comment it answered and that
 * comment's user, the author's name and icon, and the text. It also has the article the comment
 * belongs to, with title, cover, id, collected flag and comment count.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * to_user_name、to_comment_content 都为 null 时是一级评论
     */
    public static class DataBean {

        private String comment_time;
        /**
         * Typed Object rather than int, so it can hold null; a non-null value must be type-checked
         * and cast before use.
         */
        private Object to_user_id;
        private String to_user_name;
        private String to_comment_content;
        /**
         * Typed Object like to_user_id. Comparing it to an Integer with equals fails if some other
         * numeric type was stored, so check its type first.
         */
        private Object to_comment_id;
        private String from_icon_url;
        private String from_user_name;
        private String comment_content;
        private String article_title;
        private String article_cover_image_url;
        /**
         * The article id is an int here, unlike the String aritcle_id in GetNoticeBean.
         */
        private int article_id;
        private boolean is_article_collected;
        private int article_comment_count;

        public String getComment_time() {
            return comment_time;
        }

        public Object getTo_user_id() {
            return to_user_id;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        public String getTo_comment_content() {
            return to_comment_content;
        }

        public Object getTo_comment_id() {
            return to_comment_id;
        }

        public String getFrom_icon_url() {
            return from_icon_url;
        }

        public String getFrom_user_name() {
            return from_user_name;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_cover_image_url() {
            return article_cover_image_url;
        }

        public int getArticle_id() {
            return article_id;
        }

        public boolean isIs_article_collected() {
            return is_article_collected;
        }

        public int getArticle_comment_count() {
            return article_comment_count;
        }
    }
}
