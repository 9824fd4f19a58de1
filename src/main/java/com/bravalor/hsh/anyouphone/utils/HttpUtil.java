package com.bravalor.hsh.anyouphone.utils;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求：所有请求共用一个AsyncHttpClient，参数都在url里。
 * AsyncHttpClient 1.4.4 只用弱引用把结果交给handler，调用方又不保存handler，
 * 所以这里保存每个handler，直到它的结果已经交到主线程。
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<RequestHandle, AsyncHttpResponseHandler>();

	/** 在主线程上定时检查：请求结束后，它的结果已在主线程排队，排在其后的任务释放handler。 */
	private static final Runnable release = new Runnable() {
		@Override
		public void run() {
			synchronized (pending) {
				for (Iterator<Map.Entry<RequestHandle, AsyncHttpResponseHandler>> it = pending.entrySet().iterator(); it.hasNext();) {
					Map.Entry<RequestHandle, AsyncHttpResponseHandler> request = it.next();
					if (request.getKey().isFinished()) {
						final AsyncHttpResponseHandler handler = request.getValue();
						main.post(new Runnable() {
							@Override
							public void run() {
								handler.getClass();
							}
						});
						it.remove();
					}
				}
				if (!pending.isEmpty()) {
					main.postDelayed(this, 100);
				}
			}
		}
	};

	public static void get(String url, AsyncHttpResponseHandler handler) {
		keep(client.get(url, handler), handler);
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		keep(client.post(url, handler), handler);
	}

	private static void keep(RequestHandle request, AsyncHttpResponseHandler handler) {
		synchronized (pending) {
			pending.put(request, handler);
			main.removeCallbacks(release);
			main.postDelayed(release, 100);
		}
	}
}
