/*
 * Response body for course plans: a list of entries, each with an id, a title and an info string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 课程计划
public class JiHuanData_New extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * All three fields are strings, filled by matching the JSON keys id, title and info.
         */
        private String id;
        private String title;
        private String info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
