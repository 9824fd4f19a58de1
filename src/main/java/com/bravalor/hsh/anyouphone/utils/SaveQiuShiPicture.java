/*
 * Downloads images into AnYou/cache/tongyan on external storage under a file name the caller
 * chooses, and shows them in an ImageView or a CropImageView. saveImage starts a thread that
 * creates the folders parent first, fetches the URL over HTTP, streams the body into Third_PATH
 * plus name through readAsFile, and posts a message to this instance's handler. showImg and
 * showImg1 decode the file when fileIsExists finds it and otherwise show the loading2x drawable. A
 * caller can therefore show a placeholder, save, and later show the image under the same name.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveQiuShiPicture {

	public static String FirstFolder = "AnYou";
	public static String SecondFolder = "cache";
	public static String Third = "tongyan";
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + File.separator + FirstFolder
			+ File.separator;
	private static final String Second_PATH = ALBUM_PATH + SecondFolder
			+ File.separator;
	/**
	 * Public, so other code can build the same paths; for example, name "a.jpg" ends up at the
	 * external storage root plus AnYou/cache/tongyan/a.jpg.
	 */
	public static final String Third_PATH = ALBUM_PATH + SecondFolder
			+ File.separator + Third + File.separator;

	// 获取SD卡，建立文件夹，下载图片
	public void saveImage(final String url, final String name) {
		new Thread() {
			@Override
			public void run() {
				try {
					File dirFirstFile = new File(ALBUM_PATH);
					if (!dirFirstFile.exists()) {
						dirFirstFile.mkdir();// 建立文件夹
					}
					File dirSecondFile = new File(Second_PATH);
					if (!dirSecondFile.exists()) {
						dirSecondFile.mkdir();// 建立文件夹
					}
					File dirThirdFile = new File(Third_PATH);
					if (!dirThirdFile.exists()) {
						dirThirdFile.mkdir();// 建立文件夹
					}

					String urlPath = url;
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The connect timeout is 6000 ms. A status other than 200 throws and is only
					// printed, so no file is written.
					conn.setConnectTimeout(6 * 1000);
					if (conn.getResponseCode() != 200)
						throw new RuntimeException("请求url失败");
					InputStream inStream = conn.getInputStream();
					// name is used as given, so it must include any extension. A later save with
					// the same name overwrites the file.
					readAsFile(inStream, new File(Third_PATH + name ));
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	// 保存这个图片到SD卡中
	public static void readAsFile(InputStream inStream, File file)
			throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
	}

	// 把SD卡的图片显示出来
	public static boolean showImg(ImageView img, String name) {
		boolean result = false;
		if (fileIsExists(name)) {
			// When the file exists but does not decode, decodeFile returns null and that null is
			// what the view receives.
			img.setImageBitmap(BitmapFactory
					.decodeFile(Third_PATH + name));
			result = true;
		} else {
			// Shows the placeholder and returns false, so the caller can start a download and show
			// the image later.
			img.setImageResource(R.drawable.loading2x);// 显示加载中的图片
		}
		return result;
	}

	public static boolean showImg1(CropImageView img, String name, int width,
			int height) {
		boolean result = false;
		if (fileIsExists(name)) {
			Bitmap bm = BitmapFactory
					.decodeFile(Third_PATH + name );
			Drawable bd = new BitmapDrawable(bm);
			// width and height go to CropImageView.setDrawable as given.
			img.setDrawable(bd, width, height);
			result = true;
		} else {
			// Same placeholder fallback as showImg when no file with this name has been saved yet.
			img.setImageResource(R.drawable.loading2x);// 显示加载中的图片
		}
		return result;
	}

	// 保存图片实现的Handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Thread.interrupted()) {
					break;
				}
				break;
			}
		};
	};

	// 判断图片是否存在
	public static boolean fileIsExists(String name) {
		// Returns false when the file is missing or when building the File throws.
		try {
			File f = new File(Third_PATH + name + "");
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
