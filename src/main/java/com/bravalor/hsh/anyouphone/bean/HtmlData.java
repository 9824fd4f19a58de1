/*
 * Response body for a list of entries, each with a single url string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 网页地址
public class HtmlData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Kept as the string the server sends.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
