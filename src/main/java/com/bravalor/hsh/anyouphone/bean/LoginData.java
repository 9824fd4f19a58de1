/*
 * Login response: a list of user records, all strings. Each record holds the user id, power,
 * school and class ids, nick name, logo, telephone, the student's name, sex and birthday, and the
 * school and class names.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 登录返回的用户信息
public class LoginData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * AddZhuTuoActivity reads power, school_id and class_id from the "user" preferences under
         * these same names; the user id is read there as userId instead.
         */
        private String user_id;
        /**
         * Kept as a string, like the power value read from preferences, which defaults to "0".
         */
        private String power;
        private String school_id;
        private String class_id;
        private String nick_name;
        private String logo;
        private String student_sex;
        private String telephone;
        /**
         * The birthday stays a string; no date parsing happens here.
         */
        private String student_birthday;
        private String student_name;
        /**
         * The school and class names sit beside their ids, so a display label needs no extra
         * lookup.
         */
        private String school_name;
        private String class_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStudent_sex() {
            return student_sex;
        }

        public void setStudent_sex(String student_sex) {
            this.student_sex = student_sex;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getStudent_birthday() {
            return student_birthday;
        }

        public void setStudent_birthday(String student_birthday) {
            this.student_birthday = student_birthday;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
