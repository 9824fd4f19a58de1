/*
 * Holds two lists from one response: result with the article rows (id, title, pic_url), and action
 * with Action entries whose only field is inLInk. The two lists are set independently, so either
 * may be null while the other is filled. Nothing here ties an Action to a particular Result.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 育儿吧文章；action 给出文章页的链接前缀
public class YuErBaData extends BaseBean {

    private List<Result> result;
    private List<Action> action;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<Action> getAction() {
        return action;
    }

    public void setAction(List<Action> action) {
        this.action = action;
    }

    public static class Result {
        private String id;
        private String title;
        private String pic_url;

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

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    public static class Action {
        /**
         * The field name keeps its mixed case inLInk, and its getter and setter follow that
         * spelling exactly.
         */
        private String inLInk;

        public String getInLInk() {
            return inLInk;
        }

        public void setInLInk(String inLInk) {
            this.inLInk = inLInk;
        }
    }
}
