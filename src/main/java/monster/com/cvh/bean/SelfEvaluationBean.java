/*
 * Holds a code and a data object carrying only self_intro text, the same field that
 * ResumeMessageBean.DataBean carries.
 */
package monster.com.cvh.bean;

/**
 * 自我评价
 */
public class SelfEvaluationBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String self_intro;

        public String getSelf_intro() {
            return self_intro;
        }
    }
}
