/*
 * Opens the phone dialer filled in with the number that StringUtil.getNum takes from the given
 * text, or shows a short toast when that number is empty.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravalor.hsh.anyouphone.base.Base;

public class CallUtil {
	public static void callPhone(Context context,String phoneNum) {
		if(StringUtil.isEmpty( StringUtil.getNum(phoneNum))){
			Base.showToastS(context, "暂无电话");
		}else{
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + StringUtil.getNum(phoneNum)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
