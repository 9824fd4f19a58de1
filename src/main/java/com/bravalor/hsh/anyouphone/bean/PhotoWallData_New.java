/*
 * Response body for photos: a list of entries, each with a pic_url and a thistime string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 照片
public class PhotoWallData_New extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String pic_url;
        /**
         * Kept as the string the server sends.
         */
        private String thistime;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }
    }
}
