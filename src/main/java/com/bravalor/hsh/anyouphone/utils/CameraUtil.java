/*
 * Returns the fixed folder /sdcard/AnYou/UserPic, creating it and any missing parents first.
 */
package com.bravalor.hsh.anyouphone.utils;

import java.io.File;

/**
 * 拍照和选图保存的位置，上传时从这里读取
 */
public class CameraUtil {

	public static File getAlbumDir() {
		File dir = new File("/sdcard/AnYou/UserPic/");
		dir.mkdirs();
		return dir;
	}
}
