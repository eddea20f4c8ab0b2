/*
 * Holds a response with a code, a message and one occupation-intent record of five strings.
 * Cloning the outer bean also clones the record, so a copy can be edited without changing the
 * original. Equality is defined only on the record; outer beans compare by identity.
 */
package monster.com.cvh.bean;

import java.util.Objects;

public class OccupationIntentBean implements Cloneable{

    private int code;
    private DataBean data;
    private String msg;

    @Override
    public Object clone() {
        OccupationIntentBean occupationIntentBean = null;
        // The class implements Cloneable, so super.clone copies every field, with data still
        // pointing at the original record.
        try{
            occupationIntentBean = (OccupationIntentBean) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // A null data stays null in the copy. Throws NullPointerException if super.clone failed and
        // left the copy null.
        if (data != null) {
            // Replaces the shared record reference with its own copy, so setters called on the
            // copy's record leave the original untouched.
            occupationIntentBean.data = (DataBean) data.clone();
        }
        return occupationIntentBean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Five string fields, compared by value in equals and hashCode below.
     */
    public static class DataBean implements Cloneable{

        private String industry;
        private String position;
        private String salary;
        private String work_city;
        private String work_type;

        /**
         * A shallow copy is enough here: every field is an immutable String, so the clone and the
         * original share no mutable state.
         */
        @Override
        public Object clone() {
            DataBean dataBean = null;
            try{
                dataBean = (DataBean) super.clone();
            }catch(CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return dataBean;
        }

        /**
         * && binds tighter than ||, so any other object must be a DataBean whose five fields all
         * match; Objects.equals treats two nulls as equal. With clone, this lets an untouched copy
         * be compared with an edited record field by field.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof DataBean && Objects.equals(getIndustry(), ((DataBean) o).getIndustry())
                    && Objects.equals(getPosition(), ((DataBean) o).getPosition())
                    && Objects.equals(getSalary(), ((DataBean) o).getSalary())
                    && Objects.equals(getWork_city(), ((DataBean) o).getWork_city())
                    && Objects.equals(getWork_type(), ((DataBean) o).getWork_type());
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal records always share a
            // hash code.
            return Objects.hash(getIndustry(), getPosition(), getSalary(), getWork_city(), getWork_type());
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "industry='" + industry + '\'' +
                    ", position='" + position + '\'' +
                    ", salary='" + salary + '\'' +
                    ", work_city='" + work_city + '\'' +
                    ", work_type='" + work_type + '\'' +
                    '}';
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getWork_city() {
            return work_city;
        }

        public void setWork_city(String work_city) {
            this.work_city = work_city;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
    }
}
