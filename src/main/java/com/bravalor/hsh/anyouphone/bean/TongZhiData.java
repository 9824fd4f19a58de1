/*
 * Holds a list of rows of the nested class result, each with an id, title, content, time, files
 * and tfrom, all Strings. ZuoYeData extends this class without adding anything, so a change to
 * these fields or accessors also changes ZuoYeData.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 通知
public class TongZhiData extends BaseBean {

    private List<result> result;

    public List<result> getResult() {
        return result;
    }

    public void setResult(List<result> result) {
        this.result = result;
    }

    /**
     * The nested type is spelled result in lower case, the same word as the field, so List<result>
     * names this class while a bare result inside the methods names the field.
     */
    public static class result {
        private String id;
        private String title;
        private String content;
        private String thistime;
        private String files;
        private String tfrom;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getTfrom() {
            return tfrom;
        }

        public void setTfrom(String tfrom) {
            this.tfrom = tfrom;
        }
    }
}
