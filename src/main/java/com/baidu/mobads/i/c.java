package com.baidu.mobads.i;

import android.view.Surface;

/**
 * 把视频View的绘制面交给 AdPlayerView 的播放器，并记录视频View是否显示
 */
public class c implements h {

	private final AdPlayerView view;

	public c(AdPlayerView view) {
		this.view = view;
	}

	@Override
	public void a(Surface surface) {
		if (view.player != null) {
			view.player.a(surface);
		}
		view.shown = true;
	}

	@Override
	public void b() {
		view.shown = false;
		if (view.player != null) {
			view.player.a((Surface) null);
		}
	}
}
