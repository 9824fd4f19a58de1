/*
 * Shows a dialog with the new version's number and release notes. The update button starts
 * VersionService with the download URL as an extra; the other button only closes the dialog.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravalor.hsh.anyouphone.bean.VersionMsg;
import com.bravalor.hsh.anyouphone.service.VersionService;

/**
 * 提示新版本；选择更新后由VersionService下载安装包。
 */
public class UpdateManager {

	private Context context;
	private VersionMsg.VersionMsg1 version;

	public UpdateManager(Context context, VersionMsg.VersionMsg1 version) {
		this.context = context;
		this.version = version;
	}

	public void checkUpdateInfo() {
		// context must be able to host a dialog, such as an Activity.
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.getTversion())
				.setMessage(version.getContent())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, VersionService.class);
						// Passes the download URL under VersionService's own key constant.
						intent.putExtra(VersionService.DOWN_URL, version.getDown_url());
						context.startService(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
