// Stand-in for the Baidu live player (not served by any registry): decodes nothing. start()
// reports that the stream is playing; pause() and exit() report it idle.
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

	public void setControllerListener(LivePlayerControllerListener listener) {
		this.listener = listener;
	}

	public void setLogLevel(Constants.LOGLEVEL level) {
	}

	public void setRender(View render) {
	}

	public void setVideoPath(String path) {
	}

	public void start() {
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_PLAYING, 0, 0);
	}

	public void pause() {
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
	}

	public void exit() {
		listener.onPlayStatusChanged(PLAYER_STATUS.PLAYER_IDLE, 0, 0);
	}
}
