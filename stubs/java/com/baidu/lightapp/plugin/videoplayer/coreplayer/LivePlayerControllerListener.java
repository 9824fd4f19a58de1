// Stand-in for the Baidu live player (not served by any registry): what the player reports.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public interface LivePlayerControllerListener {

	void onCacheStatusChanged(LivePlayerControl.CACHE_STATUS status);

	void onCachingUpdate(int percent);

	void onDebugInfoUpdate(String info);

	void onDurationUpdate(int duration);

	void onError(int error);

	void onHardDecodeFailed(int error);

	void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status, int arg1, int arg2);

	void onPositionUpdate(int position);

	void onReadedBytes(int bytes);

	void onWarning(int warning);
}
