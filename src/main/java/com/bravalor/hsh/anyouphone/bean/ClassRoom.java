/*
 * Response body listing classes; each has an id and a class_name string, and the underscore names
 * mirror the JSON keys.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 班级
public class ClassRoom extends BaseBean {

    private List<ClassRoom1> result;

    public List<ClassRoom1> getResult() {
        return result;
    }

    public void setResult(List<ClassRoom1> result) {
        this.result = result;
    }

    public static class ClassRoom1 {
        private String id;
        /**
         * The getter and setter keep the underscore, so the bean property name matches the key
         * class_name.
         */
        private String class_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
