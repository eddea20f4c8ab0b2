/*
 * Holds the personal basics of a profile: a status code plus eleven string fields, from name to
 * race. Each field defaults to "", has a getter and a setter, and takes part in equals and
 * hashCode. clone gives a field-by-field copy, so an edited copy can be checked against the
 * original with equals to see whether anything changed.
 */
package monster.com.cvh.bean;

import java.util.Objects;

/**
 * 个人信息
 */
public class PersonalBasicBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 字段默认为空字符串；clone 出的副本与原对象 equals，用于判断是否被修改过
     */
    public static class DataBean implements Cloneable {

        /**
         * The "" defaults make two untouched instances equal and keep getters from returning null
         * unless a setter passes null.
         */
        private String name = "";
        private String gender = "";
        private String birthday = "";
        private String marriage = "";
        private String native_place = "";
        private String phone = "";
        private String email = "";
        private String qq = "";
        private String wechat = "";
        private String party = "";
        private String race = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMarriage() {
            return marriage;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public String getNative_place() {
            return native_place;
        }

        public void setNative_place(String native_place) {
            this.native_place = native_place;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getParty() {
            return party;
        }

        public void setParty(String party) {
            this.party = party;
        }

        public String getRace() {
            return race;
        }

        public void setRace(String race) {
            this.race = race;
        }

        @Override
        public Object clone() {
            // Starts at null only so that the variable is definitely assigned after the try block.
            DataBean dataBean = null;
            try {
                // Object.clone copies each field reference. Strings are immutable and setters
                // replace references, so editing the copy never changes the original. Example:
                // after copy = (DataBean) orig.clone() and copy.setPhone("1"), orig.getPhone() is
                // still "" and copy.equals(orig) is false.
                dataBean = (DataBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Not reached in practice: the class implements Cloneable, so super.clone() does
                // not throw here and the method does not return null.
                e.printStackTrace();
            }
            return dataBean;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all eleven fields with Objects.equals, where two nulls match; && binds
            // before ||, so identity alone already gives true.
            return this == o || o instanceof DataBean
                    && Objects.equals(name, ((DataBean) o).name)
                    && Objects.equals(gender, ((DataBean) o).gender)
                    && Objects.equals(birthday, ((DataBean) o).birthday)
                    && Objects.equals(marriage, ((DataBean) o).marriage)
                    && Objects.equals(native_place, ((DataBean) o).native_place)
                    && Objects.equals(phone, ((DataBean) o).phone)
                    && Objects.equals(email, ((DataBean) o).email)
                    && Objects.equals(qq, ((DataBean) o).qq)
                    && Objects.equals(wechat, ((DataBean) o).wechat)
                    && Objects.equals(party, ((DataBean) o).party)
                    && Objects.equals(race, ((DataBean) o).race);
        }

        @Override
        public int hashCode() {
            // Hashes the same eleven fields that equals compares; a field added to one must be
            // added to the other, or equal objects could hash differently.
            return Objects.hash(name, gender, birthday, marriage, native_place, phone, email, qq, wechat, party, race);
        }
    }
}
