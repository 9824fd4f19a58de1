/*
 * Stores the server address as UTF-8 text in a file inside the external-storage folder named by
 * SavePicture.FirstFolder, and reads it back trimmed. A missing file or a failed read returns the
 * built-in default.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/*
 * 保存和读取服务器地址，存在SD卡上。
 */
public class SaveString {

	/** 还没有保存地址时用的服务器地址 */
	private static final String DEFAULT_IP = "203.0.113.10:8080";

	private static File getFile() {
		return new File(Environment.getExternalStorageDirectory() + File.separator + SavePicture.FirstFolder
				+ File.separator + "serverIp.txt");
	}

	public static void saveFile(Context context, String ip) {
		try {
			File file = getFile();
			// Creates the folder on the first save; an existing file is overwritten.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(ip.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogUtils.PST(e);
		}
	}

	public static String readFile() {
		File file = getFile();
		if (!file.exists()) {
			return DEFAULT_IP;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int len = in.read(data);
			in.close();
			// A read of -1 on an empty file becomes length 0, giving an empty string rather than
			// the default; trim drops stray spaces and newlines.
			return new String(data, 0, Math.max(len, 0), "UTF-8").trim();
		} catch (Exception e) {
			LogUtils.PST(e);
			return DEFAULT_IP;
		}
	}
}
