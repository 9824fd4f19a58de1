/*
 * Blank checks, digit checks and filters for strings; every method accepts null without throwing.
 */
package com.bravalor.hsh.anyouphone.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null或者只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 去掉空白后全是数字 */
	public static boolean isNum(String str) {
		// ' 12 3 ' passes, because blanks are removed before matching, so digits split by spaces
		// still count as a number.
		return !isEmpty(str) && replaceBlank(str).matches("[0-9]+");
	}

	/** 是否含有汉字 */
	public static boolean isChineseChar(String str) {
		// Matches any character of the common CJK range U+4E00 to U+9FA5 anywhere in the string.
		return str != null && str.matches(".*[\\u4e00-\\u9fa5].*");
	}

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/** 取出其中的数字 */
	public static String getNum(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}
}
