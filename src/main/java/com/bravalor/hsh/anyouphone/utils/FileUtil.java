/*
 * Writes a Bitmap to a file path, creating any missing parent folders and picking PNG or JPEG from
 * the extension; failures are only logged, never thrown.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件读写
 */
public class FileUtil {

	/** 把图片写到path，.png 存为PNG，其他存为JPEG */
	public static void writeImage(Bitmap bitmap, String path, int quality) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Quality affects JPEG output; PNG is lossless and ignores it.
			bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			LogUtils.PST(e);
		}
	}
}
