package com.baidu.mobads.i;

/**
 * 把播放器的事件交给 AdPlayerView 处理
 */
public class b implements j {

	private final AdPlayerView view;

	public b(AdPlayerView view) {
		this.view = view;
	}

	@Override
	public void a(int what) {
		view.handleMessage(what);
	}
}
