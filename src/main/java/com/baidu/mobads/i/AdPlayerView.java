/*
 * Wraps a media player and a video surface in a full-size black layout, and turns numeric player
 * events into steps that show or hide a spinner, size the view, start playback or stop it. init()
 * builds the player, then a texture-backed or surface-backed view wired to eventHandler, and adds
 * that view. handleMessage drives the shared flags autoPlay, started, pendingLoad and muted. A
 * host calls prepare() to play and pause()/resume() around visibility; release() runs on detach,
 * so later calls find no player and do nothing.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 用于播放视频的View，封装了播放器和视频View的创建以及视频播放的逻辑
 */
public class AdPlayerView extends RelativeLayout {

	public Context context;
	public VideoView videoView;
	public VideoPlayer player;
	public View loadingView;
	public d callback;
	/**
	 * Cleared by events 256 and 257 and set again by start(); resume() only restarts playback
	 * while this is true.
	 */
	boolean autoPlay = true;
	boolean shown = false;
	private boolean muted;
	/**
	 * Set by prepare(); event 258 starts playback only once this is true, so a video that becomes
	 * ready first waits for prepare().
	 */
	private boolean started;
	/**
	 * Set by event 257 after the player was reset; the next prepare() then loads the URL again
	 * instead of calling start() on a reset player.
	 */
	private boolean pendingLoad;
	
	
	public AdPlayerView(Context context) {
		super(context);
		this.context = context;
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void resume() {
		if (shown && autoPlay) {
			start();
		}
	}
	
	public void prepare(String url) {
		started = true;
		if(pendingLoad) {
			pendingLoad = false;
			playUrl(url);
		} else {
			start();
		}
	}

	public void release() {
		if (player != null) {
			player.stop();
			player.release();
			// Clearing the listener and the field makes every later call skip the player; init()
			// can then build a fresh one, because createPlayer() only creates a player when the
			// field is null.
			player.setListener(null);
			player = null;
		}
	}

	public void setCallback(d callback) {
		this.callback = callback;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void playUrl(String url) {
		// An empty or null URL resets the player through stop() and fires the callback's b()
		// instead of loading anything.
		if (TextUtils.isEmpty(url)) {
			stop();
		} else if (player != null) {
			player.load(url);
		}
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	public int getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	public void setMuted(boolean muted) {
		// Stored so that event 258 can apply it again once the player is ready.
		this.muted = muted;
		if (muted) {
			setVolume(0, 0);
		} else {
			setVolume(1, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}
	
	public void init(){
		// The player must exist before the view. eventHandler is declared at the end but is
		// assigned during construction, so the view receives a non-null listener.
		createPlayer();
		createVideoView();
		addVideoView();
	}
	
	/**
	 * 设置是否自动播放，默认为true
	 * @param autoPlay
	 */
	public void setAutoPlay(boolean autoPlay){
		this.autoPlay = autoPlay;
	}

	private void setVolume(float left, float right) {
		if (player != null) {
			player.setVolume(left, right);
		}
	}

	/** 处理播放过程中的各个状态事件 */
	void handleMessage(int what) {
		// 261 and 262 show and hide the spinner; 256 and 260 hide it and call the callback's a()
		// or c(), and 256 also turns off autoplay; 257 resets the player; 258 sizes the view and
		// may start playback.
		switch (what) {
		case 261:
			showLoading();
			break;
		case 262:
			hideLoading();
			break;
		case 256:
			hideLoading();
			autoPlay = false;
			if(callback != null){
				callback.a();
			}
			break;
		case 260:
			hideLoading();
			if(callback != null){
				callback.c();
			}
			break;
		case 257:
			pendingLoad = true;
			autoPlay = false;
			stop();
			break;
		case 258:
			// Reapplies the stored mute state. For example, a setMuted(true) made before any
			// player existed now sets the volume to 0,0.
			setMuted(muted);
			videoView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
			if(started){
				start();
			}
			
			break;
		default:
			break;
		}
	}

	private void stop() {
		hideLoading();
		if (player != null) {
			player.reset();
		}
		if(callback != null){
			callback.b();
		}
	}

	/**
	 * 创建媒体播放的player
	 */
	private void createPlayer() {
		if (player == null) {
			player = new VideoPlayer(context);
			player.setListener(new PlayerMessageForwarder(this));
		}
	}
	
	/**
	 * 创建播放视频View
	 */
	private void createVideoView() {
		// API 14 and above get TextureVideoView and older devices get SurfaceVideoView; both
		// receive the same event listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			videoView = new TextureVideoView(context, eventHandler);
		} else {
			videoView = new SurfaceVideoView(context, eventHandler);
		}
	}
	
	/**
	 * 添加视频View
	 */
	private void addVideoView() {
		// Clearing the children first keeps a repeated init() from stacking video views. The
		// loading view goes too, so showLoading() builds and adds a new one.
		removeAllViews();
		loadingView = null;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		this.setBackgroundColor(Color.parseColor("#000000"));
		this.addView((View) videoView, params);
	}
	
	private void showLoading() {
		// The spinner is built once, lazily, and added after the video view, so it draws centered
		// on top of it; later calls only make it visible again.
		if (loadingView == null) {
			loadingView = new ProgressBar(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			loadingView.setLayoutParams(params);
			addView(loadingView);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	private void start() {
		if (player != null) {
			// Turns autoplay on, so a later resume() restarts playback.
			autoPlay = true;
			player.start();
		}
	}
	
	/** 播放监听类，以便于接收播放过程是的各个时间状态 */
	SurfaceListener eventHandler = new SurfaceBinder(this);
}
