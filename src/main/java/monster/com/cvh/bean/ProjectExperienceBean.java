/*
 * Holds a list of project entries with a status code; each entry has a name, description, start
 * time and end time as strings. Entries are Serializable, and their equality ignores id, so an
 * edited entry can be checked against the loaded one by content alone.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 项目经验
 */
public class ProjectExperienceBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * equals 不比较 id，用于判断内容是否被修改过；字段默认为空字符串
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * The "" defaults keep getters from returning null unless a setter passes null, so two
         * untouched entries compare equal.
         */
        private String name = "";
        private String project_intro = "";
        private String begin_time = "";
        private String end_time = "";

        public DataBean() {
        }

        /**
         * Sets only the id; because equals skips id, new DataBean(4) equals new DataBean(8) while
         * all four text fields are still "".
         */
        public DataBean(int id) {
            this.id = id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject_intro() {
            return project_intro;
        }

        public void setProject_intro(String project_intro) {
            this.project_intro = project_intro;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        @Override
        public boolean equals(Object o) {
            // Identity short-circuits to true; otherwise all four text fields must match through
            // Objects.equals, where two nulls match.
            return this == o || o instanceof DataBean
                    && Objects.equals(name, ((DataBean) o).name)
                    && Objects.equals(project_intro, ((DataBean) o).project_intro)
                    && Objects.equals(begin_time, ((DataBean) o).begin_time)
                    && Objects.equals(end_time, ((DataBean) o).end_time);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals; a field added to one must be added to the
            // other, or equal entries could hash differently.
            return Objects.hash(name, project_intro, begin_time, end_time);
        }
    }
}
