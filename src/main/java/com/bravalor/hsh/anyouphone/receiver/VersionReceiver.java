/*
 * Opens the package installer for the APK path in the APK_PATH extra, but only while the static
 * suppressUpdateReceiver flag is false. The flag is set back to true before launching, so later
 * broadcasts are ignored until some code clears it again.
 */
package com.bravalor.hsh.anyouphone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 新版本下载完后打开安装界面。检查到新版本时把suppressUpdateReceiver置为false，安装界面只打开一次。
 */
public class VersionReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.bravalor.hsh.anyouphone.receiver.versionReceiver";
	public static final String APK_PATH = "apk_path";

	public static boolean suppressUpdateReceiver = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (suppressUpdateReceiver) {
			return;
		}
		suppressUpdateReceiver = true;
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra(APK_PATH))),
				"application/vnd.android.package-archive");
		// Needed because a receiver's context is not an Activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
