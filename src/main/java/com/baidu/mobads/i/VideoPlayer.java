/*
 * Wraps one MediaPlayer and turns its callbacks into integer message codes for a single
 * PlayerListener. The codes are 258 once prepared, 256 on completion, 257 on a load or playback
 * error, and 260, 261 and 262 for the first rendered frame and for the start and end of buffering.
 * A prepared flag guards start, isPlaying, pause, position and duration so they do not reach the
 * MediaPlayer before preparation finishes. Only onPrepared sets the flag; reset and stop clear it.
 * Call order: setListener, load, wait for 258, then start. After release, this object must not be
 * used again.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 播放器，封装了 MediaPlayer，并把它的事件以 AdPlayerView 的消息码交给 PlayerListener
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private PlayerListener listener;
	private boolean prepared;

	/**
	 * The four MediaPlayer listeners are all this object, registered once for the player's whole
	 * life.
	 */
	public VideoPlayer(Context context) {
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void setSurface(Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	/** Loads the URL and prepares it; 258 follows when it is ready, 257 when it fails. */
	public void load(String url) {
		// Resetting first returns the MediaPlayer to its idle state, which setDataSource requires,
		// so a second load on the same player works.
		reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception ex) {
			// A bad source or an illegal state is reported as 257 before load returns, not through
			// onError.
			send(257);
		}
	}

	/** Starts only once the video is prepared. */
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (prepared) {
			// After stop, the MediaPlayer needs a new prepare. Clearing the flag keeps start from
			// reaching it; a later load resets and prepares again.
			mediaPlayer.stop();
			prepared = false;
		}
	}

	public void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}

	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		// Returns 0 before preparation, for example right after load or after stop.
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public void release() {
		mediaPlayer.release();
	}

	/** Stops and keeps the player, ready for the next load(String). */
	public void reset() {
		prepared = false;
		mediaPlayer.reset();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		send(258);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		send(256);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		send(257);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			send(260);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			send(261);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			send(262);
		}
		// Info codes other than these three send nothing.
		return false;
	}

	private void send(int what) {
		// Events that arrive before setListener are dropped.
		if (listener != null) {
			listener.onMessage(what);
		}
	}
}
