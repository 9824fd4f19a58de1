/*
 * Response body for notices: a list of entries, each with a title, a content and a thistime
 * string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 公告
public class NoticeData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String title;
        private String content;
        /**
         * Kept as the server's string; callers display or parse it themselves.
         */
        private String thistime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
    }
}
