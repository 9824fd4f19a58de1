/*
 * Models a two-level listing with the same shape as PhotoClass: a result list of PhotoSchool1
 * groups, each with a listClassAlbum list of PhotoSchoolItem entries, all values as Strings. The
 * types are distinct from the PhotoClass ones, so data moves between the two only by copying field
 * by field. Neither nested class implements Serializable.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

//学校相册
public class PhotoSchool extends BaseBean {

    /**
     * Null until setResult runs; the getter returns the stored list itself, not a copy.
     */
    private List<PhotoSchool1> result;

    public List<PhotoSchool1> getResult() {
        return result;
    }

    public void setResult(List<PhotoSchool1> result) {
        this.result = result;
    }

    public static class PhotoSchool1 {

        private String cid;
        private String name;
        private String createtime;
        private String allcou;
        /**
         * The field name matches PhotoClass1, but the element type is PhotoSchoolItem, so a
         * List<PhotoClassItem> is rejected at compile time.
         */
        private List<PhotoSchoolItem> listClassAlbum;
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

        public List<PhotoSchoolItem> getListClassAlbum() {
            return listClassAlbum;
        }

        public void setListClassAlbum(List<PhotoSchoolItem> listClassAlbum) {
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
     * Static nested and independent of PhotoSchool1, so items can exist without a group instance.
     */
    public static class PhotoSchoolItem {
        private String bid;
        private String thistime;
        private String pic_url;
        /**
         * praise and cou are kept as text; callers parse them before any arithmetic.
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
