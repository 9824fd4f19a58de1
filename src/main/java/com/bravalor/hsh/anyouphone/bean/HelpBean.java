/*
 * Response body for help: a list of entries, each with a single content string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 帮助
public class HelpBean extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Entries are kept in the order the server sends them.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
