/*
 * Holds a list of Result rows, each with id, content, time, tfrom, rexinxiang and files, all
 * Strings. The layout is close to TongZhiData.result, without title and with rexinxiang added, but
 * the two classes share no type, so code that handles both must read each one separately.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 信箱
public class XinXiangData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String id;
        private String content;
        private String thistime;
        private String tfrom;
        /**
         * A single String, not a list, unlike the nested reply list that ZhuTuoData.Result keeps
         * in rezhutuo.
         */
        private String rexinxiang;
        private String files;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTfrom() {
            return tfrom;
        }

        public void setTfrom(String tfrom) {
            this.tfrom = tfrom;
        }

        public String getRexinxiang() {
            return rexinxiang;
        }

        public void setRexinxiang(String rexinxiang) {
            this.rexinxiang = rexinxiang;
        }

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }
    }
}
