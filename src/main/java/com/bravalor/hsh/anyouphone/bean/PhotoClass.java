/*
 * Models a two-level listing: PhotoClass holds a result list of PhotoClass1 groups, and each group
 * holds a listClassAlbum list of PhotoClassItem entries. Groups carry cid, name, createtime,
 * allcou, current_page and info, and items carry bid, thistime, pic_url, praise and cou, all as
 * Strings. Both nested classes are static and extend nothing, so neither implements Serializable,
 * unlike the Attendance and PhotoAlbum rows.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

//班级相册
public class PhotoClass extends BaseBean {

    /**
     * Null until setResult runs; the getter returns the stored list itself.
     */
    private List<PhotoClass1> result;

    public List<PhotoClass1> getResult() {
        return result;
    }

    public void setResult(List<PhotoClass1> result) {
        this.result = result;
    }

    public static class PhotoClass1 {

        private String cid;
        private String name;
        private String createtime;
        private String allcou;
        /**
         * The only nested list in a group; it stays null until setListClassAlbum runs, so code
         * walking the items must check for null.
         */
        private List<PhotoClassItem> listClassAlbum;
        private String current_page;
        private String info;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getAllcou() {
            return allcou;
        }

        public void setAllcou(String allcou) {
            this.allcou = allcou;
        }

        public List<PhotoClassItem> getListClassAlbum() {
            return listClassAlbum;
        }

        public void setListClassAlbum(List<PhotoClassItem> listClassAlbum) {
            this.listClassAlbum = listClassAlbum;
        }

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

    }

    /**
     * Separate static class, so items can be built and listed without any PhotoClass1 or
     * PhotoClass instance.
     */
    public static class PhotoClassItem {
        private String bid;
        private String thistime;
        private String pic_url;
        /**
         * praise and cou are Strings; any arithmetic on them needs parsing by the caller.
         */
        private String praise;
        private String cou;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getThistime() {
            return thistime;
        }

        public void setThistime(String thistime) {
            this.thistime = thistime;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getCou() {
            return cou;
        }

        public void setCou(String cou) {
            this.cou = cou;
        }
    }
}
