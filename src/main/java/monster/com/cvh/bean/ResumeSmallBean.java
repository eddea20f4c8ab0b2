/*
 * Lists default templates by id, cover image URL and lock flag, all read-only. Unlike the store
 * list, the entries are not Serializable.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 默认模板列表
 */
public class ResumeSmallBean {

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
        private String cover_image_url;
        /**
         * Defaults to false when the flag is absent.
         */
        private boolean is_lock;

        public int getId() {
            return id;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public boolean isIs_lock() {
            return is_lock;
        }
    }
}
