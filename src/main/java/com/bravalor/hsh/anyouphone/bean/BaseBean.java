/*
 * Fields shared by every response: an errcode string and a msg string.
 */
package com.bravalor.hsh.anyouphone.bean;

/**
 * 所有接口返回数据的公共部分：errcode "100000" 成功，"000002" 账号在别处登录。
 */
public class BaseBean {

    /**
     * Compared as a string, so leading zeros such as those in "000002" matter.
     */
    private String errcode;
    private String msg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
