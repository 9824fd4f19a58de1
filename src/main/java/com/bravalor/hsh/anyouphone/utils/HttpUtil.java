/*
 * Sends GET and form POST requests through one shared AsyncHttpClient, and keeps each response
 * handler in a map until a poll on the main looper sees its request finished. keep registers a
 * request and restarts the 100 ms poll. release drops finished entries after queuing a task that
 * touches their handler, and reschedules itself while entries remain. The pending map is used from
 * both caller threads and the main thread, so every access to it locks it.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求：所有请求共用一个AsyncHttpClient，参数都在url里；post把url的参数放进请求体，
 * 参数里的密码就不会出现在地址里。
 * AsyncHttpClient 1.4.4 只用弱引用把结果交给handler，调用方又不保存handler，
 * 所以这里保存每个handler，直到它的结果已经交到主线程。
 * 它还让所有请求共用一个HttpContext，同时进行的请求会互相读到对方的连接
 * (IllegalStateException: No wrapped connection)，所以每个请求用自己的HttpContext。
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// The context passed in is replaced with a fresh one for each request before the
			// library takes over.
			return super.sendRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
		}
	};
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
								// Only touches the handler, so this queued task keeps a strong
								// reference until it runs, after the result queued ahead of it.
								handler.getClass();
							}
						});
						// Removing through the iterator avoids ConcurrentModificationException
						// while walking the map.
						it.remove();
					}
				}
				// The poll stops once nothing is pending; the next keep starts it again.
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
		int query = url.indexOf('?');
		try {
			keep(client.post(null, url.substring(0, query), new StringEntity(url.substring(query + 1), "UTF-8"),
					"application/x-www-form-urlencoded", handler), handler);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	private static void keep(RequestHandle request, AsyncHttpResponseHandler handler) {
		synchronized (pending) {
			pending.put(request, handler);
			// Removing the callback first leaves exactly one poll scheduled, 100 ms after the
			// latest request.
			main.removeCallbacks(release);
			main.postDelayed(release, 100);
		}
	}
}
