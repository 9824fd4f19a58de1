/*
 * Wraps a result list of VersionMsg1 entries on top of BaseBean. Each entry stores content,
 * down_url, id, tversion, tforce, pingtai, tstatus and thistime as Strings, with plain getters and
 * setters.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

public class VersionMsg extends BaseBean {

    private List<VersionMsg1> result;

    public List<VersionMsg1> getResult() {
        return result;
    }

    public void setResult(List<VersionMsg1> result) {
        this.result = result;
    }

    /**
     * VersionMsg1 is a non-static inner class, so each instance keeps a reference to an enclosing
     * VersionMsg and can only be created through one.
     */
    public class VersionMsg1 {

        private String content;// 备注
        private String down_url;// 下载路径
        private String id;
        /**
         * tversion is a String, so ordering versions needs parsing by the caller; plain String
         * comparison puts "10" before "9".
         */
        private String tversion;// 版本号
        /**
         * tforce and tstatus are text, so callers compare Strings rather than booleans or numbers;
         * nothing here parses them.
         */
        private String tforce;// 是否强制升级
        private String pingtai;// 平台
        private String tstatus;// 状态
        private String thistime;// 创建时间

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTversion() {
            return tversion;
        }

        public void setTversion(String tversion) {
            this.tversion = tversion;
        }

        public String getTforce() {
            return tforce;
        }

        public void setTforce(String tforce) {
            this.tforce = tforce;
        }

        public String getPingtai() {
            return pingtai;
        }

        public void setPingtai(String pingtai) {
            this.pingtai = pingtai;
        }

        public String getTstatus() {
            return tstatus;
        }

        public void setTstatus(String tstatus) {
            this.tstatus = tstatus;
        }

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }

    }
}
