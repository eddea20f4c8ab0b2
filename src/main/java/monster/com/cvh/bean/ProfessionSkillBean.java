/*
 * Holds a list of skills with a status code; each skill has a name and a level as strings, plus an
 * id. Entries are Serializable and compare by name and level only, so an edited skill can be
 * checked against the loaded one by content alone.
 */
package monster.com.cvh.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 职业技能
 */
public class ProfessionSkillBean {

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
        private String name = "";
        private String level = "";

        public DataBean() {
        }

        /**
         * This constructor is the only place that sets id; unlike its sibling beans, this class
         * has no setId.
         */
        public DataBean(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        @Override
        public boolean equals(Object o) {
            // Only the two text fields count, so new DataBean(1) equals new DataBean(2) while both
            // still have "" as name and level.
            return this == o || o instanceof DataBean
                    && Objects.equals(name, ((DataBean) o).name)
                    && Objects.equals(level, ((DataBean) o).level);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields as equals, so the id never changes the hash.
            return Objects.hash(name, level);
        }
    }
}
