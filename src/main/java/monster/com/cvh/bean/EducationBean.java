/*
 * Holds a list of education entries with a status code; each entry keeps school, major, degree,
 * enrolment time and graduation time as strings. Entries are Serializable, so they can be written
 * with Java serialization. Their equals and hashCode cover only the text fields, so an edited copy
 * can be compared with the loaded one.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 教育经历
 */
public class EducationBean {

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
         * The empty-string defaults make getters return "" instead of null until a setter passes
         * null, and make two fresh entries equal.
         */
        private String school_name = "";
        private String major = "";
        private String degree = "";
        private String enroll_time = "";
        private String graduate_time = "";

        public DataBean() {
        }

        /**
         * Ties a new entry to an existing id. Since id is outside equals, new DataBean(3) equals
         * new DataBean(9) while all their text fields are still "".
         */
        public DataBean(int id) {
            this.id = id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getEnroll_time() {
            return enroll_time;
        }

        public void setEnroll_time(String enroll_time) {
            this.enroll_time = enroll_time;
        }

        public String getGraduate_time() {
            return graduate_time;
        }

        public void setGraduate_time(String graduate_time) {
            this.graduate_time = graduate_time;
        }

        @Override
        public boolean equals(Object o) {
            // && binds tighter than ||, so this reads "same object, or a DataBean whose five text
            // fields all match". Objects.equals counts two nulls as equal.
            return this == o || o instanceof DataBean
                    && Objects.equals(school_name, ((DataBean) o).school_name)
                    && Objects.equals(major, ((DataBean) o).major)
                    && Objects.equals(degree, ((DataBean) o).degree)
                    && Objects.equals(enroll_time, ((DataBean) o).enroll_time)
                    && Objects.equals(graduate_time, ((DataBean) o).graduate_time);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal entries get equal hashes
            // and id never affects the result.
            return Objects.hash(school_name, major, degree, enroll_time, graduate_time);
        }
    }
}
