package com.bravalor.hsh.anyouphone.bean;

import com.bravalor.hsh.anyouphone.huanxin.User;

// 通讯录中的老师：与聊天联系人同样的字段
public class Teacher extends User {
}
