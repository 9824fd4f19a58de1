/*
 * Wraps a result list of PhotoAlbum1 rows on top of BaseBean. Each row stores aid, id, school_id,
 * class_id, update_user, thistime, info, pic_url, praise, countComment and current_page as
 * Strings. The container and the static nested row class both implement Serializable, and neither
 * does any parsing or validation.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbum extends BaseBean implements Serializable {

    /**
     * Null until setResult runs; getResult returns the stored list itself, so edits by callers
     * reach this bean.
     */
    private List<PhotoAlbum1> result;

    public List<PhotoAlbum1> getResult() {
        return result;
    }

    public void setResult(List<PhotoAlbum1> result) {
        this.result = result;
    }

    public static class PhotoAlbum1 implements Serializable {
        private String aid;
        private String school_id;
        private String class_id;
        private String update_user;
        private String thistime;
        private String info;
        private String pic_url;
        /**
         * praise and countComment are kept as text, so a caller that increments either must parse
         * it, change it and set the String back.
         */
        private String praise;
        private String countComment;
        /**
         * current_page lives on each row rather than on the container, so every row carries its
         * own copy of that value.
         */
        private String current_page;
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getUpdate_user() {
            return update_user;
        }

        public void setUpdate_user(String update_user) {
            this.update_user = update_user;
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

        public String getCountComment() {
            return countComment;
        }

        public void setCountComment(String countComment) {
            this.countComment = countComment;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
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
}
