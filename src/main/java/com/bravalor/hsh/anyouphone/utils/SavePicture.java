/*
 * Downloads one image from a URL into the fixed file test.jpg under AnYou/cache/welcome on
 * external storage, and later shows that file in an ImageView. save stores the URL in a static
 * field and starts a thread. That thread creates the folders, fetches the URL over HTTP, streams
 * the body to disk through readAsFile and then posts a message to the static handler. showImg and
 * fileIsExists look only at the file on disk, so they find an image only after a download has
 * finished.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 这个类负责保存图片和读取图片。
 */
public class SavePicture {
	private static String url1;
	private static ImageView img1;
	private static File file;
	public static String FirstFolder = "AnYou";
	public static String SecondFolder = "cache";
	public static String Third = "welcome";
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + File.separator + FirstFolder
			+ File.separator;
	private static final String Second_PATH = ALBUM_PATH + SecondFolder
			+ File.separator;
	private static final String Third_PATH = ALBUM_PATH + SecondFolder
			+ File.separator + Third + File.separator;

	// 找到SD卡，建立文件夹，下载图片
	public static void save(String url) {
		url1 = url;
		new Thread() {
			@Override
			public void run() {
				try {
					// mkdir makes a single level, so the three folders are created parent first.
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


					String urlPath = url1;
					URL url = new URL(urlPath);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The 6000 ms limit covers only the connect step; no read timeout is set here.
					conn.setConnectTimeout(6 * 1000);
					// Any status other than 200 throws; the catch below prints the error and no
					// file is written.
					if (conn.getResponseCode() != 200)
						throw new RuntimeException("请求url失败");
					InputStream inStream = conn.getInputStream();
					// Each download overwrites the same test.jpg.
					readAsFile(inStream, new File(Third_PATH + "test" + ".jpg"));
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	// 读取这个图片，存到SD卡中
	public static void readAsFile(InputStream inStream, File file)
			throws Exception {
		// Copies in chunks of up to 1024 bytes until read returns -1, then closes both streams.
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
	public static boolean showImg(ImageView img) {
		if (fileIsExists()) {
			img1 = img;
			// The file is decoded on the calling thread.
			img1.setImageBitmap(BitmapFactory.decodeFile(Third_PATH + "test"
					+ ".jpg"));
			return true;
		} else {
			return false;
		}
	}

	// 保存图片实现的Handler
	static Handler handler = new Handler() {
		// Receives the what=0 message posted after a finished download. Thread.interrupted also
		// clears the interrupted flag of the handling thread.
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
	public static boolean fileIsExists() {
		// Returns false when the file is missing or when building the File throws.
		try {
			File f = new File(Third_PATH + "test" + ".jpg");
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
