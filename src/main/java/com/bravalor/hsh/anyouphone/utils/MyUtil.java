/*
 * Cuts date-time strings to their first ten characters and deletes single files or whole folder
 * trees, deepest entries first.
 */
package com.bravalor.hsh.anyouphone.utils;

import java.io.File;

/**
 * 时间显示和删除文件
 */
public class MyUtil {

	/** "2015-03-03 12:30:45" 只留日期 "2015-03-03" */
	public static String cutTime(String time) {
		if (time == null || time.length() <= 10) {
			return time;
		}
		return time.substring(0, 10);
	}

	/** 删除文件；是文件夹时连同其中所有文件一起删除 */
	public static void deleteAllFiles(File file) {
		// listFiles returns null for a plain file, which ends the recursion; children go first
		// because a folder must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAllFiles(child);
			}
		}
		file.delete();
	}
}
