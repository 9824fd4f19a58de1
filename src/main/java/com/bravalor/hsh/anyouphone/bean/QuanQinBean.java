/*
 * Holds a list of QuanQinBean1 rows, each giving a class name, a student name and a logo as
 * Strings, on top of what BaseBean carries. The list stays null until setResult runs, and
 * getResult returns that same list.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 全勤宝宝
public class QuanQinBean extends BaseBean {

    private List<QuanQinBean1> result;

    public List<QuanQinBean1> getResult() {
        return result;
    }

    public void setResult(List<QuanQinBean1> result) {
        this.result = result;
    }

    /**
     * The row has no id field, so rows can only be told apart by their text values.
     */
    public static class QuanQinBean1 {
        private String class_name;
        private String student_name;
        private String logo;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
