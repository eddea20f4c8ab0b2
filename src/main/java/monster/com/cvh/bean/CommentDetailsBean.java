/*
 * Models a list of first-level comments, each with its author, content, like state, publish time
 * and a nested list of replies. The like count and liked flag are the only fields with setters, on
 * comments and replies alike. A screen can therefore change like state in place, while every other
 * field stays as loaded.
 */
package monster.com.cvh.bean;

import java.util.List;

/**
 * 一级评论及其回复
 */
public class CommentDetailsBean {

    /**
     * No status code is kept here, unlike most result beans in this package.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int user_id;
        private String user_name;
        private String icon_url;
        private String content;
        private int praise_count;
        private boolean is_praise;
        private String publish_time;
        /**
         * Null when no reply list was supplied, so iterating it needs a null check first.
         */
        private List<SubCommentsBean> sub_comments;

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

        public int getPraise_count() {
            return praise_count;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        /**
         * Pair this with setIs_praise when a like is toggled; changing only one leaves the count
         * and the flag out of step.
         */
        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public List<SubCommentsBean> getSub_comments() {
            return sub_comments;
        }

        /**
         * 回复，receiver_id 为 -1 时没有被回复人
         */
        public static class SubCommentsBean {

            private int id;
            private int user_id;
            private String user_name;
            private String content;
            private int praise_count;
            private int receiver_id;
            private String receiver_name;
            private boolean is_praise;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getContent() {
                return content;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public int getReceiver_id() {
                return receiver_id;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public boolean isIs_praise() {
                return is_praise;
            }

            /**
             * Gives one reply the same in-place like update as a first-level comment; pair it with
             * setIs_praise the same way.
             */
            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
            }
        }
    }
}
