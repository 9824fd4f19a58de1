/*
 * Static helpers for short toasts and for the dialog shown when the server reports that the
 * account is logged in elsewhere.
 */
package com.bravalor.hsh.anyouphone.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bravalor.hsh.anyouphone.LoginActivity;

/**
 * 公共的提示方法
 */
public class Base {

	public static void showToastS(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 账号在别处登录：重新登录或退出。也可以在子线程里调用。
	 */
	public static void showLoginDialog(final Context context) {
		// Posting to the main looper lets worker-thread callers show the dialog, since the dialog
		// has to be built and shown on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
				.setTitle("您的账号在别处登录")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the login screen on top; the current page is not finished.
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ends the whole process at once, instead of finishing activities one by
						// one as the application's exit does.
						System.exit(0);
					}
				})
				.show();
			}
		});
	}
}
