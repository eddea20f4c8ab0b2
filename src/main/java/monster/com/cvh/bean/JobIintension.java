/*
 * Holds a job intention made of an int salary, an objective, a work address and a nested bean with
 * three int work-type values. Both classes have only all-argument constructors, and the nested
 * bean is stored by reference, so later changes to it show through the holder.
 */
package monster.com.cvh.bean;

public class JobIintension {


    /**
     * There is no no-argument constructor, so every caller has to supply all four values at once.
     */
    public JobIintension(int salary, String objective, String work_address, WorkTypeBean work_type) {
        this.salary = salary;
        this.objective = objective;
        this.work_address = work_address;
        this.work_type = work_type;
    }

    /**
     * The salary is an int here, while OccupationIntentBean.DataBean stores its salary as a
     * String.
     */
    private int salary;
    private String objective;
    private String work_address;
    private WorkTypeBean work_type;

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public WorkTypeBean getWork_type() {
        return work_type;
    }

    public void setWork_type(WorkTypeBean work_type) {
        this.work_type = work_type;
    }

    /**
     * Holds three int work-type values, which are always set together through the constructor.
     */
    public static class WorkTypeBean {

        /**
         * The parameter order is full_time, part_time, practice, the reverse of the field order
         * below; all three are ints, so swapped arguments still compile.
         */
        public WorkTypeBean(int full_time, int part_time, int practice) {
            this.full_time = full_time;
            this.part_time = part_time;
            this.practice = practice;
        }

        private int practice;
        private int part_time;
        private int full_time;

        public int getPractice() {
            return practice;
        }

        public void setPractice(int practice) {
            this.practice = practice;
        }

        public int getPart_time() {
            return part_time;
        }

        public void setPart_time(int part_time) {
            this.part_time = part_time;
        }

        public int getFull_time() {
            return full_time;
        }

        public void setFull_time(int full_time) {
            this.full_time = full_time;
        }
    }
}
