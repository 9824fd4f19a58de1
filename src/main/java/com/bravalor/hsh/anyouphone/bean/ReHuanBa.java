/*
 * Holds a list of comment rows. Each Result has the time, the writer's user_name, the text and a
 * logo, all as Strings. The class only stores what its setters are given, and the list is null
 * until setResult is called.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 欢欢吧评论
public class ReHuanBa extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Unlike ReQiuShiData.Result, this row names the writer by user_name rather than student_name.
     */
    public static class Result {
        private String thistime;
        private String user_name;
        private String content;
        private String logo;

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
