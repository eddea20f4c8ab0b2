/*
 * Holds a response with an integer code, a message and a list of certificate entries, each with an
 * id, an obtain time, a scholarship name and an update time. Entries are compared and hashed by
 * their three text fields only, so the id has no effect on equality or on lookups in hash-based
 * collections.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HonorCertificateBean {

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
     * Only the nested entry is Serializable; the declared serialVersionUID keeps already
     * serialized entries readable after fields are added, which a derived value would not.
     */
    public static class DataBean implements Serializable{
        private static final long serialVersionUID = -7714581008384271705L;

        private int id;
        /**
         * The text fields start as "" rather than null, so a fresh entry prints and compares
         * without nulls unless a setter passes null.
         */
        private String obtain_time="";
        private String scholarship_name="";
        private String update_time = "";

        public DataBean() {
        }

        /**
         * Sets only the id and leaves the three text fields at "", so two entries built this way
         * with ids 1 and 2 are equal.
         */
        public DataBean(int id) {
            this.id = id;
        }

        /**
         * && binds tighter than ||, so any object other than this must be a DataBean and match all
         * three text fields; Objects.equals accepts null fields on either side.
         */
        @Override
        public boolean equals(Object o) {
            return this == o ||  o instanceof DataBean
                    && Objects.equals(getObtain_time(), ((DataBean) o).getObtain_time())
                    && Objects.equals(getScholarship_name(), ((DataBean) o).getScholarship_name())
                    && Objects.equals(getUpdate_time(), ((DataBean) o).getUpdate_time());
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares and leaves out the id, so equal
            // entries always produce equal hash codes.
            return Objects.hash(getObtain_time(), getScholarship_name(), getUpdate_time());
        }

        @Override
        public String toString() {
            // The id is printed even though equals ignores it, so two entries can print
            // differently and still be equal.
            return "DataBean{" +
                    "id=" + id +
                    ", obtain_time='" + obtain_time + '\'' +
                    ", scholarship_name='" + scholarship_name + '\'' +
                    ", update_time='" + update_time + '\'' +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getObtain_time() {
            return obtain_time;
        }

        public void setObtain_time(String obtain_time) {
            this.obtain_time = obtain_time;
        }

        public String getScholarship_name() {
            return scholarship_name;
        }

        public void setScholarship_name(String scholarship_name) {
            this.scholarship_name = scholarship_name;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
