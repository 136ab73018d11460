/*
 * Binds the drawing surface of a video view to the view's player when one exists, and keeps the
 * view's shown flag in step with the surface.
 */
package com.baidu.mobads.i;

import android.view.Surface;

/**
 * 把视频View的绘制面交给 AdPlayerView 的播放器，并记录视频View是否显示
 */
public class SurfaceBinder implements SurfaceListener {

	private final AdPlayerView view;

	public SurfaceBinder(AdPlayerView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceAvailable(Surface surface) {
		// A surface that arrives before the player exists is not stored; only the shown flag
		// records it.
		if (view.player != null) {
			view.player.setSurface(surface);
		}
		view.shown = true;
	}

	@Override
	public void onSurfaceDestroyed() {
		view.shown = false;
		if (view.player != null) {
			view.player.setSurface(null);
		}
	}
}
