/*
 * Holds a two-level list. Each Result is one group holding a list of Dish entries, and each Dish
 * has a name and a pic_url. Either level may be null until its setter runs, so walking result and
 * then list needs a null check at both steps.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 营养膳食：每餐的菜品
public class ShanShiData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private List<Dish> list;

        public List<Dish> getList() {
            return list;
        }

        public void setList(List<Dish> list) {
            this.list = list;
        }
    }

    public static class Dish {
        private String name;
        private String pic_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
