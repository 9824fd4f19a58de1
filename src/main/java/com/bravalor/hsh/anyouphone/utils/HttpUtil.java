package com.bravalor.hsh.anyouphone.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 网络请求：所有请求共用一个AsyncHttpClient，参数都在url里。
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(url, handler);
	}
}
