/*
 * Wraps a result list of AttendanceClass1 rows on top of BaseBean. Each row holds student_name,
 * telephone, user_id and logo alongside allDays, chuqinlv, yidao and weidao. Both levels implement
 * Serializable and only store and return values.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceClass extends BaseBean implements Serializable {

    /**
     * Null until setResult runs; the getter returns the stored list itself, not a copy.
     */
    private List<AttendanceClass1> result;

    public List<AttendanceClass1> getResult() {
        return result;
    }

    public void setResult(List<AttendanceClass1> result) {
        this.result = result;
    }

    /**
     * Static nested, so rows can be created without an enclosing AttendanceClass instance.
     */
    public static class AttendanceClass1 implements Serializable {

        private String student_name;
        /**
         * Every field, allDays included, is a String, so callers must parse before any arithmetic;
         * no setter checks or converts its input.
         */
        private String allDays;
        private String logo;
        private String chuqinlv;
        private String weidao;
        private String yidao;
        private String telephone;
        private String user_id;

        public String getYidao() {
            return yidao;
        }

        public void setYidao(String yidao) {
            this.yidao = yidao;
        }

        public String getWeidao() {
            return weidao;
        }

        public void setWeidao(String weidao) {
            this.weidao = weidao;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getChuqinlv() {
            return chuqinlv;
        }

        public void setChuqinlv(String chuqinlv) {
            this.chuqinlv = chuqinlv;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getAllDays() {
            return allDays;
        }

        public void setAllDays(String allDays) {
            this.allDays = allDays;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
