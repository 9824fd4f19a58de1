/*
 * Wraps a result list of Attendance1 rows on top of BaseBean; each row is a flat set of String
 * fields with getters and setters and no logic. Attendance1 is a static nested class, so rows
 * exist without an enclosing Attendance, and it implements Serializable like its container.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.io.Serializable;
import java.util.List;

public class Attendance extends BaseBean implements Serializable {

    /**
     * Null until setResult runs; getResult hands back this same list object, so callers that
     * modify it change this bean.
     */
    private List<Attendance1> result;

    public List<Attendance1> getResult() {
        return result;
    }

    public void setResult(List<Attendance1> result) {
        this.result = result;
    }

    public static class Attendance1 implements Serializable {
        private String yidao;
        private String id;
        private String co;
        private String class_name;
        private String chuqinlv;
        private String weidao;

        public String getYidao() {
            return yidao;
        }

        public void setYidao(String yidao) {
            this.yidao = yidao;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWeidao() {
            return weidao;
        }

        public void setWeidao(String weidao) {
            this.weidao = weidao;
        }

        public String getCo() {
            return co;
        }

        public void setCo(String co) {
            this.co = co;
        }

        public String getChuqinlv() {
            return chuqinlv;
        }

        public void setChuqinlv(String chuqinlv) {
            this.chuqinlv = chuqinlv;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

    }
}
