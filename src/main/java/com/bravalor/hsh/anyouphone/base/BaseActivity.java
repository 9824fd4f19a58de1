/*
 * Base activity offering connectivity checks, one wait dialog and a JSON response handler. Callers
 * show the dialog and then start a request with a HanlderAsync. Its onFinish closes the dialog and
 * its failure callbacks show a network-error toast, so subclasses only override onSuccess.
 */
package com.bravalor.hsh.anyouphone.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.bravalor.hsh.anyouphone.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 所有页面的父类：网络状态、等待框和网络请求的回调。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Only the most recent dialog is held, so closeProgressDialog closes only the last one shown.
	 */
	private ProgressDialog progressDialog;

	/** 网络是否可用 */
	public boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the result is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/** 当前网络是否是wifi */
	public boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only the network type is checked, not whether the network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 显示等待框，请求结束时由HanlderAsync关闭 */
	public void showProgressDialog(Context context, String msg) {
		// The dialog is indeterminate and cancelable, so the user can dismiss it with back while
		// the request keeps running.
		progressDialog = ProgressDialog.show(context, null, msg, true, true);
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 网络请求的回调：结束时关闭等待框，失败时提示用户。
	 */
	public class HanlderAsync extends JsonHttpResponseHandler {

		@Override
		public void onFinish() {
			closeProgressDialog();
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Routes the JSON failure to the string variant, so both kinds of failure show the
			// same toast.
			onFailure(e, (String) null);
		}

		@Override
		public void onFailure(Throwable e, String content) {
			Base.showToastS(BaseActivity.this, getString(R.string.net_error));
		}
	}
}
