/*
 * Holds the likes a user has received. Each entry has the time, the liked comment's like count,
 * text and id, and a first-level comment id. It also has the article's title, id, collected flag
 * and comment count.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 收到的赞
 */
public class PraiseBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * lv1_comment_id 为 null 时被赞的就是一级评论
     */
    public static class DataBean {

        private String time;
        /**
         * Spelled comment_priase_count, and the getter uses the same spelling, so renaming it
         * means changing both.
         */
        private int comment_priase_count;
        private String comment_content;
        private int comment_id;
        /**
         * Typed Object, not int, so it can be null; a non-null value must be cast before use, and
         * its runtime type depends on whatever filled it.
         */
        private Object lv1_comment_id;
        private String article_title;
        private int article_id;
        private boolean is_article_collect;
        private int article_comment_count;

        public String getTime() {
            return time;
        }

        public int getComment_priase_count() {
            return comment_priase_count;
        }

        public String getComment_content() {
            return comment_content;
        }

        public int getComment_id() {
            return comment_id;
        }

        public Object getLv1_comment_id() {
            return lv1_comment_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public int getArticle_id() {
            return article_id;
        }

        public boolean isIs_article_collect() {
            return is_article_collect;
        }

        public int getArticle_comment_count() {
            return article_comment_count;
        }
    }
}
