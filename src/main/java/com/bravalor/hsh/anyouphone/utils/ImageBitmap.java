/*
 * Shrinks an image file to fit a bounding box and saves it as JPEG at quality 80. A decode of the
 * bounds alone picks a power-of-two sample size, then an exact scale trims the rest.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片压缩
 */
public class ImageBitmap {

	/** 把srcPath的图片缩小到不超过 width x height，存成JPEG到dest */
	public static void compressBmpToFile(String srcPath, float width, float height, File dest) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// Doubles the sample while halving once more would still meet or exceed the box; for
		// 4000x3000 into 800x600: 2000≥800 gives 2, 1000≥800 gives 4, then 500 and 375 stop it, so
		// 1000x750 is decoded.
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// An unreadable source leaves dest untouched.
		if (bitmap == null) {
			return;
		}
		// In the example, min(800/1000, 600/750) = 0.8 gives 800x600; images already inside the
		// box keep their size.
		float scale = Math.min(1f, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
		}
		FileUtil.writeImage(bitmap, dest.getPath(), 80);
	}
}
