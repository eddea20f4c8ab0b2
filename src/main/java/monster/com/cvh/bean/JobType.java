/*
 * Holds the same three int work-type values as JobIintension.WorkTypeBean, but only through
 * setters: with no declared constructor, a new instance starts with all three at 0.
 */
package monster.com.cvh.bean;

public class JobType {

    private int practice;
    private int full_time;
    private int part_time;

    public int getPractice() {
        return practice;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public int getFull_time() {
        return full_time;
    }

    public void setFull_time(int full_time) {
        this.full_time = full_time;
    }

    public int getPart_time() {
        return part_time;
    }

    public void setPart_time(int part_time) {
        this.part_time = part_time;
    }
}
