/*
 * Reaches the two comment ids through two nested levels, info and then comment_info. Nothing here
 * sets either level, so callers must null-check each one before reading the ids.
 */
package monster.com.cvh.bean;

/**
 * 点赞推送的附加字段
 */
public class PushPraiseBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private Comment_infoBean comment_info;

        public Comment_infoBean getComment_info() {
            return comment_info;
        }

        public static class Comment_infoBean {

            /**
             * Both ids default to 0 when absent. lv1_comment_id is kept as a separate field beside
             * comment_id.
             */
            private int lv1_comment_id;
            private int comment_id;

            public int getLv1_comment_id() {
                return lv1_comment_id;
            }

            public int getComment_id() {
                return comment_id;
            }
        }
    }
}
