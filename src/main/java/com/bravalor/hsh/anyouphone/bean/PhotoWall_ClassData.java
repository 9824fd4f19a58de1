/*
 * Response body whose entries each wrap a listClassAlbum list of PhotoClass.PhotoClassItem values.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 相册及其照片
public class PhotoWall_ClassData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * The field name must match the JSON key listClassAlbum for the list to be filled.
         */
        private List<PhotoClass.PhotoClassItem> listClassAlbum;

        public List<PhotoClass.PhotoClassItem> getListClassAlbum() {
            return listClassAlbum;
        }

        public void setListClassAlbum(List<PhotoClass.PhotoClassItem> listClassAlbum) {
            this.listClassAlbum = listClassAlbum;
        }
    }
}
