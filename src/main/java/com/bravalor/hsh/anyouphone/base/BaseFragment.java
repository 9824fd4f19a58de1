/*
 * Base fragment that hands the wait dialog to its host activity, which must be a BaseActivity. It
 * also supplies a response handler that closes that dialog and reports failures. The handler
 * checks getActivity first, so a response that arrives after the fragment is detached does
 * nothing. The connectivity check uses the application context for the same reason.
 */
package com.bravalor.hsh.anyouphone.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.bravalor.hsh.anyouphone.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 所有Fragment的父类：网络状态和等待框交给所在的BaseActivity，网络请求的回调。
 */
public class BaseFragment extends Fragment {

	/** 网络是否可用；Fragment已经离开页面时（前一个请求的回调里）也能判断 */
	public boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) AnYouApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 显示等待框，请求结束时由HanlderAsync关闭 */
	public void showProgressDialog(Context context, String msg) {
		// The cast in getBaseActivity throws ClassCastException if the host is not a BaseActivity.
		getBaseActivity().showProgressDialog(context, msg);
	}

	/** 屏幕宽度 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width of the default display in pixels, not density-independent units.
		return metrics.widthPixels;
	}

	private BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * 网络请求的回调：结束时关闭等待框，失败时提示用户。Fragment已经离开页面时什么也不做。
	 */
	public class HanlderAsync extends JsonHttpResponseHandler {

		@Override
		public void onFinish() {
			// A detached fragment has no activity, and the dialog belongs to the activity, so
			// closing is skipped.
			if (getActivity() != null) {
				getBaseActivity().closeProgressDialog();
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Routes the JSON failure to the string variant, so both kinds of failure follow the
			// same detached check.
			onFailure(e, (String) null);
		}

		@Override
		public void onFailure(Throwable e, String content) {
			if (getActivity() != null) {
				Base.showToastS(getActivity(), getString(R.string.net_error));
			}
		}
	}
}
