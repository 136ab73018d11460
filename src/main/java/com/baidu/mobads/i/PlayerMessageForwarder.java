/*
 * Passes each player message code unchanged to the view's handleMessage, acting as its
 * PlayerListener.
 */
package com.baidu.mobads.i;

/**
 * 把播放器的事件交给 AdPlayerView 处理
 */
public class PlayerMessageForwarder implements PlayerListener {

	private final AdPlayerView view;

	public PlayerMessageForwarder(AdPlayerView view) {
		this.view = view;
	}

	@Override
	public void onMessage(int what) {
		view.handleMessage(what);
	}
}
