/*
 * Response body for 欢欢吧 posts: a list of entries holding the post id, the poster's id, name and
 * logo, the content, a time, a picture URL, and the values cou, praise and view_count.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 欢欢吧
public class HuanHuanBaData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Every field, including the numeric-looking ones, is a String, so callers must parse them
         * before any arithmetic.
         */
        private String id;
        /**
         * Identifies the poster; it is separate from id, which belongs to the post.
         */
        private String user_id;
        private String user_name;
        private String logo;
        private String content;
        /**
         * The time is kept as sent, with no parsing.
         */
        private String thistime;
        /**
         * The picture URL is a string, and its format is whatever the server sends.
         */
        private String pic_url;
        private String cou;
        /**
         * praise and view_count stay strings even though they read as counts.
         */
        private String praise;
        private String view_count;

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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getCou() {
            return cou;
        }

        public void setCou(String cou) {
            this.cou = cou;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getView_count() {
            return view_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }
    }
}
