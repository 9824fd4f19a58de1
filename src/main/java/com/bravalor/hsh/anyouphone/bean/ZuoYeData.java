package com.bravalor.hsh.anyouphone.bean;

// 作业：与通知同样的字段
public class ZuoYeData extends TongZhiData {
}
