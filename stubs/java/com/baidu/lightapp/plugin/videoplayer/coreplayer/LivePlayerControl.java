// Stand-in for the Baidu live player (not served by any registry): decodes nothing. Given a live
// address of the cloud-camera stand-in, start() reports that the stream is cached and playing;
// pause() and exit() report it idle.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

import android.view.View;

public class LivePlayerControl {

	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PLAYING
	}

	public enum CACHE_STATUS {
		CACHE_START, CACHE_END
	}

	private LivePlayerControllerListener listener;
	private String path;

	public void setControllerListener(LivePlayerControllerListener listener) {
		this.listener = listener;
	}

	public void setLogLevel(Constants.LOGLEVEL level) {
	}

	public void setRender(View render) {
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	public void start() {
		if (path == null || !path.startsWith("live://")) {
			listener.onError(-1);
			return;
		}
		listener.onCacheStatusChanged(CACHE_STATUS.CACHE_START);
		listener.onCachingUpdate(100);
		listener.onCacheStatusChanged(CACHE_STATUS.CACHE_END);
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PLAYING, 0, 0);
	}

	public void pause() {
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
	}

	public void exit() {
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
	}
}
