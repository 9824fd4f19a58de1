/*
 * Holds a list of comment rows beside what BaseBean carries. Each row has a logo, a student_name,
 * a time and the text, all as Strings. getResult returns the stored list itself, or null before
 * setResult has run.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 童言趣语评论
public class ReQiuShiData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * The row carries no id or link to the post it answers, so callers must keep that pairing
     * themselves.
     */
    public static class Result {
        private String logo;
        private String student_name;
        private String thistime;
        private String content;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
