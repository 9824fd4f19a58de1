/*
 * Response body for the address book. Besides the errcode and msg it inherits, result is a list
 * whose entries each carry a student list and a teacher list, filled by JSON field name.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 通讯录
public class AddressBook extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * The names student and teacher must match the JSON keys for the lists to be filled.
         */
        private List<Student> student;
        private List<Teacher> teacher;

        public List<Student> getStudent() {
            return student;
        }

        public void setStudent(List<Student> student) {
            this.student = student;
        }

        public List<Teacher> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<Teacher> teacher) {
            this.teacher = teacher;
        }
    }
}
