/*
 * Holds a list of Result entries, each with id, content, time and files Strings plus its own
 * nested list of ReZhuTuo replies. A reply has content, time and rlogo. Because the reply list
 * belongs to each entry, a caller walks result and then each entry's rezhutuo. Either level stays
 * null until its setter runs, so both need a null check.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 嘱托及其回复
public class ZhuTuoData extends BaseBean {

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
        private String files;
        /**
         * getRezhutuo returns this same list object, so adding to it changes the entry in place.
         */
        private List<ReZhuTuo> rezhutuo;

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

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public List<ReZhuTuo> getRezhutuo() {
            return rezhutuo;
        }

        public void setRezhutuo(List<ReZhuTuo> rezhutuo) {
            this.rezhutuo = rezhutuo;
        }
    }

    /**
     * Declared at the outer level rather than inside Result, so other code names it as
     * ZhuTuoData.ReZhuTuo.
     */
    public static class ReZhuTuo {
        private String content;
        private String thistime;
        private String rlogo;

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

        public String getRlogo() {
            return rlogo;
        }

        public void setRlogo(String rlogo) {
            this.rlogo = rlogo;
        }
    }
}
