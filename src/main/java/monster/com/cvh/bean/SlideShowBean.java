/*
 * Lists carousel items, each with an article id, cover image URL, comment count and collect flag.
 * Unlike the other list results, it has no code field.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 轮播图
 */
public class SlideShowBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int article_id;
        private String cover_image_URL;
        private int comment_count;
        private boolean is_collect;

        public int getArticle_id() {
            return article_id;
        }

        public String getCover_image_URL() {
            return cover_image_URL;
        }

        public int getComment_count() {
            return comment_count;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        /**
         * is_collect is the only field with a setter, so code can change the collect state of an
         * item after parsing while its other fields stay as read.
         */
        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }
    }
}
