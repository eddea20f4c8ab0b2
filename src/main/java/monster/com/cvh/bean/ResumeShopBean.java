/*
 * Lists store templates by id, cover image URL and lock flag. Each entry implements Serializable,
 * which the default-template list entries do not.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模板商店列表
 */
public class ResumeShopBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String cover_image_url;
        private boolean is_locked;

        public int getId() {
            return id;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        /**
         * The getter isIs_locked follows the field is_locked. ResumeSmallBean spells its flag
         * is_lock instead.
         */
        public boolean isIs_locked() {
            return is_locked;
        }
    }
}
