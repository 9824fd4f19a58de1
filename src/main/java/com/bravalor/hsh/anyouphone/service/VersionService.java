/*
 * Reads the down_url extra and, if it is present, downloads it on a new thread into
 * AnYou/anyou.apk under external storage, overwriting any earlier file. When the copy finishes, it
 * sends the VersionReceiver.ACTION broadcast, limited to this package, carrying the file path. Any
 * exception is only logged, so no broadcast follows a failed download.
 */
package com.bravalor.hsh.anyouphone.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.bravalor.hsh.anyouphone.receiver.VersionReceiver;
import com.bravalor.hsh.anyouphone.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包，下载完发广播给VersionReceiver。没有下载地址时什么也不做。
 */
public class VersionService extends Service {

	public static final String DOWN_URL = "down_url";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra(DOWN_URL);
		if (url != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(url);
				}
			}).start();
		}
		// With START_NOT_STICKY the system does not restart the service after killing it, so an
		// interrupted download is not retried.
		return START_NOT_STICKY;
	}

	private void download(String url) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "AnYou/anyou.apk");
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			Intent intent = new Intent(VersionReceiver.ACTION);
			intent.setPackage(getPackageName());
			intent.putExtra(VersionReceiver.APK_PATH, file.getPath());
			sendBroadcast(intent);
		} catch (Exception e) {
			LogUtils.PST(e);
		}
	}
}
