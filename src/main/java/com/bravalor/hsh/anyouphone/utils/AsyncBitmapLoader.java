/*
 * loadBitmap returns a cached bitmap at once while its soft reference is still live. Otherwise it
 * returns null and starts a thread that downloads and decodes the URL. A decoded bitmap is cached
 * and handed to the callback on the main thread, so the map is written only there. Repeated calls
 * for the same URL before the first one finishes each start their own download.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：已加载过的直接返回，否则后台下载，下载完在主线程回调。
 */
public class AsyncBitmapLoader {

	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public Bitmap loadBitmap(final ImageView imageView, final String url, final ImageCallBack callBack) {
		SoftReference<Bitmap> reference = imageCache.get(url);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that does not decode leaves the cache unchanged and never calls the
					// callback.
					if (bitmap == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCache.put(url, new SoftReference<Bitmap>(bitmap));
							callBack.imageLoad(imageView, bitmap);
						}
					});
				} catch (Exception e) {
					LogUtils.PST(e);
				}
			}
		}).start();
		return null;
	}
}
