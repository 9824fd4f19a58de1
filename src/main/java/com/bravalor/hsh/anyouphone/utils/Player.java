/*
 * Wraps one MediaPlayer that streams audio from a URL: each playUrl resets it, prepares
 * asynchronously and starts playback once preparation completes.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放网络语音
 */
public class Player {

	private MediaPlayer mediaPlayer = new MediaPlayer();

	public boolean isplay() {
		return mediaPlayer.isPlaying();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void playUrl(String url) {
		try {
			// reset lets the same player switch to a new URL even while it is playing.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs without blocking the caller; setup errors are only logged.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtils.PST(e);
		}
	}
}
