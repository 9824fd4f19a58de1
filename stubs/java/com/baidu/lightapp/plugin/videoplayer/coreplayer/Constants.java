// Stand-in for the Baidu live player (not served by any registry): its constants.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public class Constants {

	public enum LOGLEVEL {
		LOG_LEVEL_E
	}
}
