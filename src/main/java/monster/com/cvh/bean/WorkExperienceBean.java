/*
 * Holds a response with a code, a message and a list of work-experience entries, each with an id
 * and seven text fields. Entries compare and hash by the seven text fields, not the id. Only the
 * entry is Serializable, so it can be serialized by itself while the outer response cannot.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class WorkExperienceBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding or
     * removing a field makes earlier serialized entries fail to deserialize.
     */
    public static class DataBean implements Serializable{

        /**
         * Stays 0 unless set through the id constructor or the setter.
         */
        private int id;
        /**
         * Each text field starts as "", so a fresh entry never holds null unless a setter is given
         * null.
         */
        private String begin_time = "";
        private String company_name = "";
        private String work_intro = "";
        private String end_time = "";
        private String position = "";
        private String work_type = "";
        private String update_time = "";

        public DataBean() {
        }

        /**
         * Sets only the id and leaves all seven text fields at "", so entries built this way are
         * equal to each other whatever their ids.
         */
        public DataBean(int id) {
            this.id = id;
        }

        /**
         * && binds tighter than ||, so any other object must be a DataBean and match all seven
         * text fields; the id is not compared.
         */
        @Override
        public boolean equals(Object o) {
            return this == o ||  o instanceof DataBean
                    && Objects.equals(getBegin_time(), ((DataBean) o).getBegin_time())
                    && Objects.equals(getCompany_name(), ((DataBean) o).getCompany_name())
                    && Objects.equals(getWork_intro(), ((DataBean) o).getWork_intro())
                    && Objects.equals(getEnd_time(), ((DataBean) o).getEnd_time())
                    && Objects.equals(getPosition(), ((DataBean) o).getPosition())
                    && Objects.equals(getWork_type(), ((DataBean) o).getWork_type())
                    && Objects.equals(getUpdate_time(), ((DataBean) o).getUpdate_time());
        }

        /**
         * Prints the id between end_time and position, although equals and hashCode ignore it.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "begin_time='" + begin_time + '\'' +
                    ", company_name='" + company_name + '\'' +
                    ", work_intro='" + work_intro + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", id=" + id +
                    ", position='" + position + '\'' +
                    ", work_type='" + work_type + '\'' +
                    ", update_time='" + update_time + '\'' +
                    '}';
        }

        /**
         * Uses the same seven fields as equals. Example: entries with ids 1 and 2 and identical
         * text are equal and hash alike, so a HashSet keeps only one of them.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getBegin_time(), getCompany_name(), getWork_intro(), getEnd_time(), getPosition(),
                    getWork_type(), getUpdate_time());
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getWork_intro() {
            return work_intro;
        }

        public void setWork_intro(String work_intro) {
            this.work_intro = work_intro;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
