/*
 * Holds a user's school, major, school time, school experience, work experience and personal
 * introduction as six strings. The only constructor sets all six, and no equals or hashCode is
 * defined, so two instances compare by identity.
 */
package monster.com.cvh.bean;

public class UserIndex {
    private String school;
    private String major;
    private String school_time;
    private String school_experience;
    private String work_experience;
    private String personal_introduction;

    /**
     * All six parameters are Strings, so passing two of them in the wrong order still compiles and
     * silently stores values in the wrong fields. The order here is school, major, school_time,
     * school_experience, work_experience, personal_introduction.
     */
    public UserIndex(String school, String major, String school_time, String school_experience, String work_experience, String personal_introduction) {
        this.school = school;
        this.major = major;
        this.school_time = school_time;
        this.school_experience = school_experience;
        this.work_experience = work_experience;
        this.personal_introduction = personal_introduction;
    }

    public String getSchool_experience() {
        return school_experience;
    }

    public void setSchool_experience(String school_experience) {
        this.school_experience = school_experience;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool_time() {
        return school_time;
    }

    public void setSchool_time(String school_time) {
        this.school_time = school_time;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public void setWork_experience(String work_experience) {
        this.work_experience = work_experience;
    }

    public String getPersonal_introduction() {
        return personal_introduction;
    }

    public void setPersonal_introduction(String personal_introduction) {
        this.personal_introduction = personal_introduction;
    }
}
