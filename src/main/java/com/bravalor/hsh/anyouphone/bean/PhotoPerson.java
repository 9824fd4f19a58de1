/*
 * Response body for a personal album list: entries with id, name, cou, createtime and pic_url, all
 * strings filled by JSON key.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 个人相册
public class PhotoPerson extends BaseBean {

    private List<PhotoPerson1> result;

    public List<PhotoPerson1> getResult() {
        return result;
    }

    public void setResult(List<PhotoPerson1> result) {
        this.result = result;
    }

    public static class PhotoPerson1 {
        /**
         * The id is a string, as everywhere in these beans.
         */
        private String id;
        private String name;
        private String cou;
        /**
         * createtime is kept unparsed, in whatever format the server uses.
         */
        private String createtime;
        /**
         * A single picture URL per entry.
         */
        private String pic_url;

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

        public String getCou() {
            return cou;
        }

        public void setCou(String cou) {
            this.cou = cou;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
