/*
 * Response body for a child's attendance: a list of entries, each with one arrival time string.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

// 个人考勤：到园时间
public class AttendancePerson extends BaseBean {

    private List<AttendancePerson1> result;

    public List<AttendancePerson1> getResult() {
        return result;
    }

    public void setResult(List<AttendancePerson1> result) {
        this.result = result;
    }

    public static class AttendancePerson1 {
        /**
         * Kept as the string the server sends; nothing here parses it.
         */
        private String atime;

        public String getAtime() {
            return atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }
    }
}
