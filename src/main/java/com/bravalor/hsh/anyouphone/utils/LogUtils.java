/*
 * Sends exceptions with their stack traces to the error log and messages to the debug log, under
 * one shared tag.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	private static final String TAG = "AnYou";

	/** 打印异常 */
	public static void PST(Exception e) {
		Log.e(TAG, e.toString(), e);
	}

	public static void DebugLog(String msg) {
		Log.d(TAG, msg);
	}
}
