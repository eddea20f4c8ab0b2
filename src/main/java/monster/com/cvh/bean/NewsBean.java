/*
 * Holds an article list: a status code plus entries with id, title, publish time, cover image URL,
 * view, collect and comment counts, and a collected flag. Every field is read-only, so a changed
 * collected state has to be tracked outside these objects.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String publish_time;
        private String cover_image_URL;
        private int view_count;
        private int collect_count;
        private int comment_count;
        /**
         * Spelled is_collect here, while CollectionBean and GetNoticeBean use is_collected.
         */
        private boolean is_collect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getCover_image_URL() {
            return cover_image_URL;
        }

        public int getView_count() {
            return view_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public boolean isIs_collect() {
            return is_collect;
        }
    }
}
