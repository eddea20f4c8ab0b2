/*
 * Holds a list of school-experience entries with a status code; each entry has a duty name, duty
 * description, start time and end time as strings. Entries are Serializable, and their equality
 * ignores id, so an edited entry can be checked against the loaded one by content alone.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 在校经历
 */
public class ExperienceInSchoolBean {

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
        private String duty_name = "";
        private String duty_intro = "";
        private String begin_time = "";
        private String end_time = "";

        public DataBean() {
        }

        /**
         * Sets only the id; because equals skips id, new DataBean(1) equals new DataBean(2) while
         * all four text fields are still "".
         */
        public DataBean(int id) {
            this.id = id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDuty_name() {
            return duty_name;
        }

        public void setDuty_name(String duty_name) {
            this.duty_name = duty_name;
        }

        public String getDuty_intro() {
            return duty_intro;
        }

        public void setDuty_intro(String duty_intro) {
            this.duty_intro = duty_intro;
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
                    && Objects.equals(duty_name, ((DataBean) o).duty_name)
                    && Objects.equals(duty_intro, ((DataBean) o).duty_intro)
                    && Objects.equals(begin_time, ((DataBean) o).begin_time)
                    && Objects.equals(end_time, ((DataBean) o).end_time);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals; a field added to one must be added to the
            // other, or equal entries could hash differently.
            return Objects.hash(duty_name, duty_intro, begin_time, end_time);
        }
    }
}
