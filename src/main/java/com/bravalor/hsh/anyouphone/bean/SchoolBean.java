/*
 * Holds a list of SchoolBean1 rows, each an id paired with a kind_name, both Strings, for a caller
 * to list or pick from. The list is null until setResult runs.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 学校
public class SchoolBean extends BaseBean {

    private List<SchoolBean1> result;

    public List<SchoolBean1> getResult() {
        return result;
    }

    public void setResult(List<SchoolBean1> result) {
        this.result = result;
    }

    public static class SchoolBean1 {
        /**
         * The id is text, not a number.
         */
        private String id;
        private String kind_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKind_name() {
            return kind_name;
        }

        public void setKind_name(String kind_name) {
            this.kind_name = kind_name;
        }
    }
}
