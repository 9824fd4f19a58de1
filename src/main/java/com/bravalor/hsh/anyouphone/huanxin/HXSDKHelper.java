/*
 * Wraps two chat SDK calls in static methods that report through callbacks. Both run on the
 * calling thread and call onSuccess only after the SDK call has returned.
 */
package com.bravalor.hsh.anyouphone.huanxin;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 环信的群组和退出
 */
public class HXSDKHelper {

	/** 取当前用户所在的群组 */
	public static void getGroupsFromServer(EMValueCallBack<List<EMGroup>> callBack) {
		callBack.onSuccess(EMGroupManager.getInstance().getGroupsFromServer());
	}

	/** 退出环信；exitApp：退出后调用方结束应用 */
	public static void logout(boolean exitApp, EMCallBack callBack) {
		EMChatManager.getInstance().logout();
		callBack.onSuccess();
	}
}
