/*
 * Holds one response page of posts as a list of Result rows on top of what BaseBean carries. Every
 * field of a row is kept as a String, including praise and contentcount, so a caller that counts
 * or sorts must parse them itself and handle null or non-numeric text. Each Result is a plain
 * holder filled only through its setters.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 童言趣语
public class QiuShiData extends BaseBean {

    /**
     * Stays null until setResult is called; getResult hands back this same list object, so changes
     * made through it show in this bean.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String id;
        private String user_id;
        private String student_name;
        private String area;
        /**
         * Kept as the raw text it was given; nothing here parses or formats the time.
         */
        private String thistime;
        private String content;
        /**
         * file and logo are plain strings; no check is made that they hold a path or a link.
         */
        private String file;
        private String logo;
        private String praise;
        private String contentcount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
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

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getContentcount() {
            return contentcount;
        }

        public void setContentcount(String contentcount) {
            this.contentcount = contentcount;
        }
    }
}
