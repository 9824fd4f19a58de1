/*
 * Holds a list of Result rows on top of BaseBean, each with id, name, count, share_id and uk, all
 * as Strings. count is text, so a caller that needs a number must parse it and handle null or bad
 * input.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 摄像头
public class VideoData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String id;
        private String name;
        private String count;
        /**
         * share_id and uk are passed through exactly as given; nothing here combines or checks
         * them.
         */
        private String share_id;
        private String uk;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public String getUk() {
            return uk;
        }

        public void setUk(String uk) {
            this.uk = uk;
        }
    }
}
