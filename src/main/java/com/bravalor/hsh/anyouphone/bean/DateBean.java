/*
 * Holds one month choice: the text shown in the month list and a flag string saying which month it
 * is.
 */
package com.bravalor.hsh.anyouphone.bean;

// 考勤月份选择：flag 为 now/month/lmonth
public class DateBean {

    /**
     * DatePopAdapter shows this as the row text.
     */
    private String date;
    private String flag;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
