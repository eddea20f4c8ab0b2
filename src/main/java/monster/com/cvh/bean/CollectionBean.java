/*
 * Holds a collection or browsing-history list: a status code and a list of article entries. Each
 * entry has an article id, comment count, collected flag, URL, title and time. Every field is
 * read-only, and data is null rather than empty if it was never filled.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 收藏 / 浏览记录列表
 */
public class CollectionBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int article_id;
        private int comment_count;
        private boolean is_collected;
        private String url;
        private String title;
        private String time;

        public int getArticle_id() {
            return article_id;
        }

        public int getComment_count() {
            return comment_count;
        }

        public boolean isIs_collected() {
            return is_collected;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
