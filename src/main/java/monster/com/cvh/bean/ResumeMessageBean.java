/*
 * Holds the whole resume as keyed maps and lists of maps, and rates how complete each part is.
 * SectionBean compares its count of non-empty values with its size. isCompleteFormList folds those
 * per-entry ratings into one rating for a list. Both methods return the Constans status values
 * NO_DATA, UNFINISH or FINISH.
 */
package monster.com.cvh.bean;

import java.util.HashMap;
import java.util.List;
import monster.com.cvh.constant.Constans;

/**
 * 整份简历，用于显示各模块的完成状态
 */
public class ResumeMessageBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String icon_url;
        private SectionBean basic;
        private SectionBean job_prefer;
        private List<SectionBean> edu_exps;
        private List<SectionBean> honor_exps;
        private List<SectionBean> school_exps;
        private List<SectionBean> work_exps;
        private List<SectionBean> skills;
        private List<SectionBean> qulifications;
        private List<SectionBean> project_exps;
        private String self_intro;

        public String getIcon_url() {
            return icon_url;
        }

        public SectionBean getBasic() {
            return basic;
        }

        public SectionBean getJob_prefer() {
            return job_prefer;
        }

        public List<SectionBean> getEdu_exps() {
            return edu_exps;
        }

        public List<SectionBean> getHonor_exps() {
            return honor_exps;
        }

        public List<SectionBean> getSchool_exps() {
            return school_exps;
        }

        public List<SectionBean> getWork_exps() {
            return work_exps;
        }

        public List<SectionBean> getSkills() {
            return skills;
        }

        public List<SectionBean> getQulifications() {
            return qulifications;
        }

        public List<SectionBean> getProject_exps() {
            return project_exps;
        }

        public String getSelf_intro() {
            return self_intro;
        }

        /**
         * 列表模块的完成状态：没有数据、有未填完的条目、全部填完
         */
        public int isCompleteFormList(List<SectionBean> list) {
            // A null or empty list counts as NO_DATA, not FINISH, so a section with no entries is
            // never shown as complete.
            if (list == null || list.isEmpty()) {
                return Constans.NO_DATA;
            }
            // Any entry that is not FINISH makes the whole list UNFINISH, even an entry with
            // nothing filled. For example, entries rated FINISH and NO_DATA give UNFINISH.
            for (SectionBean bean : list) {
                if (bean.checkouComplete() != Constans.FINISH) {
                    return Constans.UNFINISH;
                }
            }
            return Constans.FINISH;
        }
    }

    /**
     * 简历的一个模块或一个条目：字段名 -> 内容
     */
    public static class SectionBean extends HashMap<String, Object> {

        /**
         * 模块的完成状态：一项都没填、部分填写、全部填写
         */
        public int checkouComplete() {
            int filled = 0;
            // A value counts as filled when it is non-null and its String.valueOf form is
            // non-empty. So 0 or false count as filled, while "" does not.
            for (Object value : values()) {
                if (value != null && !String.valueOf(value).isEmpty()) {
                    filled++;
                }
            }
            // An empty map also lands here, because filled stays 0.
            if (filled == 0) {
                return Constans.NO_DATA;
            }
            // Keys mapped to null still count in size(). For example, 2 filled out of 3 keys gives
            // UNFINISH, and 3 out of 3 gives FINISH.
            return filled == size() ? Constans.FINISH : Constans.UNFINISH;
        }
    }
}
