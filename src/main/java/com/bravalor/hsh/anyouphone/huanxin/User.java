/*
 * Holds one contact record as ten String fields, each with a plain getter and setter and no
 * checks, so any field may be null. Student and Teacher extend it without adding anything, so a
 * change here applies to both.
 */
package com.bravalor.hsh.anyouphone.huanxin;

/**
 * 聊天联系人，存在本地通讯录数据库里
 */
public class User {

	private String id;
	private String flag;
	private String name;
	private String class_name;
	private String kind_name;
	private String logo;
	/**
	 * The field and its accessors keep the upper-case name POWER, unlike the other fields.
	 */
	private String POWER;
	/**
	 * ChatActivity shows this value as the label for each message sender.
	 */
	private String student_name;
	private String telephone;
	private String user_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getKind_name() {
		return kind_name;
	}

	public void setKind_name(String kind_name) {
		this.kind_name = kind_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPOWER() {
		return POWER;
	}

	public void setPOWER(String POWER) {
		this.POWER = POWER;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
