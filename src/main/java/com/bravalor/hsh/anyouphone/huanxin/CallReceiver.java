/*
 * Answers every broadcast it receives with a short toast through Base.showToastS, without reading
 * anything from the intent.
 */
package com.bravalor.hsh.anyouphone.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravalor.hsh.anyouphone.base.Base;

/**
 * 语音、视频来电：应用里没有通话界面，只提示有来电
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Base.showToastS(context, "有来电");
	}
}
